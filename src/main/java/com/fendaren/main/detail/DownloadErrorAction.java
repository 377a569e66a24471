/*
 * Handles a failed download: hides the progress bar and sends a "download" failure hit. The hit
 * carries the error text in custom dimension 3 and uses the URI given at construction as its
 * document location.
 */
package com.fendaren.main.detail;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.fendaren.main.util.Analytics;

class DownloadErrorAction implements rx.functions.Action1<Throwable> {
    final DetailActivity activity;

    final Uri uri;

    DownloadErrorAction(DetailActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    public void onDownloadError(Throwable e) {
        Log.d("gif", "onError: " + e);
        activity.progressBar.setVisibility(View.GONE);

        Analytics.sendHit(Analytics.failEvent("download")
                .setCustomDimension(
                        3,
                        e.toString())
                .setDocumentLocation(uri)
        );
    }

    @Override
    public void call(Throwable e) {
        onDownloadError(e);
    }
}
