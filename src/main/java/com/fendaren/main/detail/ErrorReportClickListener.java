/*
 * When the attached dialog button is pressed, opens the Mobihelp feedback screen over the detail
 * activity with a preset subject reporting a failed GIF conversion. Which button was pressed is
 * not checked.
 */
package com.fendaren.main.detail;

import android.content.DialogInterface;

import com.freshdesk.mobihelp.Mobihelp;

class ErrorReportClickListener implements DialogInterface.OnClickListener {

    final DetailActivity activity;

    ErrorReportClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final com.freshdesk.mobihelp.FeedbackRequest request = new com.freshdesk.mobihelp.FeedbackRequest();
        request.setSubject("#bug# failed to convert .gif file");
        Mobihelp.showFeedback(activity, request);
    }
}
