/*
 * Keeps one static Google Analytics Tracker for the app: init configures it, sendHit and
 * trackScreen send through it, and the three event helpers prebuild HitBuilder objects tagged with
 * a campaign, a stage title and a custom metric.
 */
package com.fendaren.main.util;

import android.content.Context;

import com.fendaren.main.HitBuilder;
import com.fendaren.main.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;

public class Analytics {
  /**
   * Null until init runs, so init must be called before sendHit or trackScreen.
   */
  private static Tracker tracker;

  @Deprecated
  public static void init(Context context) {
    GoogleAnalytics instance = GoogleAnalytics.getInstance(context);
    instance.setLocalDispatchPeriod(60);
    tracker = instance.newTracker(context.getString(R.string.tracker_id_ga));
    tracker.enableExceptionReporting(true);
    tracker.enableAutoActivityTracking(true);
    tracker.enableAdvertisingIdCollection(false);
    // Fifteen minutes expressed in seconds, that is 900.
    tracker.setSessionTimeout(15 * 60L);
  }

  public static synchronized void sendHit(HitBuilders.EventBuilder hit) {
    tracker.send(hit.build());
  }

  public static synchronized void trackScreen(String screenName) {
    // Synchronized so the screen name set here is the one sent, without another thread's call
    // changing it in between.
    tracker.setScreenName(screenName);
    tracker.send(new HitBuilders.ScreenViewBuilder().build());
  }

  public static HitBuilder startEvent(String campaign) {
    return new HitBuilder().setCampaign(campaign).setDocumentTitle("start").setCustomMetric(1, 1f);
  }

  public static HitBuilder okEvent(String campaign) {
    return new HitBuilder().setCampaign(campaign).setDocumentTitle("ok").setCustomMetric(2, 1f);
  }

  public static HitBuilder failEvent(String campaign) {
    return new HitBuilder().setCampaign(campaign).setDocumentTitle("fail").setCustomMetric(3, 1f);
  }
}
