package com.fendaren.main.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fendaren.main.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Job 5: a GIF opened from another app goes straight to the editor; a file that is not a GIF
 * closes the screen after the "not a GIF" dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailOpenFileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private DetailActivity open(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    @Test
    public void viewIntentOnGifShowsEditorWithRepetitionFromDuration() throws Exception {
        File gif = tmp.newFile("cat_wave.gif");
        Files.copy(new File("stubs/gifs/cat_wave.gif").toPath(), gif.toPath(), StandardCopyOption.REPLACE_EXISTING);
        int duration = new GifDrawable(gif).getDuration();
        int repetition = 3999 / duration + 1;

        DetailActivity activity = open(gif);

        assertTrue(activity.findViewById(R.id.btn_next).isEnabled());
        assertTrue(activity.findViewById(R.id.seek_repetition).isEnabled());
        assertEquals((repetition - 1) * 10, ((SeekBar) activity.findViewById(R.id.seek_repetition)).getProgress());
        assertEquals(repetition + " repetitions",
                ((TextView) activity.findViewById(R.id.label_repetition)).getText().toString());
        assertEquals(R.id.editor_view, activity.controlContainer.getCurrentView().getId());
    }

    @Test
    public void viewIntentOnNonGifShowsDialogAndDismissingItFinishes() throws Exception {
        File text = tmp.newFile("notes.gif");
        Files.write(text.toPath(), "just some text, not an image".getBytes("UTF-8"));

        DetailActivity activity = open(text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.title_not_gif),
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());

        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
