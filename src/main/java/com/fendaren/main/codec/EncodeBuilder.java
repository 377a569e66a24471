/*
 * Collects encoding settings through chained setters and turns them into an Observable that
 * encodes GIF frames into a video file. build picks a UriGifSource for a single uri or a
 * GifListSource for a clip list, and applies the target size only when both sides are positive. It
 * then wraps an EncodeSubscriber, subscribed on the io scheduler, so nothing is encoded until
 * someone subscribes. Progress updates pass through sample with a 200 ms period, which throttles
 * them.
 */
package com.fendaren.main.codec;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.fendaren.main.Progress;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;

public class EncodeBuilder {
    private final Context context;
    private Uri uri;
    private List<GifClip> gifs;

    private int width;
    private int height;
    private ImageView.ScaleType scaleType;
    /**
     * Multiplier on the output frame count used by both sources; defaults to 1.
     */
    private int speed = 1;
    private int bitrate;
    private File dst;

    public EncodeBuilder(Context context) {
        this.context = context;
    }

    public EncodeBuilder setSpeed(int speed) {
        this.speed = speed;

        return this;
    }

    public EncodeBuilder setSize(int width, int height, ImageView.ScaleType scaleType) {
        this.width = width;
        this.height = height;
        this.scaleType = scaleType;

        return this;
    }

    public EncodeBuilder setUri(Uri uri) {
        this.uri = uri;

        return this;
    }

    public EncodeBuilder setGifs(List<GifClip> gifs) {
        this.gifs = gifs;

        return this;
    }

    /**
     * Copies every field of options, so a zero size or speed in options overrides values set
     * earlier.
     */
    public EncodeBuilder applyOptions(EncodeOptions options) {
        return this.setSpeed(options.speed)
                .setBitrate(options.bitrate)
                .setSize(options.width, options.height, options.scaleType);
    }

    public EncodeBuilder setDst(File dst) {
        this.dst = dst;

        return this;
    }

    public Observable<Progress> build() {
        if (dst == null) {
            throw new IllegalArgumentException("illegal argument, dst should not be null");
        }

        FrameSource source;
        // A non-null gifs list wins over uri; uri is used only when gifs is null.
        if (gifs == null && uri != null) {
            source = new UriGifSource(context, uri, speed);
        } else if (gifs != null) {
            source = new GifListSource(context, gifs, speed);
        } else {
            throw new IllegalArgumentException("expect gif sources");
        }

        if (width > 0 && height > 0) {
            source.setTargetSize(width, height, scaleType);
        }

        return Observable.create(new EncodeSubscriber(source, dst, bitrate))
                .subscribeOn(Schedulers.io())
                .sample(200L, TimeUnit.MILLISECONDS);
    }

    /**
     * A zero or negative bitrate is later replaced by EncodeSubscriber with 512 * 1024.
     */
    public EncodeBuilder setBitrate(int bitrate) {
        this.bitrate = bitrate;

        return this;
    }
}
