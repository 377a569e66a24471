/*
 * One GIF in a clip list, driven by GifListSource in a fixed order. probe reads duration, frame
 * count and size with a short-lived decoder, and prepareScale builds a scaling config when the
 * shared output size differs. applyFrameRate sets the shared rate and the output frame count.
 * openDecoder and fillFrame then stream frames, and close recycles the decoder. Each GIF frame is
 * written multiplier times in a row and counted in doneFrames, so the clip ends after outputFrames
 * calls.
 */
package com.fendaren.main.codec;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.fendaren.common.graphics.BitmapScaleConfig;
import com.fendaren.common.graphics.BitmapScaleException;
import com.fendaren.common.graphics.BitmapScaler;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class GifClip {
    Uri uri;

    int width;
    int height;

    private GifDrawable decoder;
    private BitmapScaleConfig scaler;

    /**
     * repeat stays 1 here, so outputFrames equals multiplier * gifFrames.
     */
    private int repeat = 1;

    private int duration;

    private int gifFrames;

    int frameRate;
    int outputFrames;
    private int multiplier;

    private int doneFrames;

    public GifClip(Uri uri) {
        this.uri = uri;
    }

    final void close() {
        if (decoder != null) {
            try {
                decoder.recycle();
            } catch (Exception ignored) {
            }
            decoder = null;
        }
    }

    void applyFrameRate(int rate) {
        frameRate = rate;
        // multiplier is how many times each GIF frame repeats, e.g. duration 2000 ms, 10 frames,
        // rate 30: 2000 * 30 / 10 / 1000 = 6. Frames shorter than one at this rate still show once.
        multiplier = Math.max(1, duration * frameRate / gifFrames / 1000);
        outputFrames = multiplier * gifFrames * repeat;
    }

    final void prepareScale(int w, int h, ImageView.ScaleType scaleType) {
        // When the clip already matches the output size, scaler stays null and frames are copied
        // unscaled.
        if (width == w && height == h) {
            return;
        }

        try {
            scaler = BitmapScaleConfig.compute(width, height, w, h, scaleType);
        } catch (BitmapScaleException e) {
            e.printStackTrace();
        }
    }

    void probe(Context context) throws EncodeException {
        GifDrawable decoder;
        try {
            decoder = new GifDrawable(context.getContentResolver(), uri);
        } catch (IOException e) {
            throw new EncodeException(EncodeException.ERR_OPEN_GIF, "Failed to prepare", e);
        }

        // This decoder is only for metadata and is recycled in finally, even when a check throws.
        try {
            duration = decoder.getDuration();
            if (duration <= 0) {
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
            // Truncated integer rate, e.g. 20 frames over 2000 ms gives 10; a GIF of under one
            // frame a second still gets 1.
            frameRate = Math.max(1, gifFrames * 1000 / decoder.getDuration());
        } finally {
            try {
                decoder.recycle();
            } catch (Exception ignored) {
            }
        }
    }

    // returns false when done all frames
    final boolean fillFrame(Bitmap buffer, int[] outBuffer, int outStride, int outputWidth, int outputHeight) {
        if (doneFrames >= outputFrames) {
            return false;
        }

        // e.g. multiplier 6 and 10 GIF frames: doneFrames 13 gives 13 / 6 % 10 = 2.
        int frameIndex = doneFrames / multiplier % gifFrames;
        Bitmap frame = decoder.seekToFrameAndGet(frameIndex);
        Bitmap scaled;
        if (scaler == null) {
            scaled = frame;
        } else {
            // buffer is the output-sized Bitmap owned by GifListSource and shared by all clips.
            scaled = BitmapScaler.drawScaled(frame, buffer, scaler);
        }

        // Copy bounds are the smaller of frame and output size, so a larger frame is clipped and a
        // smaller one leaves the rest of the pixel array as the previous frame left it.
        scaled.getPixels(outBuffer, 0, outStride, 0, 0,
                Math.min(scaled.getWidth(), outputWidth), Math.min(scaled.getHeight(), outputHeight));
        doneFrames += 1;
        // The decoded frame is recycled once its pixels are copied.
        frame.recycle();

        return true;
    }

    final void openDecoder(Context context) throws IOException {
        // Must run before fillFrame, because the decoder opened in probe has already been
        // recycled.
        decoder = new GifDrawable(context.getContentResolver(), uri);
    }
}
