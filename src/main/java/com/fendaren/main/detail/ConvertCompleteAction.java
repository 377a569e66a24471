package com.fendaren.main.detail;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.fendaren.main.GifLauncher;
import com.fendaren.main.util.Analytics;

import java.io.File;

class ConvertCompleteAction implements rx.b.a_2 {
    final DetailActivity activity;

    final File file;

    ConvertCompleteAction(DetailActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }


    @Override
    public void call() {
        Log.d("gif", "onComplete");
        activity.progressBar.setVisibility(View.GONE);

        // gifFile is replaced first, so onFileReady and updateStatus both see the converted
        // output.
        activity.gifFile = file;
        GifLauncher.onFileReady(activity, activity.gifFile);

        activity.updateStatus();

        Uri uri = activity.gifMeta.getDisplayUri();

        Analytics.sendHit(Analytics.okEvent("convert")
                .setTrafficSource(uri)
                .setDocumentLocation(uri));
    }
}
