/*
 * Requests the page at offset 0; it is posted from onAttachedToWindow rather than called there
 * directly.
 */
package com.fendaren.main.widget;

class FirstPageLoader implements Runnable {

    final AsyncRecyclerView owner;

    FirstPageLoader(AsyncRecyclerView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadPage(0);
    }
}
