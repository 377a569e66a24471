/*
 * Decides when the rate-me dialog appears, storing a next-show time in epoch seconds in the
 * "common" shared preferences. showRateDialog builds and shows the dialog only once that time has
 * passed. Its three buttons go to listeners that either postpone the dialog or, for the rate
 * action, block it for good by saving Long.MAX_VALUE.
 */
package com.fendaren.main.detail;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.fendaren.main.R;

public class RateMeHelper {
    public static void showRateDialog(Context context) {
        if (shouldShowRateMe(context)) {
            // Inflated with a null parent because AlertDialog.setView takes the view and attaches
            // it itself.
            final View view = LayoutInflater.from(context).inflate(R.layout.dialog_rate_me, null);
            final AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(R.string.title_rate_me)
                    .setView(view).create();

            view.findViewById(R.id.action_rate_me).setOnClickListener(new RateMeRateClickListener(context, dialog));
            view.findViewById(R.id.action_feedback).setOnClickListener(new RateFeedbackClickListener(context, dialog));
            view.findViewById(R.id.action_later).setOnClickListener(new RateLaterClickListener(context, dialog));

            dialog.show();
        }
    }

    private static boolean shouldShowRateMe(Context context) {
        final long now = System.currentTimeMillis()/1000;
        // A missing key defaults to 0, which is never later than now, so the first call on a fresh
        // install shows the dialog.
        final long nextShow = context.getSharedPreferences("common", Context.MODE_PRIVATE)
                .getLong("next_time_show_rate_me_button", 0);
        return nextShow<=now;
    }

    static void postpone(Context context, long seconds) {
        // Converts a relative delay into an absolute time, for example now 1000 plus 86400 stores
        // 87400.
        saveNextShowTime(context, System.currentTimeMillis()/1000 + seconds);
    }

    /**
     * The value is an absolute epoch second, not a delay; apply() updates the in-memory
     * preferences at once, so a following shouldShowRateMe sees the new value.
     */
    static void saveNextShowTime(Context context, long seconds) {
        context.getSharedPreferences("common", Context.MODE_PRIVATE)
                .edit()
                .putLong("next_time_show_rate_me_button", seconds)
                .apply();
    }
}
