package com.fendaren.main.util;

import android.content.Context;

import com.fendaren.main.HitBuilder;
import com.fendaren.main.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.l;
import com.google.android.gms.analytics.o;

public class Analytics {
  private static Tracker tracker;

  @Deprecated
  public static void init(Context context) {
    GoogleAnalytics instance = GoogleAnalytics.a(context);
    instance.a(60);
    tracker = instance.a(context.getString(R.string.tracker_id_ga));
    tracker.a(true);
    tracker.c(true);
    tracker.b(false);
    tracker.a(15 * 60L);
  }

  public static synchronized void sendHit(l hit) {
    tracker.a(hit.a());
  }

  public static synchronized void trackScreen(String screenName) {
    tracker.a(screenName);
    tracker.a(new o().a());
  }

  public static HitBuilder startEvent(String uri) {
    return new HitBuilder().setCampaign(uri).setDocumentTitle("start").setCustomMetric(1, 1f);
  }

  public static HitBuilder okEvent(String uri) {
    return new HitBuilder().setCampaign(uri).setDocumentTitle("ok").setCustomMetric(2, 1f);
  }

  public static HitBuilder failEvent(String uri) {
    return new HitBuilder().setCampaign(uri).setDocumentTitle("fail").setCustomMetric(3, 1f);
  }
}
