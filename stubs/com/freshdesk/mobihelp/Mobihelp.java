// Stand-in for the Freshdesk feedback SDK (not served here): no support server behind it. The
// feedback screen is asked for with an Intent of ACTION_SHOW_FEEDBACK carrying the subject; the
// unread count is whatever setUnreadCount last said (0 at first).
package com.freshdesk.mobihelp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Mobihelp {
    public static final String ACTION_SHOW_FEEDBACK = "com.freshdesk.mobihelp.SHOW_FEEDBACK";
    public static final String EXTRA_SUBJECT = "subject";

    private static int unreadCount;

    public static int getUnreadCount(Context context) {
        return unreadCount;
    }

    public static void setUnreadCount(int count) {
        unreadCount = count;
    }

    public static void showFeedback(Context context) {
        showFeedback(context, new FeedbackRequest());
    }

    public static void showFeedback(Context context, FeedbackRequest request) {
        Intent intent = new Intent(ACTION_SHOW_FEEDBACK).putExtra(EXTRA_SUBJECT, request.getSubject());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
