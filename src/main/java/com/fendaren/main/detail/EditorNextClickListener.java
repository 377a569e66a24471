/*
 * Sends clicks on the editor's next button to EditorView.onNextClicked. DebouncingOnClickListener
 * ignores rapid repeat clicks that arrive right after one has been handled.
 */
package com.fendaren.main.detail;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EditorNextClickListener extends DebouncingOnClickListener {

    final EditorView$$ViewBinder binder;
    final EditorView view;

    EditorNextClickListener(EditorView$$ViewBinder binder, EditorView view) {
        super();
        this.binder = binder;
        this.view = view;
    }

    @Override
    public void doClick(View v) {
        view.onNextClicked(v);
    }
}
