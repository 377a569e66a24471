/*
 * Routes debounced clicks from the view wired by DetailActivity$$ViewBinder to
 * DetailActivity.onPlay, passing the clicked view along.
 */
package com.fendaren.main.detail;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PlayClickListener extends DebouncingOnClickListener {

    final DetailActivity$$ViewBinder binder;
    final DetailActivity activity;

    PlayClickListener(DetailActivity$$ViewBinder binder, DetailActivity activity) {
        super();
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.onPlay(v);
    }
}
