/*
 * Drives DetailActivity under Robolectric and judges it from outside: files written to the public
 * Pictures and Movies folders, intents it starts, dialogs it shows and counters in the "common"
 * preferences. Most tests open the screen with a VIEW intent on a copy of stubs/gifs/cat_wave.gif
 * in a temporary folder, so the name passed to open decides the name of the MP4 that comes out.
 * One test instead goes through GifLauncher with a search result from the stub Giphy server. Work
 * that ends on other threads is awaited with StubServer.waitFor, which also runs the main looper,
 * and a tap's follow-up work is flushed by idling that looper.
 */
package com.fendaren.main.detail;

import static com.fendaren.main.StubServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fendaren.main.AppComponent;
import com.fendaren.main.GifLauncher;
import com.fendaren.main.Mp4Info;
import com.fendaren.main.R;
import com.fendaren.main.StubServer;
import com.fendaren.main.model.GifMeta;
import com.fendaren.main.service.SystemServices;
import com.freshdesk.mobihelp.Mobihelp;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Download, convert, convert failure, share, play, the rate prompt and the feedback menu, driven
 * from DetailActivity's own start.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    /**
     * Each test gets a fresh folder, so the GIF copies made by open never meet those of another
     * test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file that GifLauncher.shareFile counts shares in; tests read
     * share_count and next_time_show_rate_me_button here and write them to set up the rate prompt.
     */
    private final SharedPreferences common = app.getSharedPreferences("common", Context.MODE_PRIVATE);

    @BeforeClass
    public static void startServer() throws Exception {
        // Starts the server once per JVM and points the HTTP proxy at it, so the search and the
        // GIF download in the grid test are served from the stub files.
        StubServer.start();
    }

    @After
    public void tearDown() {
        // Set through a static call, so a failed assert in the menu test would otherwise leave the
        // count at 2 for the tests after it.
        Mobihelp.setUnreadCount(0);
        // ButterKnife's debounced clicks are enabled again by a posted task
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<DetailActivity> open(String name) throws Exception {
        // newFile fails if the name already exists in this test's folder, so one test needs a
        // different name for each screen it opens.
        File gif = tmp.newFile(name);
        // REPLACE_EXISTING is needed because newFile has already made an empty file at this path;
        // without it the copy would throw.
        Files.copy(new File("stubs/gifs/cat_wave.gif").toPath(), gif.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return open(gif);
    }

    private static ActivityController<DetailActivity> open(File gif) {
        // setup runs create, start, postCreate, resume and visible, so the screen has been through
        // its whole start when this returns.
        return Robolectric.buildActivity(DetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(gif))).setup();
    }

    // Taps Next and returns the dialog that the conversion ends in, checked to be "Convert failed".
    private static Dialog nextFails(DetailActivity activity) throws Exception {
        activity.findViewById(R.id.btn_next).performClick();
        // The conversion fails off the main thread, so the dialog only shows once waitFor has run
        // the looper; any dialog ends the wait, and the title check below is what tells it is the
        // failure one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.title_convert_failed),
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        return dialog;
    }

    private static DetailActivity convert(ActivityController<DetailActivity> controller) throws Exception {
        final DetailActivity activity = controller.get();
        activity.findViewById(R.id.btn_next).performClick();
        // The container leaves the editor for share_view only after the MP4 is written, so callers
        // can read mp4File as soon as this returns.
        waitFor(() -> activity.controlContainer.getCurrentView().getId() == R.id.share_view);
        return activity;
    }

    private static Intent nextStarted(DetailActivity activity) {
        // Each call takes the next recorded intent off the shadow's list, so two calls after two
        // taps return the two intents in order.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void click(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        // Runs what the button's click posted, so the intent it starts is recorded before the test
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gifFromTheGridDownloadsThenTheEditorOpens() throws Exception {
        // GifApplication hands back its app graph for the service name, which gives the same
        // GiphyService the screens use.
        AppComponent component = SystemServices.getService(app);
        GifMeta meta = GifMeta.fromMetaInfo(component.giphyService().search("dog", 0)
                .toBlocking().single().getGifList().get(0));
        // A plain Activity takes the grid's place so that its shadow records the intent
        // GifLauncher.launch starts, with the GifMeta as its extra.
        android.app.Activity grid = Robolectric.setupActivity(android.app.Activity.class);
        GifLauncher.launch(grid, meta);
        Intent intent = shadowOf(grid).getNextStartedActivity();

        final DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "dog_run.gif");
        // The Next button is taken as enabled only once the download is done, so this wait is also
        // the wait for the file below.
        waitFor(() -> activity.findViewById(R.id.btn_next).isEnabled());

        assertArrayEquals(Files.readAllBytes(new File("stubs/gifs/dog_run.gif").toPath()), Files.readAllBytes(file.toPath()));
        // After the download the meta points at the local copy, not at the remote URL.
        assertEquals(Uri.fromFile(file), activity.gifMeta.getUri());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(R.id.editor_view, activity.controlContainer.getCurrentView().getId());
    }

    @Test
    public void nextConvertsToMp4InMoviesThenShareAndPlayShow() throws Exception {
        ActivityController<DetailActivity> controller = open("cat.gif");
        // fewer repetitions than the 4 s minimum asks for are raised to it
        ((SeekBar) controller.get().findViewById(R.id.seek_repetition)).setProgress(0);
        DetailActivity activity = convert(controller);

        File mp4 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "cat.mp4");
        assertEquals(mp4, activity.mp4File);
        // cat_wave: 4 frames of 200 ms, each shown twice for 10 fps, the whole 5 times to reach 4 s
        Mp4Info info = Mp4Info.read(mp4);
        // cat_wave is 80x60, already even, so no size is rounded up.
        assertEquals(80, info.width);
        assertEquals(60, info.height);
        assertEquals(10, info.fps());
        // 40 samples at 10 fps last 4 s, exactly the minimum the repetition was raised to.
        assertEquals(40, info.samples);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.play).getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void failedConversionOffersReportToDeveloper() throws Exception {
        // The encoder writes name.mp4.tmp first, as EncodeGifTest checks no .tmp is left; a
        // directory at that path blocks it.
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        assertTrue(new File(movies, "broken.mp4.tmp").mkdirs()); // the encoder can't open its output
        DetailActivity activity = open("broken.gif").get();

        // The positive button of the failure dialog is the one that opens the feedback screen with
        // a bug subject.
        click(nextFails(activity), DialogInterface.BUTTON_POSITIVE);
        Intent feedback = nextStarted(activity);
        assertEquals(Mobihelp.ACTION_SHOW_FEEDBACK, feedback.getAction());
        assertEquals("#bug# failed to convert .gif file", feedback.getStringExtra(Mobihelp.EXTRA_SUBJECT));
    }

    @Test
    public void nextOnGifOfZeroDurationShowsConvertFailed() throws Exception {
        File still = tmp.newFile("still.gif"); // one image, no frame delay
        // ImageIO writes a single frame with no delay, so the GIF's duration is zero.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "gif", still);

        nextFails(open(still).get());
        // A failed conversion leaves no MP4 behind in Movies.
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "still.mp4").exists());
    }

    @Test
    public void shareListsInstalledAppsThenOthersAndSendsTheVideo() throws Exception {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Installing a package of that name is enough for the share list to show it, ahead of the
        // Others entry.
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        DetailActivity activity = convert(open("share.gif"));

        RecyclerView shareView = (RecyclerView) activity.findViewById(R.id.share_view);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < shareView.getChildCount(); i++) {
            labels.add(((TextView) shareView.getChildAt(i)).getText().toString());
        }
        assertEquals("[WhatsApp, Others]", labels.toString());

        // Seconds, like lastPromptTime; taken before the tap so the check below holds whatever the
        // clock does meanwhile.
        long before = System.currentTimeMillis() / 1000;
        shareView.getChildAt(0).performClick();
        Intent sent = nextStarted(activity);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("video/mp4", sent.getType());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(Uri.fromFile(activity.mp4File), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        // One share so far, counted by GifLauncher.shareFile.
        assertEquals(1, common.getInt("share_count", 0));
        assertTrue(activity.lastPromptTime >= before);

        shareView.getChildAt(1).performClick();
        // The Others entry sends no package, so GifLauncher.shareFile wraps the intent in a
        // chooser; it still counts, making 2.
        assertEquals(Intent.ACTION_CHOOSER, nextStarted(activity).getAction());
        assertEquals(2, common.getInt("share_count", 0));
    }

    @Test
    public void playOpensTheVideo() throws Exception {
        // A name without an extension still gives play.mp4.
        DetailActivity activity = convert(open("play"));
        assertEquals("play.mp4", activity.mp4File.getName());
        activity.findViewById(R.id.play).performClick();
        Intent view = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());
        assertEquals(Uri.fromFile(activity.mp4File), view.getData());
    }

    private Dialog resumeSecondsAfterShare(ActivityController<DetailActivity> controller, long seconds) {
        // Clearing the shadow's dialogs first means a null result says no dialog came from this
        // resume.
        ShadowDialog.reset();
        // Moves the last share back by seconds; pause then resume makes the screen check the
        // prompt window again.
        controller.get().lastPromptTime = System.currentTimeMillis() / 1000 - seconds;
        controller.pause().resume();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void ratePromptShowsOnlyInItsWindowAndEachButtonDoesItsPart() throws Exception {
        ActivityController<DetailActivity> controller = open("rate.gif");
        DetailActivity activity = controller.get();
        common.edit().putInt("share_count", 2).commit();
        // With 20 s since the share, 2 shares give no prompt but 3 do below; with 3 shares, 5 s
        // and 200 s give none.
        assertNull(resumeSecondsAfterShare(controller, 20));
        common.edit().putInt("share_count", 3).commit();
        assertNull(resumeSecondsAfterShare(controller, 5));
        assertNull(resumeSecondsAfterShare(controller, 200));

        long now = System.currentTimeMillis() / 1000;
        resumeSecondsAfterShare(controller, 20).findViewById(R.id.action_later).performClick();
        // Later puts the next prompt 24 h ahead; the delta of 2 allows for seconds passing between
        // now and the tap.
        assertEquals(now + 24 * 60 * 60, common.getLong("next_time_show_rate_me_button", 0), 2);
        assertNull(resumeSecondsAfterShare(controller, 20));

        // Setting the next time back to 0 reopens the prompt for the next button's check.
        common.edit().putLong("next_time_show_rate_me_button", 0).commit();
        resumeSecondsAfterShare(controller, 20).findViewById(R.id.action_feedback).performClick();
        assertEquals(Mobihelp.ACTION_SHOW_FEEDBACK, nextStarted(activity).getAction());
        // Feedback opens the feedback screen and puts the next prompt 3 days ahead.
        assertEquals(now + 3 * 24 * 60 * 60, common.getLong("next_time_show_rate_me_button", 0), 2);

        common.edit().putLong("next_time_show_rate_me_button", 0).commit();
        Dialog dialog = resumeSecondsAfterShare(controller, 20);
        dialog.findViewById(R.id.action_rate_me).performClick();
        assertEquals("market://details?id=com.fendaren.main", nextStarted(activity).getDataString());
        // Rate me opens the store and sets the next time to Long.MAX_VALUE, so the time check
        // never passes again.
        assertEquals(Long.MAX_VALUE, common.getLong("next_time_show_rate_me_button", 0));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void feedbackMenuShowsUnreadIconAndOpensFeedback() throws Exception {
        DetailActivity activity = open("menu.gif").get();
        Mobihelp.setUnreadCount(2);
        RoboMenu menu = new RoboMenu(activity);
        // onCreateOptionsMenu is called on a new RoboMenu for each count, as the icon is read when
        // the menu is built.
        activity.onCreateOptionsMenu(menu);
        BitmapDrawable icon = (BitmapDrawable) menu.findItem(R.id.menu_feedback).getIcon();
        // With unread messages the icon's centre pixel is orange; with none it is white.
        assertEquals(0xFFFF9800, icon.getBitmap().getPixel(icon.getBitmap().getWidth() / 2, icon.getBitmap().getHeight() / 2));

        Mobihelp.setUnreadCount(0);
        menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        icon = (BitmapDrawable) menu.findItem(R.id.menu_feedback).getIcon();
        assertEquals(0xFFFFFFFF, icon.getBitmap().getPixel(icon.getBitmap().getWidth() / 2, icon.getBitmap().getHeight() / 2));

        // True means the screen handled the item itself.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_feedback)));
        assertEquals(Mobihelp.ACTION_SHOW_FEEDBACK, nextStarted(activity).getAction());
    }
}
