/*
 * Drives MainActivity under Robolectric against StubServer, whose proxy settings route the app's
 * HTTP calls to it. The tests cover four paths: the trending grid on the pager's first page
 * filling from the server, the config landing in the "online.pref" preferences, a tap opening
 * DetailActivity and sending an analytics hit, and the next-page load retrying after a failure. A
 * stored higher latest_version brings up an upgrade dialog. Background work reaches the test
 * through the main looper, so every wait goes through StubServer.waitFor, which keeps idling that
 * looper.
 */
package com.fendaren.main;

import static com.fendaren.main.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.fendaren.main.detail.DetailActivity;
import com.fendaren.main.model.GifMeta;
import com.fendaren.main.widget.TrendingGridView;
import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Start, browsing, the upgrade notice and analytics: the launcher screen against the stand-in
 * Giphy and config server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h200dp")
public class MainActivityTest {

    /**
     * StubServer.start does nothing once a server exists, so other test classes that started it
     * earlier in the same JVM don't clash with this.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * Relies on the trending grid being the ViewPager's first child view.
     */
    private static TrendingGridView grid(MainActivity activity) {
        return (TrendingGridView) ((ViewPager) activity.findViewById(R.id.pager)).getChildAt(0);
    }

    /**
     * Counts the items the adapter has loaded, not the cells laid out, so it tracks pages fetched
     * from the server.
     */
    private static int items(TrendingGridView grid) {
        return grid.getDataAdapter().getItemCount();
    }

    @Test
    public void startShowsTrendingGridFetchesConfigAndTracksClicks() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        final TrendingGridView grid = grid(activity);
        // A hidden progress view on the first cell means its thumbnail load has ended, so its
        // GifImageView must by then hold a GifDrawable.
        waitFor(() -> items(grid) >= 4 && grid.getChildCount() > 0
                && grid.getChildAt(0).findViewById(R.id.progress).getVisibility() == View.GONE);
        assertTrue(((GifImageView) grid.getChildAt(0).findViewById(R.id.gif)).getDrawable() instanceof GifDrawable);

        final SharedPreferences online = app.getSharedPreferences("online.pref", Context.MODE_PRIVATE);
        // The config arrives in the background, so the test waits for its "_version" of "1" before
        // reading the key it stores.
        waitFor(() -> "1".equals(online.getString("_version", null)));
        assertEquals("stub-giphy-key", online.getString("giphy_key", null));

        // A tap on the first cell starts DetailActivity, with that GIF's GifMeta parcelled under
        // "arg.gif_download_info".
        grid.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        GifMeta meta = started.getParcelableExtra("arg.gif_download_info");
        assertEquals("bouncing_ball", meta.getSlug());
        // The newest hit on the tracker built from the app's GA id must be the click, carrying the
        // tapped GIF's display URI as its "&dl" value.
        List<Map<String, String>> hits = GoogleAnalytics.getInstance(app)
                .newTracker(app.getString(R.string.tracker_id_ga)).getSentHits();
        Map<String, String> hit = hits.get(hits.size() - 1);
        assertEquals("click", hit.get("&cn"));
        assertEquals(meta.getDisplayUri().toString(), hit.get("&dl"));
    }

    @Test
    public void scrollingToTheEndLoadsNextPageAndRetriesAfterAFailure() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        final TrendingGridView grid = grid(activity);
        waitFor(() -> items(grid) == 4 && grid.getChildCount() > 0);

        // With the server down, scrolling 1000px makes the next-page request fail, so the app logs
        // under tag "gif" and keeps its 4 items. The finally block restarts the server on the same
        // port, so the proxy settings still reach it even if an assertion fails.
        StubServer.stop();
        try {
            grid.scrollBy(0, 1000);
            waitFor(() -> !ShadowLog.getLogsForTag("gif").isEmpty());
            assertTrue(ShadowLog.getLogsForTag("gif").get(0).msg.startsWith("Failed to request list"));
            assertEquals(4, items(grid));
        } finally {
            StubServer.restart();
        }
        // A small scroll back gives the grid another scroll event, and the load that follows
        // brings the second page in, taking the count to 6.
        grid.scrollBy(0, -10);
        waitFor(() -> items(grid) == 6);
        // The thumbnails that failed while the server was down load again. Waiting for them also
        // leaves no Glide load running into the next test, whose main looper would not hear it end.
        waitFor(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (grid.getChildAt(i).findViewById(R.id.progress).getVisibility() != View.GONE) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void newerVersionShowsUpgradeNoticeOnceAnHour() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the same _version as the server's config, so its answer leaves latest_version alone
        app.getSharedPreferences("online.pref", Context.MODE_PRIVATE).edit()
                .putString("_version", "1").putInt("latest_version", 2).commit();

        // Stored latest_version 2 is higher than the app's version, so the dialog opens on start,
        // and its positive button opens the store page for this package.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's work is posted to the main looper, so the looper must run before the started
        // intent can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.fendaren.main", store.getDataString());

        // After clearing the recorded dialogs, a second start within the hour must show none.
        ShadowDialog.reset();
        Robolectric.setupActivity(MainActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
