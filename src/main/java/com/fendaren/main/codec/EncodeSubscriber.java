/*
 * Runs one encode per subscription call. It prepares the frame source, opens the native Encoder on
 * a temporary file beside dst, and runs it, while fillFrame forwards frame requests to the source
 * and emits progress for each frame. A source error is stored during the run and rethrown after
 * the encoder returns. Once the encoder is created, the encoder and source are released in a
 * finally block. Only a still-subscribed run that finishes without error moves the temporary file
 * onto dst; completion or the first exception then goes to the subscriber.
 */
package com.fendaren.main.codec;

import com.fendaren.common.FileUtils;
import com.fendaren.main.Progress;

import java.io.File;
import java.io.IOException;

import rx.Subscriber;

class EncodeSubscriber implements rx.Observable.OnSubscribe<Progress>, FrameFiller {
    private final FrameSource source;
    private final File dst;
    private final int bitrate;
    private Progress result = new Progress();
    private Subscriber<? super Progress> subscriber;
    private EncodeException sourceError;

    public EncodeSubscriber(FrameSource source, File dst, int bitrate) {
        this.source = source;
        this.dst = dst;
        // A zero or negative bitrate falls back to 512 * 1024 = 524288.
        this.bitrate = bitrate <= 0 ? 512 * 1024 : bitrate;
    }

    private void encode(Subscriber<? super Progress> subscriber) throws EncodeException, IOException {
        if (subscriber.isUnsubscribed()) {
            return;
        }
        // Encoding into a sibling file keeps partial output away from dst; e.g. out.mp4 is written
        // as out.mp4.tmp first.
        File tmp = new File(dst.getParent(), dst.getName() + ".tmp");

        // prepare must come before the size and rate getters, which return values it computes.
        source.prepare();

        Encoder encoder = new Encoder(this);
        try {
            encoder.open(tmp.getAbsolutePath(), source.getWidth(), source.getHeight(), source.getFrameRate(), bitrate);
            encoder.run();
            // sourceError is set by fillFrame during run; throwing it here turns a source failure
            // into an error instead of a finished file.
            if (sourceError != null) {
                throw sourceError;
            }
        } finally {
            encoder.close();
            source.release();
        }

        // An unsubscribe during encoding skips the move, so dst is not replaced.
        if (subscriber.isUnsubscribed()) {
            return;
        }

        FileUtils.moveFile(tmp, dst);
    }

    @Override
    public void call(Subscriber<? super Progress> subscriber) {
        start(subscriber);
    }

    public void start(Subscriber<? super Progress> subscriber) {
        // Stored for fillFrame, which checks it for unsubscription and emits progress on it.
        this.subscriber = subscriber;

        try {

            this.encode(subscriber);

            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    @Override
    public boolean fillFrame(int[] pixels, int stride, int width, int height) {
        // Returning false after unsubscription ends frame production early.
        if (subscriber.isUnsubscribed()) {
            return false;
        }

        try {
            // A source EncodeException ends the video, and encode throws it once the encoder has
            // stopped, so dst is not written.
            if (!source.fillFrame(pixels, stride, width, height)) {
                return false;
            }
        } catch (EncodeException e) {
            sourceError = e;
            return false;
        }

        // One progress value is emitted per filled frame; EncodeBuilder samples these.
        subscriber.onNext(source.updateProgress(result));

        return true;
    }
}
