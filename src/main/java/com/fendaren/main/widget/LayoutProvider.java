/*
 * Supplies a layout manager and says whether its list is scrolled to the end.
 */
package com.fendaren.main.widget;

import android.support.v7.widget.RecyclerView;

public interface LayoutProvider {
    RecyclerView.LayoutManager getLayoutManager();

    boolean isAtEnd();
}
