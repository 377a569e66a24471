/*
 * Starts StubServer and the launcher activity on a 360x640dp xhdpi screen, then waits until the
 * first pager page has cells and none of them still shows its progress view. After that it draws
 * the window's decor view into a bitmap of the same size and writes it out as a PNG file.
 */
package com.fendaren.main;

import static com.fendaren.main.StubServer.waitFor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command, not a test (surefire leaves it out of `mvn test`): starts the
 * stand-in server, opens the launcher activity, lets the first page load and saves the screen to
 * target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        final ViewGroup grid = (ViewGroup) ((ViewPager) activity.findViewById(R.id.pager)).getChildAt(0);
        // Returns false while any cell is still loading and also while no cells exist yet, so an
        // empty grid keeps the wait going.
        waitFor(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (grid.getChildAt(i).findViewById(R.id.progress).getVisibility() != View.GONE) {
                    return false;
                }
            }
            return grid.getChildCount() > 0;
        });
        // Drawing the decor view captures the whole window, the toolbar and the pager alike, not
        // just the grid.
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
