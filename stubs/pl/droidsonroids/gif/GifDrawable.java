// Stand-in for android-gif-drawable's GifDrawable (its decoder is native Android code that does not
// load on the JVM): only the members the app calls, decoding with Glide's pure-Java GifDecoder.
package pl.droidsonroids.gif;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.gifdecoder.GifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the whole stream into Glide's GifDecoder and holds one current frame, which only
 * seekToFrameAndGet moves; unlike the library's GifDrawable, which starts animating once created,
 * it has no start or stop and never animates.
 */
public class GifDrawable extends Drawable {
    private final GifDecoder decoder = new GifDecoder(new GifDecoder.BitmapProvider() {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }
    });
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap currentFrame;
    private int currentIndex = -1;

    public GifDrawable(ContentResolver resolver, Uri uri) throws IOException {
        this(resolver.openInputStream(uri));
    }

    public GifDrawable(File file) throws IOException {
        this(new FileInputStream(file));
    }

    private GifDrawable(InputStream in) throws IOException {
        if (in == null) {
            throw new IOException("cannot open the GIF");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        byte[] data = bytes.toByteArray();
        if (data.length < 6 || !new String(data, 0, 3, "US-ASCII").equals("GIF")) {
            throw new GifIOException(GifError.NOT_GIF_FILE);
        }
        if (decoder.read(data) != GifDecoder.STATUS_OK) {
            throw new IOException("GIF format error, status " + decoder.getStatus());
        }
        // read() leaves the frame pointer as it was, so the first advance() would land on frame 1.
        decoder.resetFrameIndex();
        if (decoder.getFrameCount() > 0) {
            seekToFrame(0);
        }
    }

    public int getDuration() {
        int duration = 0;
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            duration += decoder.getDelay(i);
        }
        return duration;
    }

    public int getNumberOfFrames() {
        return decoder.getFrameCount();
    }

    @Override
    public int getIntrinsicWidth() {
        return decoder.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return decoder.getHeight();
    }

    /**
     * Returns a copy of frame index, which the caller may recycle.
     */
    public Bitmap seekToFrameAndGet(int index) {
        seekToFrame(index);
        return currentFrame.copy(Bitmap.Config.ARGB_8888, false);
    }

    // Frames build on the ones before them, so a backward seek decodes again from the first.
    private void seekToFrame(int index) {
        if (index < currentIndex) {
            decoder.resetFrameIndex();
            currentIndex = -1;
        }
        while (currentIndex < index) {
            decoder.advance();
            currentFrame = decoder.getNextFrame();
            currentIndex++;
        }
    }

    public void recycle() {
        decoder.clear();
        currentFrame = null;
    }

    /**
     * Draws the held frame stretched to the bounds on each call without scheduling the next one,
     * whereas the library's drawable advances frames by itself.
     */
    @Override
    public void draw(Canvas canvas) {
        if (currentFrame != null) {
            canvas.drawBitmap(currentFrame, null, getBounds(), paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
