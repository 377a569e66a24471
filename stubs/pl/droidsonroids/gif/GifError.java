// Stand-in for android-gif-drawable's GifError: the error the app checks for.
package pl.droidsonroids.gif;

public enum GifError {
    NOT_GIF_FILE(103);

    private final int errorCode;

    GifError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
