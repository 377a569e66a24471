/*
 * Screen that takes one GIF from download, through editing, to a converted MP4 that is ready to
 * share. onCreate gets the GifMeta from saved state or from the launching intent, builds the
 * DetailComponent that child views pull through getSystemService, and then inflates the layout. On
 * every start it subscribes to the event bus and calls refreshState. refreshState derives a Status
 * from whether mp4File exists on disk and whether gifMeta has a local URI, then shows the share
 * panel, sets up the editor or starts a download. Download and conversion run as Rx streams
 * observed on the main thread, and separate action objects that receive this activity handle their
 * progress, errors and completion.
 */
package com.fendaren.main.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.freshdesk.mobihelp.Mobihelp;
import com.fendaren.main.AppComponent;
import com.fendaren.main.EventBus;
import com.fendaren.main.GifLauncher;
import com.fendaren.main.R;
import com.fendaren.main.base.BaseActivity;
import com.fendaren.main.codec.EncodeBuilder;
import com.fendaren.main.codec.EncodeOptions;
import com.fendaren.main.download.Downloader;
import com.fendaren.main.model.GifMeta;
import com.fendaren.main.service.SystemServices;
import com.fendaren.main.util.Analytics;
import com.fendaren.main.widget.BetterViewAnimator;

import java.io.File;
import java.io.IOException;
import java.security.InvalidParameterException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifError;
import pl.droidsonroids.gif.GifIOException;
import rx.android.schedulers.AndroidSchedulers;

public class DetailActivity extends BaseActivity {

    Downloader downloader;
    EventBus eventBus;
    @Bind(R.id.gif_view)
    GifView gifView;
    @Bind(R.id.editor_view)
    EditorView editorView;
    @Bind(R.id.progress)
    ProgressBar progressBar;
    @Bind(R.id.control_container)
    BetterViewAnimator controlContainer;
    @Bind(R.id.play)
    Button playButton;
    /**
     * Source of everything on this screen; refreshState throws if it is still null, so onCreate
     * must obtain it from saved state or from the intent.
     */
    GifMeta gifMeta;
    /**
     * The converted output; only its existence on disk, not a non-null value alone, marks the GIF
     * as converted.
     */
    File mp4File;
    private DetailComponent component;
    /**
     * Held in seconds since the epoch; onResume uses it to decide whether to offer the rating
     * dialog and then resets it to zero.
     */
    long lastPromptTime;

    /**
     * Length of one GIF loop in milliseconds, as read in setupEditor; it stays 0 until then, and
     * computeRepetition is only reached while it is positive.
     */
    private int gifDuration;

