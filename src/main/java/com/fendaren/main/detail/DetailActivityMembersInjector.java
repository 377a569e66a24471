package com.fendaren.main.detail;

import com.fendaren.main.EventBus;
import com.fendaren.main.base.BaseActivity;
import com.fendaren.main.download.Downloader;

/**
 * Fills DetailActivity: BaseActivity members first, then the downloader and the event bus.
 */
public final class DetailActivityMembersInjector implements dagger.a_2<DetailActivity> {
    private final dagger.a_2<BaseActivity> baseMembersInjector;

    private final a.a.a_2<Downloader> downloadProvider;

    private final a.a.a_2<EventBus> modelProvider;

    public DetailActivityMembersInjector(
            dagger.a_2<BaseActivity> baseMembersInjector,
            a.a.a_2<Downloader> downloadProvider,
            a.a.a_2<EventBus> modelProvider) {
        assert baseMembersInjector != null;
        this.baseMembersInjector = baseMembersInjector;
        assert downloadProvider != null;
        this.downloadProvider = downloadProvider;
        assert modelProvider != null;
        this.modelProvider = modelProvider;
    }

    @Override
    public void injectMembers(DetailActivity instance) {
        injectDetailActivity(instance);
    }

    public static dagger.a_2<DetailActivity> create(
            dagger.a_2<BaseActivity> baseMembersInjector,
            a.a.a_2<Downloader> downloadProvider,
            a.a.a_2<EventBus> modelProvider) {
        return new DetailActivityMembersInjector(
                baseMembersInjector, downloadProvider, modelProvider);
    }

    public void injectDetailActivity(DetailActivity instance) {
        // This null check always runs, unlike the constructor's assertions.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // BaseActivity's own fields are injected before the subclass fields.
            baseMembersInjector.injectMembers(instance);
            instance.downloader = downloadProvider.b();
            instance.eventBus = modelProvider.b();
        }


    }
}
