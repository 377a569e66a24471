/*
 * Sets the progress bar to each reported percentage without touching its visibility, so the bar
 * must already be shown for updates to appear.
 */
package com.fendaren.main.detail;

import com.fendaren.main.Progress;

class ProgressUpdateAction implements rx.functions.Action1<Progress> {
    final DetailActivity activity;

    ProgressUpdateAction(DetailActivity activity) {
        this.activity = activity;
    }


    public void updateProgress(Progress progress) {
        activity.progressBar.setProgress(progress.percent());
    }

    @Override
    public void call(Progress progress) {
        updateProgress(progress);
    }
}
