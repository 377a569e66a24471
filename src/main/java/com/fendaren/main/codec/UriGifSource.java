/*
 * Frame source for a single GIF read through a content Uri. prepare opens the decoder, checks
 * duration, frame count and size, fits the size to the optional target and builds a scaling
 * config. It then derives an integer frame rate and repeats each frame when the GIF runs slower
 * than 10 fps. fillFrame counts doneFrames up to outputFrames, seeking the decoder for each output
 * frame and scaling into a reused bitmap. The decoder stays open from prepare until release, which
 * recycles it along with that bitmap.
 */
package com.fendaren.main.codec;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.fendaren.common.graphics.BitmapScaleConfig;
import com.fendaren.common.graphics.BitmapScaleException;
import com.fendaren.common.graphics.BitmapScaler;
import com.fendaren.main.Progress;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class UriGifSource implements FrameSource {
    private final Context context;
    private final Uri uri;
    private final int speed;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    private GifDrawable decoder;

    private int width;
    private int height;
    private int frameRate;

    private int repeat = 1;

    private int gifFrames;
    private int outputFrames;
    private int doneFrames;

    private Bitmap frameBuffer;
    private BitmapScaleConfig scaler;
    private int targetWidth;
    private int targetHeight;

    public UriGifSource(Context context, Uri uri, int speed) {
        this.context = context.getApplicationContext();
        this.uri = uri;
        this.speed = speed;
    }

    private void fitSize() {
        if (targetWidth == 0 || targetHeight == 0) {
            return;
        }

        // The GIF's own size is the source of the scaling config, and the fitted size is its
        // destination.
        int last_w = width;
        int last_h = height;

        int[] ints = new int[]{width, height};
        BitmapScaler.fitSize(ints, targetWidth, targetHeight, scaleType);
        width = ints[0];
        height = ints[1];

        try {
            scaler = BitmapScaleConfig.compute(last_w, last_h, width, height, scaleType);
        } catch (BitmapScaleException e) {
            e.printStackTrace();
            // Without a config, frames are copied unscaled and clipped to the output size in
            // fillFrame.
            scaler = null;
        }
    }

    @Override
    public Progress updateProgress(Progress progress) {
        return progress.set(outputFrames, doneFrames);
    }

    @Override
    public void prepare() throws EncodeException {
        try {
            decoder = new GifDrawable(context.getContentResolver(), uri);
        } catch (IOException e) {
            throw new EncodeException(EncodeException.ERR_OPEN_GIF, "Failed to prepare", e);
        }

        if (decoder.getDuration() <= 0) {
            throw new EncodeException(EncodeException.ERR_BAD_GIF,
                    "invalid gif duration: " + decoder.getDuration());
        }
        gifFrames = decoder.getNumberOfFrames();
        if (gifFrames <= 0) {
            throw new EncodeException(EncodeException.ERR_BAD_GIF,
                    "invalid gif gifFrames: " + gifFrames);
        }
        width = decoder.getIntrinsicWidth();
        height = decoder.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            throw new EncodeException(EncodeException.ERR_BAD_GIF,
                    "invalid size: " + width + ", " + height);
        }
        fitSize();

        // Integer division; e.g. 20 frames over 2000 ms gives 10 fps.
        frameRate = gifFrames * 1000 / decoder.getDuration();

        // e.g. 5 frames over 2000 ms gives 2 fps, so repeat = 10 * 2000 / 5 / 1000 = 4 and
        // frameRate = 4 * 5 * 1000 / 2000 = 10. repeat is at least 1 here, because a rate below 10
        // means 10 * duration exceeds 1000 * gifFrames.
        if (frameRate < 10) {
            repeat = 10 * decoder.getDuration() / gifFrames / 1000;
            frameRate = repeat * gifFrames * 1000 / decoder.getDuration();
        }

        // speed multiplies the frame count, so with speed 2 the modulo in fillFrame loops through
        // the GIF twice.
        outputFrames = repeat * gifFrames * speed;
    }

    @Override
    public void setTargetSize(int width, int height, ImageView.ScaleType scaleType) {
        this.targetWidth = width;
        this.targetHeight = height;
        this.scaleType = scaleType;
    }

    @Override
    public boolean fillFrame(int[] pixels, int stride, int outputWidth, int outputHeight) {
        if (doneFrames >= outputFrames) {
            return false;
        }

        // e.g. repeat 4 and doneFrames 13: 13 / 4 % 5 = 3.
        int frameIndex = doneFrames / repeat % gifFrames;
        Bitmap frame = decoder.seekToFrameAndGet(frameIndex);
        Bitmap scaled;
        if (scaler == null) {
            scaled = frame;
        } else {
            // drawScaled receives the current frameBuffer, which is null on the first frame, and
            // its result is stored for later frames.
            frameBuffer = BitmapScaler.drawScaled(frame, frameBuffer, scaler);
            scaled = frameBuffer;
        }

        // Copy bounds are the smaller of frame and output size; a smaller frame leaves the rest of
        // the pixel array unchanged.
        scaled.getPixels(pixels, 0, stride, 0, 0,
                Math.min(scaled.getWidth(), outputWidth), Math.min(scaled.getHeight(), outputHeight));
        doneFrames += 1;
        // The decoded frame is recycled once its pixels are copied.
        frame.recycle();

        return true;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getFrameRate() {
        return frameRate;
    }

    @Override
    public void release() {
        if (decoder != null) {
            try {
                decoder.recycle();
            } catch (Exception ignored) {
            }
            decoder = null;
        }
        if (frameBuffer != null) {
            frameBuffer.recycle();
            frameBuffer = null;
        }
    }
}
