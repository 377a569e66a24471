/*
 * Contract for a frame producer used by EncodeSubscriber: in both implementations prepare computes
 * size, rate and frame count, fillFrame writes frames until it returns false, and release frees
 * decoders and bitmaps.
 */
package com.fendaren.main.codec;

import android.widget.ImageView;

import com.fendaren.main.Progress;

public interface FrameSource {
    void prepare() throws EncodeException;

    public Progress updateProgress(Progress result);

    public void setTargetSize(int width, int height, ImageView.ScaleType scaleType);

    public boolean fillFrame(int[] pixels, int stride, int outputWidth, int outputHeight) throws EncodeException;

    public int getWidth();

    public int getHeight();

    public int getFrameRate();

    public void release();
}
