/*
 * Fills ShareView's injectable fields: the RecyclerView injector runs first, then eventBus is set
 * from the provider. DaggerDetailComponent supplies its scoped EventBus provider, so share views
 * get the same bus the activity listens on and ShareViewHolder posts to.
 */
package com.fendaren.main.detail;

import android.support.v7.widget.RecyclerView;

import com.fendaren.main.EventBus;

public final class ShareViewMembersInjector implements dagger.MembersInjector<ShareView> {
    /**
     * The superclass injector is run before eventBus is set; DaggerDetailComponent passes a no-op
     * one.
     */
    private final dagger.MembersInjector<RecyclerView> recyclerViewMembersInjector;

    private final javax.inject.Provider<EventBus> eventBusProvider;

    public ShareViewMembersInjector(
            dagger.MembersInjector<RecyclerView> recyclerViewMembersInjector,
            javax.inject.Provider<EventBus> eventBusProvider) {
        // Asserts run only when assertions are enabled; otherwise a null argument is stored and
        // surfaces only at injection time.
        assert recyclerViewMembersInjector != null;
        this.recyclerViewMembersInjector = recyclerViewMembersInjector;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    @Override
    public void injectMembers(ShareView instance) {
        injectShareView(instance);
    }

    public static dagger.MembersInjector<ShareView> create(
            dagger.MembersInjector<RecyclerView> recyclerViewMembersInjector,
            javax.inject.Provider<EventBus> eventBusProvider) {
        return new ShareViewMembersInjector(recyclerViewMembersInjector, eventBusProvider);
    }

    public void injectShareView(ShareView instance) {
        // A null target raises NullPointerException before anything is injected.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            recyclerViewMembersInjector.injectMembers(instance);
            instance.eventBus = eventBusProvider.get();
        }


    }
}
