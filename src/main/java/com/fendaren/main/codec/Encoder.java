/*
 * Java side of a native video encoder loaded from the "encoder" library. open checks the
 * arguments, rounds the size up to even numbers and keeps the native handle; run passes that
 * handle to native code, and close frees it and resets it so a second close does nothing.
 * onFillFrame lazily allocates one pixel array sized from the first requested frame, fills it
 * through the FrameFiller, and returns 0 for a frame or -1 for end or failure; getStride and
 * getPixels expose that array and its stride.
 */
package com.fendaren.main.codec;

import android.util.Log;

import com.fendaren.main.util.StorageUtil;

import java.io.File;

public class Encoder {
    static {
        System.loadLibrary("encoder");
    }

    /**
     * Zero means not opened: run throws and close skips native work.
     */
    private long handle;
    private int stride;
    private int[] pixels;

    private final FrameFiller frameFiller;

    public Encoder(FrameFiller frameFiller) {
        this.frameFiller = frameFiller;
    }

    private int getStride() {
        return stride;
    }

    private int[] getPixels() {
        return pixels;
    }

    private int onFillFrame(int width, int height) {
        int iret = -1;
        // The array is sized on the first call only; e.g. 320x240 gives stride 320 and 76800 ints,
        // and later calls reuse it whatever size they pass.
        if (pixels == null) {
            stride = width;
            pixels = new int[stride * height];
        }
        try {
            if (frameFiller.fillFrame(pixels, stride, width, height)) {
                iret = 0;
            }
        } catch (Exception e) {
            Log.e("encoder", "Exception when fill frame: " + e);
        }

        return iret;
    }

    private native long nativeOpen(String src, int width, int height, int frameRate, int vBitRate);

    private native void nativeRun(long handle);

    private native void nativeClose(long handle);

    private native int getErrno();

    public void open(String filename, int width, int height, int frameRate, int vBitRate)
            throws EncodeException {
        // vBitRate is not checked here; EncodeSubscriber already replaces values at or below zero.
        if (filename == null || width <= 0 || height <= 0 || frameRate <= 0) {
            throw new EncodeException(EncodeException.ERR_INVALID_ARGUMENT,
                    "Invalid argument"
                            + " | filename=" + filename
                            + " | size=" + width + "x" + height
                            + " | fps=" + frameRate
                            + " | vbitrate=" + vBitRate);
        }
        // output video width and height should be a multiple of 2
        width = (width + 1) / 2 * 2;
        // e.g. 101 becomes (101 + 1) / 2 * 2 = 102, while 100 stays 100.
        height = (height + 1) / 2 * 2;

        handle = nativeOpen(filename, width, height, frameRate, vBitRate);
        // A zero handle counts as failure; the message adds the native error code and the total
        // bytes of the output folder.
        if (handle == 0) {
            throw new EncodeException(EncodeException.ERR_OPEN_ENCODER,
                    "Failed to open encoder"
                            + " | errno=" + getErrno()
                            + " | space=" + StorageUtil.getTotalBytes(new File(filename).getParent())
                            + " | filename=" + filename
                            + " | size=" + width + "x" + height
                            + " | fps=" + frameRate
                            + " | vbitrate=" + vBitRate);
        }
    }

    public void run() {
        if (handle == 0) {
            throw new RuntimeException("Encoder is not opened");
        }
        Log.d("encoder", "start run()");
        nativeRun(handle);
    }

    public void close() {
        if (handle != 0) {
            nativeClose(handle);
            // Resetting the handle lets close run twice, as EncodeSubscriber's finally block may
            // do after a failed open.
            handle = 0;
        }
    }
}
