/*
 * Converts dp to pixels with the display metrics; 8 dp at density 2.0 gives 16.0 px.
 */
package com.fendaren.main.util;

import android.content.Context;
import android.util.TypedValue;

public class DensityUtil {

  public static float dpToPx(Context context, int dp) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
  }
}
