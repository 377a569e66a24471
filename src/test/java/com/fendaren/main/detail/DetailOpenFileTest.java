/*
 * Opens DetailActivity with a VIEW intent on a file made in a temporary folder and checks the
 * state the screen reaches by the end of setup. For a real GIF that is the first frame drawn, the
 * editor enabled and the repetition bar set from the GIF's duration; for text with a .gif name it
 * is the not-a-GIF dialog and the finish that dismissing it leads to.
 */
package com.fendaren.main.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fendaren.main.R;
import com.fendaren.main.TestGifs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * A GIF opened from another app goes straight to the editor; a file that is not a GIF
 * closes the screen after the "not a GIF" dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailOpenFileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private DetailActivity open(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        // setup runs create through resume, so both tests read the screen as it stands right after
        // opening.
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    @Test
    public void viewIntentOnGifShowsEditorWithRepetitionFromDuration() throws Exception {
        // Frames red, green, blue, yellow of 25/100 s: 1000 ms.
        File gif = TestGifs.make(tmp.newFile("colours.gif"), 40, 30, 4, 25);
        // The bar's progress is (repetition - 1) * 10, so 4 repetitions read as 30.
        int repetition = 4;

        DetailActivity activity = open(gif);

        // The GIF shows its first frame.
        Bitmap shown = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Drawable drawable = ((ImageView) activity.findViewById(R.id.gif)).getDrawable();
        // Drawing into a 4x4 bitmap and reading the centre pixel (2, 2) shows which frame is
        // shown: red, the first.
        drawable.setBounds(0, 0, 4, 4);
        drawable.draw(new Canvas(shown));
        assertEquals(Color.RED, shown.getPixel(2, 2));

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
        // The name ends in .gif but the content is text, so the check goes by the content.
        Files.write(text.toPath(), "just some text, not an image".getBytes("UTF-8"));

        DetailActivity activity = open(text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.title_not_gif),
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());

        dialog.dismiss();
        // The dismiss listener's work runs on the looper, so idling it is needed before the screen
        // is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
