/*
 * Lets callers switch the displayed child of a ViewAnimator by view id instead of by index.
 */
package com.fendaren.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewAnimator;

/**
 * A ViewAnimator that shows a child by its id.
 */
public class BetterViewAnimator extends ViewAnimator {

    public BetterViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayedChildId(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == id) {
                // When that child is already showing, no call is made, so the displayed child is
                // not reset.
                if (getDisplayedChild() != i) {
                    setDisplayedChild(i);
                }
                return;
            }
        }
        // An id that matches no child is a caller error and throws.
        throw new IllegalArgumentException("No view with id " + id);
    }
}
