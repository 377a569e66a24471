/*
 * Frame layout that measures itself to a width-to-height ratio, 1:1 by default, within whatever
 * the parent allows, and then measures its children at that exact size. setAspectRatio changes the
 * ratio and asks for a new layout only when the ratio really differs.
 */
package com.fendaren.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FixedAspectRatioFrameLayout extends FrameLayout {

    private int ratioWidth = 1;
    private int ratioHeight = 1;

    public FixedAspectRatioFrameLayout(Context context) {
        this(context, null /* attrs */);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr,
                                       int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // An unspecified dimension counts as unbounded, so the ratio alone decides it.
        int widthSize = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = heightMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(heightMeasureSpec);
        int width, height;
        // When the parent fixes both sides, the ratio is ignored.
        if (heightMode == MeasureSpec.EXACTLY && widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
            height = heightSize;
        } else if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
            width = height * ratioWidth / ratioHeight;
            width = Math.min(width, widthSize);
            height = width * ratioHeight / ratioWidth;
        } else if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
            height = width * ratioHeight / ratioWidth;
            height = Math.min(height, heightSize);
            width = height * ratioWidth / ratioHeight;
        } else {
            // Neither side is fixed, so the products are compared as longs because an unspecified
            // size is Integer.MAX_VALUE. Whichever limit is tighter for the ratio sets both sizes.
            if ((long) widthSize * ratioHeight > (long) heightSize * ratioWidth) {
                width = heightSize * ratioWidth / ratioHeight;
                height = heightSize;
            } else {
                width = widthSize;
                height = widthSize * ratioHeight / ratioWidth;
            }
        }
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * Set aspect ratio of this view, the default ratio is 1:1.
     *
     * @param w Relative horizontal size
     * @param h Relative vertical size
     */
    public void setAspectRatio(int w, int h) {
        // Comparing cross products treats 2:2 and 1:1 as equal, so no relayout happens in that
        // case; w and h become divisors in onMeasure.
        if (ratioWidth * h != ratioHeight * w) {
            ratioWidth = w;
            ratioHeight = h;
            requestLayout();
        }
    }
}
