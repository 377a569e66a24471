/*
 * Fills EditorView's injectable fields: the RelativeLayout injector runs first, then eventBus is
 * set from the provider. DaggerDetailComponent passes a no-op superclass injector and its scoped
 * EventBus provider, so every editor view it injects receives the shared bus.
 */
package com.fendaren.main.detail;

import android.widget.RelativeLayout;

import com.fendaren.main.EventBus;

public final class EditorViewMembersInjector implements dagger.MembersInjector<EditorView> {
    private final dagger.MembersInjector<RelativeLayout> relativeLayoutMembersInjector;

    private final javax.inject.Provider<EventBus> eventBusProvider;

    public EditorViewMembersInjector(
            dagger.MembersInjector<RelativeLayout> relativeLayoutMembersInjector,
            javax.inject.Provider<EventBus> eventBusProvider) {
        // Asserts run only when assertions are enabled; otherwise a null argument is stored and
        // surfaces only at injection time.
        assert relativeLayoutMembersInjector != null;
        this.relativeLayoutMembersInjector = relativeLayoutMembersInjector;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    @Override
    public void injectMembers(EditorView instance) {
        injectEditorView(instance);
    }

    public static dagger.MembersInjector<EditorView> create(
            dagger.MembersInjector<RelativeLayout> relativeLayoutMembersInjector,
            javax.inject.Provider<EventBus> eventBusProvider) {
        return new EditorViewMembersInjector(relativeLayoutMembersInjector, eventBusProvider);
    }

    public void injectEditorView(EditorView instance) {
        // A null target raises NullPointerException before anything is injected.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            relativeLayoutMembersInjector.injectMembers(instance);
            instance.eventBus = eventBusProvider.get();
        }


    }
}
