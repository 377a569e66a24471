/*
 * Shows the progress bar and sets it to each reported percentage, logging the value. Setting
 * visibility on every update lets a new run reveal a bar that a completion or error handler hid.
 */
package com.fendaren.main.detail;

import android.util.Log;
import android.view.View;

import com.fendaren.main.Progress;

class ProgressNextAction implements rx.functions.Action1<Progress> {
    final DetailActivity activity;

    ProgressNextAction(DetailActivity activity) {
        this.activity = activity;
    }

    public void onProgressNext(Progress progress) {
        Log.d("gif", "onNext: " + progress.percent());
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressBar.setProgress(progress.percent());
    }

    @Override
    public void call(Progress progress) {
        onProgressNext(progress);
    }
}
