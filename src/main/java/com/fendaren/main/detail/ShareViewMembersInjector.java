package com.fendaren.main.detail;

import android.support.v7.widget.RecyclerView;

import com.fendaren.main.EventBus;

/**
 * Injects ShareView: the RecyclerView members first, then the event bus.
 */
public final class ShareViewMembersInjector implements dagger.MembersInjector<ShareView> {
    private final dagger.MembersInjector<RecyclerView> recyclerViewMembersInjector;

    private final javax.inject.Provider<EventBus> modelProvider;

    public ShareViewMembersInjector(
            dagger.MembersInjector<RecyclerView> recyclerViewMembersInjector,
            javax.inject.Provider<EventBus> modelProvider) {
        assert recyclerViewMembersInjector != null;
        this.recyclerViewMembersInjector = recyclerViewMembersInjector;
        assert modelProvider != null;
        this.modelProvider = modelProvider;
    }

    @Override
    public void injectMembers(ShareView instance) {
        injectShareView(instance);
    }

    public static dagger.MembersInjector<ShareView> create(
            dagger.MembersInjector<RecyclerView> recyclerViewMembersInjector,
            javax.inject.Provider<EventBus> modelProvider) {
        return new ShareViewMembersInjector(recyclerViewMembersInjector, modelProvider);
    }

    public void injectShareView(ShareView instance) {
        // This null check always runs, unlike the constructor's assertions.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            recyclerViewMembersInjector.injectMembers(instance);
            instance.eventBus = modelProvider.get();
        }


    }
}
