/*
 * Checks how BitmapScaleConfig.compute maps a source onto a target for CENTER_CROP and
 * CENTER_INSIDE, how BitmapScaler.drawScaled paints with that mapping, and how fitSize adjusts a
 * requested size to an aspect ratio.
 */
package com.fendaren.common.graphics;

import static android.widget.ImageView.ScaleType.CENTER_CROP;
import static android.widget.ImageView.ScaleType.CENTER_INSIDE;
import static android.widget.ImageView.ScaleType.FIT_XY;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapScalerTest {

    @Test
    public void computeCropsTheSourceOrFitsItInsideTheTarget() throws Exception {
        // CENTER_CROP scales by max(100/400, 100/300) = 1/3, so a 300x300 square centred in the
        // 400-wide source, from x 50 to 350, fills the 100x100 target.
        BitmapScaleConfig crop = BitmapScaleConfig.compute(400, 300, 100, 100, CENTER_CROP);
        assertEquals(new Rect(50, 0, 350, 300), crop.srcRect);
        assertEquals(new Rect(0, 0, 100, 100), crop.dstRect);
        // CENTER_INSIDE scales by min(100/400, 100/300) = 1/4, giving 100x75 centred vertically:
        // the top is (100 - 75) / 2 = 12.5, kept as 12, and the bottom is 12 + 75 = 87.
        BitmapScaleConfig inside = BitmapScaleConfig.compute(400, 300, 100, 100, CENTER_INSIDE);
        assertEquals(new Rect(0, 0, 400, 300), inside.srcRect);
        assertEquals(new Rect(0, 12, 100, 87), inside.dstRect);
        // Equal source and target sizes need no scaling and give null.
        assertNull(BitmapScaleConfig.compute(100, 100, 100, 100, CENTER_CROP));
    }

    @Test(expected = BitmapScaleException.class)
    public void computeRejectsOtherScaleTypes() throws Exception {
        BitmapScaleConfig.compute(400, 300, 100, 100, FIT_XY);
    }

    @Test
    public void drawScaledLetterboxesCenterInsideInBlack() throws Exception {
        Bitmap red = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        BitmapScaleConfig inside = BitmapScaleConfig.compute(400, 300, 100, 100, CENTER_INSIDE);
        // into a given bitmap, and into a new one of the target size
        for (Bitmap dst : new Bitmap[]{Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), null}) {
            // A null dst gets a new bitmap of the target size; y 5 and y 95 fall in the black
            // bands above 12 and below 87.
            dst = BitmapScaler.drawScaled(red, dst, inside);
            assertEquals(100, dst.getHeight());
            assertEquals(Color.BLACK, dst.getPixel(50, 5));
            assertEquals(Color.RED, dst.getPixel(50, 50));
            assertEquals(Color.BLACK, dst.getPixel(50, 95));
        }
    }

    @Test
    public void drawScaledCropsIntoANewBitmapOfTheTargetSize() throws Exception {
        Bitmap src = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.RED);
        // If the crop did not skip x 0 to 49, the cleared columns would give a transparent left
        // edge instead of red.
        src.setPixels(new int[50 * 300], 0, 50, 0, 0, 50, 300); // left 50 columns clear
        Bitmap dst = BitmapScaler.drawScaled(src, null, BitmapScaleConfig.compute(400, 300, 100, 100, CENTER_CROP));
        assertEquals(100, dst.getWidth());
        assertEquals(100, dst.getHeight());
        assertEquals(Color.RED, dst.getPixel(0, 50));
    }

    @Test
    public void fitSizeTakesTheRatioForCropAndInsideOnly() {
        // CENTER_CROP keeps the result within the requested box: 100x100 at 16:9 keeps width 100,
        // and the height 100 * 9 / 16 = 56.25 is truncated to 56.
        assertArrayEquals(new int[]{100, 56}, BitmapScaler.fitSize(new int[]{100, 100}, 16, 9, CENTER_CROP));
        // CENTER_INSIDE makes the result cover the box: height 100 stays, and the width 100 * 16 /
        // 9 = 177.7 becomes 177.
        assertArrayEquals(new int[]{177, 100}, BitmapScaler.fitSize(new int[]{100, 100}, 16, 9, CENTER_INSIDE));
        assertArrayEquals(new int[]{177, 100}, BitmapScaler.fitSize(new int[]{400, 100}, 16, 9, CENTER_CROP));
        assertArrayEquals(new int[]{400, 225}, BitmapScaler.fitSize(new int[]{400, 100}, 16, 9, CENTER_INSIDE));
        // Other scale types and a zero ratio side leave the size unchanged.
        assertArrayEquals(new int[]{100, 100}, BitmapScaler.fitSize(new int[]{100, 100}, 16, 9, FIT_XY));
        assertArrayEquals(new int[]{100, 100}, BitmapScaler.fitSize(new int[]{100, 100}, 0, 9, CENTER_CROP));
    }
}
