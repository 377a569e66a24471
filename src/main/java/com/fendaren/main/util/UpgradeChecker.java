/*
 * Shows an upgrade prompt when the latest version code stored in online.pref is higher than the
 * installed one, gated by a last-prompt timestamp kept in the separate common preferences and
 * written each time the dialog is shown.
 */
package com.fendaren.main.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.fendaren.main.R;

public class UpgradeChecker {

  public static void checkUpgrade(Context context) {
    int versionCode = context.getSharedPreferences("online.pref", Context.MODE_PRIVATE).getInt("latest_version", 0);
    // Zero means no latest version was recorded, so nothing is checked.
    if (versionCode != 0) {
      try {
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        // Example: installed 12 and stored 12 returns here; only a stored 13 or more goes on.
        if (packageInfo.versionCode >= versionCode) {
          return;
        }
      } catch (PackageManager.NameNotFoundException e) {
        Log.e("gif", "Failed to get application info");
        return;
      }
      long now = System.currentTimeMillis() / 1000;
      if (shouldNotify(context, now)) {
        showUpgradeDialog(context);
        context.getSharedPreferences("common", Context.MODE_PRIVATE).edit().putLong("last_notify_upgrade", now).apply();
      }
    }
  }

  // Times are in seconds; notifies at most once an hour.
  private static boolean shouldNotify(Context context, long now) {
    long lastNotifyTime = context.getSharedPreferences("common", Context.MODE_PRIVATE).getLong("last_notify_upgrade", 0);
    // Example: last 1000 and now 4600 gives 1000 + 3600, which is not below 4600, so no prompt; at
    // 4601 it shows.
    return lastNotifyTime == 0 || (lastNotifyTime + 60 * 60) < now;
  }

  private static void showUpgradeDialog(Context context) {
    new AlertDialog.Builder(context)
        .setTitle(R.string.title_upgrade_notification)
        .setMessage(R.string.msg_upgrade_notification)
        .setPositiveButton(R.string.action_upgrade, new UpgradeClickListener(context))
        .setNegativeButton(R.string.action_later, null)
        .create().show();
  }
}
