/*
 * Fills the injectable fields of a DetailActivity. The BaseActivity injector runs first, then
 * downloader and eventBus are set from their providers. DaggerDetailComponent obtains it through
 * create() and calls injectMembers, which delegates to injectDetailActivity.
 */
package com.fendaren.main.detail;

import com.fendaren.main.EventBus;
import com.fendaren.main.base.BaseActivity;
import com.fendaren.main.download.Downloader;

public final class DetailActivityMembersInjector implements dagger.MembersInjector<DetailActivity> {
    private final dagger.MembersInjector<BaseActivity> baseMembersInjector;

    private final javax.inject.Provider<Downloader> downloadProvider;

    private final javax.inject.Provider<EventBus> eventBusProvider;

    public DetailActivityMembersInjector(
            dagger.MembersInjector<BaseActivity> baseMembersInjector,
            javax.inject.Provider<Downloader> downloadProvider,
            javax.inject.Provider<EventBus> eventBusProvider) {
        // Asserts run only when the runtime enables assertions, so otherwise a null argument is
        // stored and surfaces only when injection dereferences it.
        assert baseMembersInjector != null;
        this.baseMembersInjector = baseMembersInjector;
        assert downloadProvider != null;
        this.downloadProvider = downloadProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    @Override
    public void injectMembers(DetailActivity instance) {
        injectDetailActivity(instance);
    }

    public static dagger.MembersInjector<DetailActivity> create(
            dagger.MembersInjector<BaseActivity> baseMembersInjector,
            javax.inject.Provider<Downloader> downloadProvider,
            javax.inject.Provider<EventBus> eventBusProvider) {
        return new DetailActivityMembersInjector(
                baseMembersInjector, downloadProvider, eventBusProvider);
    }

    public void injectDetailActivity(DetailActivity instance) {
        // A null target is rejected with NullPointerException before any provider is asked for a
        // value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Superclass fields are injected before this class's own, and each provider's get() is
            // called once per injection.
            baseMembersInjector.injectMembers(instance);
            instance.downloader = downloadProvider.get();
            instance.eventBus = eventBusProvider.get();
        }


    }
}
