// Stand-in for android-gif-drawable's GifIOException: an IOException that tells its GifError.
package pl.droidsonroids.gif;

import java.io.IOException;

public class GifIOException extends IOException {
    public final GifError reason;

    GifIOException(GifError reason) {
        super(reason.name());
        this.reason = reason;
    }
}
