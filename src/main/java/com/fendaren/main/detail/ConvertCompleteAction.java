/*
 * Finishes a successful conversion on the detail screen. It hides the progress bar, adopts the
 * converted file as the activity's mp4File and announces it through GifLauncher.onFileReady. It
 * then refreshes the screen state and sends a "convert" success hit tagged with the current
 * gifMeta display URI.
 */
package com.fendaren.main.detail;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.fendaren.main.GifLauncher;
import com.fendaren.main.util.Analytics;

import java.io.File;

class ConvertCompleteAction implements rx.functions.Action0 {
    final DetailActivity activity;

    /**
     * The conversion output handed in when the action is created; call() copies it into the
     * activity.
     */
    final File file;

    ConvertCompleteAction(DetailActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }


    @Override
    public void call() {
        Log.d("gif", "onComplete");
        activity.progressBar.setVisibility(View.GONE);

        // mp4File is replaced first, so onFileReady and refreshState both see the converted
        // output.
        activity.mp4File = file;
        GifLauncher.onFileReady(activity, activity.mp4File);

        activity.refreshState();

        Uri uri = activity.gifMeta.getDisplayUri();

        Analytics.sendHit(Analytics.okEvent("convert")
                .setTrafficSource(uri)
                .setDocumentLocation(uri));
    }
}
