/*
 * Checked exception for encoding failures that carries a numeric error code, which is also put in
 * front of the message.
 */
package com.fendaren.main.codec;

public class EncodeException extends Exception {
    public static final int ERR_UNKNOWN = 0;
    public static final int ERR_INVALID_ARGUMENT = 1;
    public static final int ERR_OPEN_ENCODER = 2;
    public static final int ERR_OPEN_GIF = 3;
    public static final int ERR_BAD_GIF = 4;

    public static final int ERR_OTHER = 9999;

    private final int errno;

    public EncodeException(int errno, String detailMessage) {
        // e.g. code ERR_OPEN_GIF with "Failed to prepare" gives the message "[3] Failed to
        // prepare".
        super("[" + errno + "] " + detailMessage);
        this.errno = errno;
    }

    public EncodeException(int errno, String detailMessage, Throwable throwable) {
        super("[" + errno + "] " + detailMessage, throwable);
        this.errno = errno;
    }

    public int getErrno() {
        return errno;
    }
}
