package com.fendaren.main.detail;

import android.widget.RelativeLayout;

import com.fendaren.main.EventBus;

/**
 * Injects EditorView: the RelativeLayout members first, then the event bus.
 */
public final class EditorViewMembersInjector implements dagger.a_2<EditorView> {
    private final dagger.a_2<RelativeLayout> relativeLayoutMembersInjector;

    private final a.a.a_2<EventBus> modelProvider;

    public EditorViewMembersInjector(
            dagger.a_2<RelativeLayout> relativeLayoutMembersInjector,
            a.a.a_2<EventBus> modelProvider) {
        assert relativeLayoutMembersInjector != null;
        this.relativeLayoutMembersInjector = relativeLayoutMembersInjector;
        assert modelProvider != null;
        this.modelProvider = modelProvider;
    }

    @Override
    public void injectMembers(EditorView instance) {
        injectEditorView(instance);
    }

    public static dagger.a_2<EditorView> create(
            dagger.a_2<RelativeLayout> relativeLayoutMembersInjector,
            a.a.a_2<EventBus> modelProvider) {
        return new EditorViewMembersInjector(relativeLayoutMembersInjector, modelProvider);
    }

    public void injectEditorView(EditorView instance) {
        // This null check always runs, unlike the constructor's assertions.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            relativeLayoutMembersInjector.injectMembers(instance);
            instance.eventBus = modelProvider.b();
        }


    }
}
