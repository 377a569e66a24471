package com.fendaren.main.detail;

import android.content.DialogInterface;

import com.freshdesk.mobihelp.b_2;

class ErrorReportClickListener implements DialogInterface.OnClickListener {

    final DetailActivity activity;

    ErrorReportClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final com.freshdesk.mobihelp.a_2 ctx = new com.freshdesk.mobihelp.a_2();
        ctx.a("#bug# failed to convert .gif file");
        b_2.a(activity, ctx);
    }
}
