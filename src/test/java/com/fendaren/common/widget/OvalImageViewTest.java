/*
 * Checks that OvalImageView clips its drawable to the ellipse filling its bounds and rings that
 * ellipse with a white border, by drawing a solid red bitmap through the view and reading single
 * pixels back from the output.
 */
package com.fendaren.common.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OvalImageViewTest {

    @Test
    public void drawsImageInsideOvalWithWhiteBorderAndClearCorners() {
        // the 2dp border is 2px at Robolectric's default mdpi density
        assertEquals(1f, RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density, 0f);
        Bitmap red = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        OvalImageView view = new OvalImageView(RuntimeEnvironment.getApplication());
        // FIT_XY stretches the 10x10 bitmap over the whole 100x60 view, so every point inside the
        // ellipse has the image to show.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageBitmap(red);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 60);

        Bitmap out = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));

        // A point one pixel in from each corner lies outside the ellipse centred at (50,30) with
        // radii 50 and 30: for (1,1), (49/50)² + (29/30)² ≈ 1.89, which is over 1.
        for (int[] corner : new int[][]{{1, 1}, {98, 1}, {1, 58}, {98, 58}}) {
            assertEquals(0, Color.alpha(out.getPixel(corner[0], corner[1])));
        }
        assertEquals(Color.RED, out.getPixel(50, 30));
        // (50,1) and (1,30) sit at the top and left ends of the ellipse, within the 2px border,
        // while (50,5) is just past the border and shows the image again.
        assertEquals(Color.WHITE, out.getPixel(50, 1));
        assertEquals(Color.WHITE, out.getPixel(1, 30));
        assertEquals(Color.RED, out.getPixel(50, 5));
    }
}
