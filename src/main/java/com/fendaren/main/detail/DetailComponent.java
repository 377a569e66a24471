/*
 * Adds three injection methods, for DetailActivity, EditorView and ShareView, on top of
 * DetailComponentBase.
 */
package com.fendaren.main.detail;

public interface DetailComponent extends DetailComponentBase {
    void injectDetailActivity(DetailActivity detailActivity);

    void injectEditorView(EditorView editorView);

    void injectShareView(ShareView shareView);
}
