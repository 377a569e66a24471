/*
 * Calls maybeLoadNextPage on every scroll event, leaving the owner to decide whether the end is
 * reached and another page may be requested.
 */
package com.fendaren.main.widget;

import android.support.v7.widget.RecyclerView;

class ScrollListener extends RecyclerView.OnScrollListener {

    final AsyncRecyclerView owner;

    ScrollListener(AsyncRecyclerView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        owner.maybeLoadNextPage();
    }
}
