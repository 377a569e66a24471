/*
 * Finishes the detail activity whenever the dialog it is attached to is dismissed.
 */
package com.fendaren.main.detail;

import android.content.DialogInterface;

class DetailDismissListener implements DialogInterface.OnDismissListener{

    final DetailActivity activity;

    DetailDismissListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
