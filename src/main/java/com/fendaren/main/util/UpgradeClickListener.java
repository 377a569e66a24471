/*
 * Positive-button handler for the upgrade dialog that calls GifLauncher.openPlayStore with the
 * context captured at construction.
 */
package com.fendaren.main.util;

import android.content.Context;
import android.content.DialogInterface;

import com.fendaren.main.GifLauncher;

final class UpgradeClickListener implements DialogInterface.OnClickListener {
  final Context context;

  UpgradeClickListener(Context context) {
    this.context = context;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    GifLauncher.openPlayStore(context);
  }
}
