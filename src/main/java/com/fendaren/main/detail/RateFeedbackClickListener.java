/*
 * Handles the feedback choice of the rate-me dialog. It opens Mobihelp feedback, hides the dialog
 * for three days, dismisses it and sends a rate_me/feedback hit.
 */
package com.fendaren.main.detail;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.freshdesk.mobihelp.Mobihelp;
import com.fendaren.main.util.Analytics;

final class RateFeedbackClickListener implements View.OnClickListener {
    final Context context;
    final AlertDialog dialog;

    RateFeedbackClickListener(Context context, AlertDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Mobihelp.showFeedback(context);
        // 3 * 24 * 60 * 60 = 259200 seconds, which postpone adds to the current epoch second.
        RateMeHelper.postpone(context, 3 * 24 * 60 * 60);
        dialog.dismiss();
        Analytics.sendHit(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("rate_me").setAction("feedback"));
    }
}
