package com.fendaren.main.detail;

import android.support.v7.widget.RecyclerView;

import com.fendaren.main.EventBus;

/**
 * Injects ShareView: the RecyclerView members first, then the event bus.
 */
public final class ShareViewMembersInjector implements dagger.a_2<ShareView> {
    private final dagger.a_2<RecyclerView> recyclerViewMembersInjector;

    private final a.a.a_2<EventBus> modelProvider;

    public ShareViewMembersInjector(
            dagger.a_2<RecyclerView> recyclerViewMembersInjector,
            a.a.a_2<EventBus> modelProvider) {
        assert recyclerViewMembersInjector != null;
        this.recyclerViewMembersInjector = recyclerViewMembersInjector;
        assert modelProvider != null;
        this.modelProvider = modelProvider;
    }

    @Override
    public void injectMembers(ShareView instance) {
        injectShareView(instance);
    }

    public static dagger.a_2<ShareView> create(
            dagger.a_2<RecyclerView> recyclerViewMembersInjector,
            a.a.a_2<EventBus> modelProvider) {
        return new ShareViewMembersInjector(recyclerViewMembersInjector, modelProvider);
    }

    public void injectShareView(ShareView instance) {
        // This null check always runs, unlike the constructor's assertions.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            recyclerViewMembersInjector.injectMembers(instance);
            instance.eventBus = modelProvider.b();
        }


    }
}
