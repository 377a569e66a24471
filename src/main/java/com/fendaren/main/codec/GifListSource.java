/*
 * Plays a list of GifClip objects back to back as one frame stream. prepare probes every clip,
 * takes the largest width and largest height over the clips, fits that to the optional target size
 * and gives each clip a scaling config. It also picks one frame rate for all clips and sums the
 * output frame counts. fillFrame then opens clips one at a time in list order, closes each when it
 * runs out and returns false after the last one; one ARGB_8888 bitmap of the output size serves as
 * the scaling buffer for all clips. setTargetSize must come before prepare to take effect.
 */
package com.fendaren.main.codec;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fendaren.common.graphics.BitmapScaler;
import com.fendaren.main.Progress;

import java.io.IOException;
import java.util.List;

public class GifListSource implements FrameSource {
    private final Context context;
    private final List<GifClip> clips;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    private final int speed;
    private int width;
    private int height;
    private int frameRate;
    private int targetWidth;
    private int targetHeight;
    private int totalFrames;
    private int doneFrames;
    private int clipIndex;
    private GifClip currentClip;
    private Bitmap frameBuffer;

    public GifListSource(Context context, List<GifClip> clips, int speed) {
        this.context = context;
        this.clips = clips;
        this.speed = speed;
    }

    private void fitSize() {
        // Without a target size the largest clip size is kept as is.
        if (targetWidth == 0 || targetHeight == 0) {
            return;
        }

        int[] ints = new int[]{width, height};
        BitmapScaler.fitSize(ints, targetWidth, targetHeight, scaleType);
        width = ints[0];
        height = ints[1];
    }

    @Override
    public Progress updateProgress(Progress progress) {
        return progress.set(totalFrames, doneFrames);
    }

    @Override
    public void prepare() throws EncodeException {
        if (clips == null || clips.size() <= 0) {
            throw new EncodeException(EncodeException.ERR_OTHER, "gif list not set");
        }

        for (GifClip clip : clips) {
            clip.probe(context);
        }

        // e.g. clips of 300x200 and 240x320 give a 300x320 output before fitting.
        for (GifClip clip : clips) {
            if (width < clip.width) {
                width = clip.width;
            }
            if (height < clip.height) {
                height = clip.height;
            }
        }
        fitSize();
        // Configs are computed after fitting, so each clip maps its own size onto the final output
        // size.
        for (GifClip clip : clips) {
            clip.prepareScale(width, height, scaleType);
        }

        // determine frameRate
        boolean frameRateEquals = true;
        for (GifClip clip : clips) {
            if (frameRate == 0) {
                frameRate = clip.frameRate;
            } else {
                if (frameRate != clip.frameRate) {
                    frameRateEquals = false;
                }
                if (frameRate < clip.frameRate) {
                    frameRate = clip.frameRate;
                }
            }
        }
        // e.g. rates 10 and 15 differ, so the rate becomes max(30, 15) = 30; two clips at 12 keep
        // 12.
        if (!frameRateEquals) {
            frameRate = Math.max(30, frameRate);
        }

        // With the shared rate each clip repeats its frames to keep its own duration; see
        // applyFrameRate.
        for (GifClip clip : clips) {
            clip.applyFrameRate(frameRate);
        }

        // determine total frames
        for (GifClip clip : clips) {
            totalFrames += clip.outputFrames;
        }
        // speed scales only totalFrames, the progress total; the frames that fillFrame emits do
        // not depend on it.
        totalFrames *= speed;
    }

    @Override
    public void setTargetSize(int width, int height, ImageView.ScaleType scaleType) {
        this.targetWidth = width;
        this.targetHeight = height;
        this.scaleType = scaleType;
    }

    // false means all frames done
    @Override
    public boolean fillFrame(int[] pixels, int stride, int outputWidth, int outputHeight) throws EncodeException {
        for (; ; ) {
            if (currentClip == null) {
                if (clipIndex >= clips.size()) {
                    return false;
                }
                // clipIndex advances before opening, so a clip that fails to open is not retried.
                currentClip = clips.get(clipIndex++);

                try {
                    currentClip.openDecoder(context);
                } catch (IOException e) {
                    throw new EncodeException(EncodeException.ERR_OPEN_GIF,
                            "Failed to open gif: " + currentClip.uri,
                            e);
                }
            }

            if (frameBuffer == null) {
                // Created once at the final output size and reused by every clip.
                frameBuffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            if (currentClip.fillFrame(frameBuffer, pixels, stride, outputWidth, outputHeight)) {
                doneFrames++;

                return true;
            } else {
                // A finished clip is closed and the loop moves on within the same call, so a frame
                // is still returned while any clip has one left.
                currentClip.close();
                currentClip = null;
            }
        }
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
        // Only the clip in progress needs closing here; earlier clips were closed when they ran
        // out.
        if (currentClip != null) {
            currentClip.close();
            currentClip = null;
        }

        if (frameBuffer != null) {
            frameBuffer.recycle();
            frameBuffer = null;
        }
    }
}
