/*
 * Forwards errors from an Rx stream to the grid view's onRequestFailed, which logs them and clears
 * the loading flag.
 */
package com.fendaren.main.widget;

class ErrorHandler implements rx.functions.Action1<Throwable> {

    final GifGridView owner;

    ErrorHandler(GifGridView owner) {
        this.owner = owner;
    }

    @Override
    public void call(Throwable error) {
        owner.onRequestFailed(error);
    }
}
