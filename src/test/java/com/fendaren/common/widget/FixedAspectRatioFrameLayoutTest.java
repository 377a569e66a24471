/*
 * Measures a 4:3 FixedAspectRatioFrameLayout under combinations of measure-spec modes and compares
 * the measured size as "WxH".
 */
package com.fendaren.common.widget;

import static android.view.View.MeasureSpec.AT_MOST;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.UNSPECIFIED;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FixedAspectRatioFrameLayoutTest {

    /**
     * A fresh layout per call, so no earlier measurement carries over.
     */
    private static String measure(int wMode, int w, int hMode, int h) {
        FixedAspectRatioFrameLayout layout = new FixedAspectRatioFrameLayout(RuntimeEnvironment.getApplication());
        layout.setAspectRatio(4, 3);
        layout.measure(makeMeasureSpec(w, wMode), makeMeasureSpec(h, hMode));
        return layout.getMeasuredWidth() + "x" + layout.getMeasuredHeight();
    }

    @Test
    public void anExactSideSetsTheOtherByTheRatioWithinItsLimit() {
        // Two exact sides are kept even though 200x50 breaks the ratio.
        assertEquals("200x50", measure(EXACTLY, 200, EXACTLY, 50));
        assertEquals("200x150", measure(UNSPECIFIED, 0, EXACTLY, 150));
        // The exact height 300 would need a width of 400, over the 200 limit, so the width becomes
        // 200 and the height follows the ratio to 150.
        assertEquals("200x150", measure(AT_MOST, 200, EXACTLY, 300));
        assertEquals("400x300", measure(EXACTLY, 400, UNSPECIFIED, 0));
        assertEquals("200x150", measure(EXACTLY, 400, AT_MOST, 150));
    }

    @Test
    public void withoutAnExactSideTheLargestBoxOfTheRatioFits() {
        // At most 400 by 150, the height bounds the box, and 150 * 4 / 3 gives 200 wide.
        assertEquals("200x150", measure(AT_MOST, 400, AT_MOST, 150));
        assertEquals("200x150", measure(AT_MOST, 200, AT_MOST, 600));
        assertEquals("200x150", measure(AT_MOST, 200, UNSPECIFIED, 0));
        assertEquals("200x150", measure(UNSPECIFIED, 0, AT_MOST, 150));
    }
}
