package com.fendaren.main.codec;

/**
 * pixels holds rows of stride ints each; Encoder allocates stride * outputHeight.
 */
public interface FrameFiller {
    /**
     * Prepare a video frame
     *
     * @param stride must not be smaller than outputWidth
     * @return true means success, false means no more frames
     */
    boolean fillFrame(int[] pixels, int stride, int outputWidth, int outputHeight);
}
