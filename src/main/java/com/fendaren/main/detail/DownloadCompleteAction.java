/*
 * Completes a download on the detail screen. It announces the downloaded file via
 * GifLauncher.onFileReady, hides the progress bar, repoints gifMeta at the local file, refreshes
 * the screen and sends a "download" success hit.
 */
package com.fendaren.main.detail;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.fendaren.main.GifLauncher;
import com.fendaren.main.util.Analytics;

import java.io.File;

class DownloadCompleteAction implements rx.functions.Action0{

    final DetailActivity activity;

    final File file;

    DownloadCompleteAction(DetailActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }


    @Override
    public void call() {
        Log.d("gif", "onComplete");

        // onFileReady runs before gifMeta is updated, so at that moment gifMeta still holds the
        // earlier URI.
        GifLauncher.onFileReady(activity, file);
        activity.progressBar.setVisibility(View.GONE);
        // gifMeta now points at the local file, so refreshState() below runs only after this
        // switch.
        activity.gifMeta.setUri(Uri.fromFile(file));

        activity.refreshState();
        Analytics.sendHit(Analytics.okEvent("download"));
    }
}
