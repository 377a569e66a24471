/*
 * Streams an HTTP response body into a temporary file beside the target and moves it into place
 * once it is complete. download wraps fetch in a cold Observable that runs on the io scheduler.
 * fetch blocks on the call and reports a Progress after each buffer. It stops early when the
 * subscriber unsubscribes and then deletes the partial file.
 */
package com.fendaren.main.download;

import android.net.Uri;

import com.fendaren.common.FileUtils;
import com.fendaren.main.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Fetches a file with OkHttp into dst, emitting its progress; dst appears only once it is whole.
 */
public class Downloader {
    private final OkHttpClient client;

    public Downloader(OkHttpClient client) {
        this.client = client;
    }

    public Observable<Progress> download(final Uri uri, final File dst) {
        return Observable.create(new Observable.OnSubscribe<Progress>() {
            @Override
            public void call(Subscriber<? super Progress> subscriber) {
                try {
                    fetch(uri, dst, subscriber);
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    private void fetch(Uri uri, File dst, Subscriber<? super Progress> subscriber) throws IOException {
        // execute() blocks; this is acceptable because subscribeOn puts the work on an io thread.
        Response response = client.newCall(new Request.Builder().url(uri.toString()).build()).execute();
        ResponseBody body = response.body();
        try {
            // A non-2xx status ends as onError, and the finally below still closes the body.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + uri);
            }
            File dir = dst.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            // The temporary file sits in the same directory, so moveFile can usually finish with a
            // rename.
            File tmp = new File(dir, dst.getName() + ".tmp");
            Progress progress = new Progress();
            // contentLength() is -1 when the server sends no length, so Progress reports 0 percent
            // throughout.
            long total = body.contentLength();
            long done = 0;
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buffer = new byte[16 * 1024];
                for (int n; (n = in.read(buffer)) > 0 && !subscriber.isUnsubscribed(); ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // The same Progress object is emitted each time with new values, so a
                    // subscriber that keeps one sees it change.
                    subscriber.onNext(progress.set(total, done));
                }
            } finally {
                out.close();
            }
            if (subscriber.isUnsubscribed()) {
                tmp.delete();
            } else {
                FileUtils.moveFile(tmp, dst);
            }
        } finally {
            body.close();
        }
    }
}
