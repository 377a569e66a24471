/*
 * Handles the rate choice of the rate-me dialog. It opens the Play Store, then stores
 * Long.MAX_VALUE as the next show time so shouldShowRateMe can never pass again. Finally it
 * dismisses the dialog and sends a rate_me/playstore hit.
 */
package com.fendaren.main.detail;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.fendaren.main.GifLauncher;
import com.fendaren.main.util.Analytics;

final class RateMeRateClickListener implements View.OnClickListener {
    final Context context;
    final AlertDialog dialog;

    RateMeRateClickListener(Context context, AlertDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        GifLauncher.openPlayStore(context);
        RateMeHelper.saveNextShowTime(context, Long.MAX_VALUE);
        dialog.dismiss();
        Analytics.sendHit(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("rate_me").setAction("playstore"));
    }
}
