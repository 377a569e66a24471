/*
 * Forwards a compound button's check change, together with the button itself, to
 * EditorView.onCheckedChanged so the view can tell which toggle fired.
 */
package com.fendaren.main.detail;

import android.widget.CompoundButton;

class EditorThirdCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final EditorView$$ViewBinder binder;
    final EditorView view;

    EditorThirdCheckedChangeListener(EditorView$$ViewBinder binder, EditorView view) {
        this.binder = binder;
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        view.onCheckedChanged(compoundButton, b);
    }
}
