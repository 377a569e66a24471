/*
 * Wraps a GridLayoutManager and reports when its last item is on screen, which AsyncRecyclerView
 * uses to decide when to request another page.
 */
package com.fendaren.main.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class GridLayoutProvider implements LayoutProvider {

    private GridLayoutManager gridLayoutManager;

    public GridLayoutProvider(Context context, int spanCount) {
        gridLayoutManager = new GridLayoutManager(context, spanCount);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return getGridLayoutManager();
    }

    // An empty list also counts as being at the end.
    @Override
    public boolean isAtEnd() {
        final int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
        final int visibleItemCount = gridLayoutManager.getChildCount();
        final int totalItemCount = gridLayoutManager.getItemCount();
        // For example, 20 items with first visible position 14 and 6 attached children gives 20 <=
        // 20, so it is at the end. With items but no children the first position is -1 and the
        // test is false.
        return totalItemCount <= 0 || (totalItemCount <= (firstVisibleItem + visibleItemCount));
    }

    public GridLayoutManager getGridLayoutManager() {
        return gridLayoutManager;
    }
}