    /**
     * Offers to report the failure or to cancel, then reruns refreshState so the screen shows
     * whatever state the files on disk now imply.
     */
    final void showConvertFailed() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.title_convert_failed)
                .setMessage(R.string.msg_convert_failed)
                .setPositiveButton(R.string.action_report_to_developer, new ErrorReportClickListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        refreshState();
    }

    /**
     * Any name that SystemServices.isServiceName accepts resolves to this screen's
     * DetailComponent. EditorView and ShareView cast the result of
     * SystemServices.getService(getContext()) to DetailComponent while they finish inflating.
     */
    @Override
    public Object getSystemService(String name) {
        return SystemServices.isServiceName(name) ? component : super.getSystemService(name);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the intent, so a recreated activity keeps its meta and
        // its converted file.
        if (savedInstanceState != null) {
            gifMeta = savedInstanceState.getParcelable("meta");
            String path = savedInstanceState.getString("mp4file");
            if (path != null)
                mp4File = new File(path);
        } else if (getIntent() != null) {
            String action = getIntent().getAction();
            Uri uri = null;
            // VIEW intents carry the GIF as their data URI and SEND intents carry it in
            // EXTRA_STREAM; without either URI, the GifMeta must come from the download-info
            // extra.
            if (Intent.ACTION_VIEW.equals(action)) {
                uri = getIntent().getData();
            } else if (Intent.ACTION_SEND.equals(action)) {
                uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
            }

            if (uri != null) {
                gifMeta = new GifMeta(uri);
            } else {
                gifMeta = getIntent().getParcelableExtra("arg.gif_download_info");
            }
        }
        // component must exist before setContentView, because the inflated EditorView and
        // ShareView fetch it in onFinishInflate.
        component = DaggerDetailComponent.builder()
                .appComponent((AppComponent) SystemServices.getService(getApplicationContext()))
                .activityModule(new DetailActivityModule(gifMeta))
                .build();
        component.injectDetailActivity(this);
        setContentView(R.layout.activity_detail);
        // The @Bind fields stay null until this call, after the layout has been inflated.
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbar_feedback, menu);
        MenuItem item = menu.findItem(R.id.menu_feedback);
        if (item != null) {
            // Shows the unread icon whenever the feedback library reports at least one unread
            // reply.
            item.setIcon(Mobihelp.getUnreadCount(this) > 0 ? R.drawable.feedback_unread : R.drawable.feedback);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        // Up navigation behaves like Back, the feedback item opens the feedback screen, and any
        // other item goes to the base class.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            ret = true;
        } else if (item.getItemId() == R.id.menu_feedback) {
            Mobihelp.showFeedback(this);
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @OnClick(R.id.play)
    public void onPlay(View view) {
        // Checks that the file exists on disk, not only that the field is set, so a stale path is
        // not launched.
        if (mp4File != null && mp4File.exists()) {
            GifLauncher.launch(this, mp4File, gifMeta);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Offers the rating dialog only when the user returns between 8 and 180 seconds after
        // lastPromptTime. With lastPromptTime 1000 and now 1050, 1180 > 1050 and 1008 < 1050, so
        // it goes on; at 1005 or 1200 it does not. A lastPromptTime of 0 never matches, so
        // resetting it makes each window fire once.
        long currSecond = System.currentTimeMillis() / 1000;
        if (lastPromptTime + 180 > currSecond && lastPromptTime + 8 < currSecond) {
            lastPromptTime = 0;
            int count = getSharedPreferences("common", MODE_PRIVATE)
                    .getInt("share_count", 0);
            // The dialog also needs at least three shares recorded under share_count in the common
            // preferences.
            if (count >= 3) {
                RateMeHelper.showRateDialog(this);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones onCreate reads back; the file is saved as an absolute path
        // string.
        if (gifMeta != null) {
            outState.putParcelable("meta", gifMeta);
        }
        if (mp4File != null) {
            outState.putString("mp4file", mp4File.getAbsolutePath());
        }
    }

    /**
     * Enables the editor and shows the GIF, then opens it a second time only to read its loop
     * duration, recycling that drawable straight away. A file that is not a GIF brings up the
     * not-GIF dialog. Any other read error is only printed, which leaves the duration at 0 and the
     * repetition unchanged.
     */
    private void setupEditor() {
        editorView.setReadyForConverting(true);
        gifView.loadGif(gifMeta);
        try {
            GifDrawable drawable = new GifDrawable(getContentResolver(), gifMeta.getUri());
            gifDuration = drawable.getDuration();
            drawable.recycle();
            editorView.setGifDuration(gifDuration);
            // Presetting the repetition divides by gifDuration, so it is skipped when the duration
            // is 0.
            if (gifDuration > 0) {
                editorView.setRepetition(computeRepetition());
            }
        } catch (GifIOException e) {
            if (e.reason != null && e.reason.getErrorCode() == GifError.NOT_GIF_FILE.getErrorCode()) {
                showNotGifDialog();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the GIF preview with a full-screen-kind frame taken from the converted MP4.
     */
    private void showShareThumbnail() {
        Bitmap bmp = ThumbnailUtils.createVideoThumbnail(mp4File.getPath(), MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
        gifView.showBitmap(bmp);
    }

    /**
     * An existing mp4File means the GIF is converted; otherwise a null gifMeta.getUri() means it
     * still has to be downloaded; otherwise it is ready to edit. The play button is visible only
     * in the converted state.
     */
    final void refreshState() {
        if (gifMeta == null) {
            throw new InvalidParameterException("invalid gif info");
        }

        Status status;

        if (mp4File != null && mp4File.exists()) {
            status = Status.ST_CONVERTED;
        } else if (gifMeta.getUri() == null) {
            status = Status.ST_DOWNLOADING;
        } else {
            status = Status.ST_DOWNLOADED;
        }

        playButton.setVisibility(status == Status.ST_CONVERTED ? View.VISIBLE : View.GONE);

        switch (status) {
            case ST_CONVERTED:
                // show share view
                Analytics.trackScreen("/share");
                controlContainer.setDisplayedChildId(R.id.share_view);
                showShareThumbnail();
                break;

            case ST_DOWNLOADED:
                Analytics.trackScreen("/edit");
                controlContainer.setDisplayedChildId(R.id.editor_view);
                setupEditor();
                break;

            case ST_DOWNLOADING:
                Analytics.trackScreen("/download");
                controlContainer.setDisplayedChildId(R.id.editor_view);
                startDownload();
                break;
        }
    }

    /**
     * Shows the preview, locks the editor with a downloading label, and downloads the remote file
     * to outputGifFile. Progress, errors and completion are handled on the main thread. Nothing
     * starts when gifMeta has no remote URI.
     */
    private void startDownload() {
        gifView.loadGif(gifMeta);
        Uri gifUri = gifMeta.getGifUri();
        if (gifUri != null) {
            editorView.setReadyForConverting(false);
            File dst = outputGifFile();
            Analytics.sendHit(Analytics.startEvent("download"));
            progressBar.setVisibility(View.VISIBLE);
            // Added to the activity's subscriptions alongside the event-bus subscription.
            getSubscriptions()
                    .add(downloader.download(gifUri, dst)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ProgressUpdateAction(this), new DownloadErrorAction(this, gifUri), new DownloadCompleteAction(this, dst)));
        }
    }

    /**
     * Each call adds a new subscription; onStart calls this before refreshState.
     */
    private void observeEvents() {
        getSubscriptions()
                .add(eventBus.observable().subscribe(new ConvertEventAction(this)));
    }

    /**
     * Places the MP4 in the public Movies directory, named after the URI's last segment with
     * everything up to a '/' dropped and the extension replaced. For example, clips/cat.gif gives
     * cat.mp4 and cat gives cat.mp4; .hidden, whose only dot is at index 0, gives .hidden.mp4.
     */
    private File outputFile(Uri uri) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        // Creates the directory when it is missing; the result of mkdirs is not checked.
        dir.mkdirs();

        String fileName = uri.getLastPathSegment();
        int lastSlashIndex = fileName.lastIndexOf('/');
        if (lastSlashIndex >= 0) {
            fileName = fileName.substring(lastSlashIndex + 1);
        }

        int extensionIndex = fileName.lastIndexOf('.');
        if (extensionIndex <= 0) {
            fileName += ".mp4";
        } else {
            fileName = fileName.substring(0, extensionIndex) + ".mp4";
        }

        return new File(dir, fileName);
    }

    /**
     * Downloaded GIFs go to the public Pictures directory and are named by the meta's slug, so a
     * given slug always maps to the same file.
     */
    private File outputGifFile() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return new File(dir, gifMeta.getSlug() + ".gif");
    }

    /**
     * Encodes the local GIF into the file chosen by outputFile, delivering progress, errors and
     * completion on the main thread. It requires gifMeta to have a local URI.
     */
    void startConversion(EncodeOptions options) {
        Uri gifUri = gifMeta.getUri();
        if (gifUri == null) {
            throw new RuntimeException("todo");
        }

        // fix repetition, only for a positive duration as in setupEditor
        if (gifDuration > 0) {
            // With a 1500 ms GIF and a requested speed of 2, the speed is raised to 3 here.
            options.speed = Math.max(options.speed, computeRepetition());
        }

        File dst = outputFile(gifUri);
        // Records a convert event, labelled with the GIF's display URI, before encoding starts.
        Analytics.sendHit(Analytics.startEvent("convert").setLabel(gifMeta.getDisplayUri()));

        EncodeBuilder builder = new EncodeBuilder(this)
                .setUri(gifUri)
                .setDst(dst)
                .applyOptions(options);

        getSubscriptions()
                .add(builder.build()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ProgressNextAction(this), new ConvertErrorAction(this), new ConvertCompleteAction(this, dst)));
    }

    /**
     * Dismissing this dialog runs DetailDismissListener with this activity.
     */
    private void showNotGifDialog() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.title_not_gif)
                .setMessage(R.string.msg_not_gif)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DetailDismissListener(this))
                .show();
    }

    /**
     * Smallest loop count whose total reaches at least 4000 ms. A 1500 ms GIF gives 3999/1500 + 1
     * = 3 loops (4500 ms), 1000 ms gives 4 loops and 5000 ms gives 1. gifDuration must be
     * positive.
     */
    private int computeRepetition() {
        return 3999 / gifDuration + 1;
    }

    /**
     * Subscribes to the bus and re-derives the state on every start, including when the user
     * returns from the player.
     */
    @Override
    protected void onStart() {
        super.onStart();
        observeEvents();
        refreshState();
    }

    /**
     * The states that refreshState can derive; none of them is stored, because each call
     * recomputes the state from mp4File and gifMeta.
     */
    enum Status {
        ST_DOWNLOADING,
        ST_DOWNLOADED,
        ST_CONVERTED,
    }
}
