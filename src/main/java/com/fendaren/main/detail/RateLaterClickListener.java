/*
 * Handles the later choice of the rate-me dialog: postpones it by one day, dismisses it and sends
 * a rate_me/later hit.
 */
package com.fendaren.main.detail;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.fendaren.main.util.Analytics;

final class RateLaterClickListener implements View.OnClickListener {
    final Context context;
    final AlertDialog dialog;

    RateLaterClickListener(Context context, AlertDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 24 * 60 * 60 = 86400 seconds, so shouldShowRateMe becomes true again 24 hours after this
        // click.
        RateMeHelper.postpone(context, 24 * 60 * 60);
        dialog.dismiss();
        Analytics.sendHit(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("rate_me").setAction("later"));
    }
}
