/*
 * Wires the detail screen's dependencies. The builder supplies an AppComponent and a
 * DetailActivityModule, and initialize() turns them into providers. The members injectors use
 * those providers to fill fields of DetailActivity, EditorView and ShareView. The OkHttpClient and
 * SqlBrite are fetched from the AppComponent on each get(), and the Downloader is built on top of
 * the HTTP client provider.
 */
package com.fendaren.main.detail;

import com.fendaren.main.EventBus;
import com.fendaren.main.download.Downloader;
import com.fendaren.main.download.DownloaderFactory;

import dagger.internal.MembersInjectors;

import okhttp3.OkHttpClient;

public final class DaggerDetailComponent implements DetailComponent {
    private javax.inject.Provider<OkHttpClient> httpClientProvider;

    private javax.inject.Provider<Downloader> downloadProvider;

    private javax.inject.Provider<com.squareup.sqlbrite.SqlBrite> sqlBriteProvider;

    private javax.inject.Provider<EventBus> eventBusProvider;

    private dagger.MembersInjector<DetailActivity> detailActivityMembersInjector;

    private dagger.MembersInjector<ShareView> shareViewMembersInjector;

    private dagger.MembersInjector<EditorView> editorViewMembersInjector;

    /**
     * DetailComponentBuilder.build() creates the component only after checking that both the
     * module and the AppComponent are set.
     */
    DaggerDetailComponent(DetailComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static DetailComponentBuilder builder() {
        return new DetailComponentBuilder();
    }

    /**
     * Order matters: httpClientProvider must exist before DownloaderFactory.create receives it,
     * and eventBusProvider must exist before the three injectors that capture it.
     */
    private void initialize(DetailComponentBuilder builder) {
        this.httpClientProvider = new HttpClientProvider(this, builder);
        this.sqlBriteProvider =
                new SqlBriteProvider(this, builder);
        this.downloadProvider = DownloaderFactory.create(httpClientProvider);
        // ScopedProvider keeps the first EventBus it obtains, so the activity, editor views and
        // share views injected by this component all receive one bus.
        this.eventBusProvider = dagger.internal.ScopedProvider.create(
                DetailActivityModuleFactory.create(builder.activityModule));
        this.detailActivityMembersInjector =
                DetailActivityMembersInjector.create(
                        MembersInjectors.noOp(), downloadProvider, eventBusProvider);
        this.shareViewMembersInjector = ShareViewMembersInjector.create(MembersInjectors.noOp(), eventBusProvider);
        this.editorViewMembersInjector = EditorViewMembersInjector.create(MembersInjectors.noOp(), eventBusProvider);
    }

    @Override
    public void injectDetailActivity(DetailActivity detailActivity) {
        detailActivityMembersInjector.injectMembers(detailActivity);
    }

    @Override
    public void injectEditorView(EditorView view) {
        editorViewMembersInjector.injectMembers(view);
    }

    @Override
    public void injectShareView(ShareView view) {
        shareViewMembersInjector.injectMembers(view);
    }

    @Override
    public OkHttpClient okHttpClient() {
        return httpClientProvider.get();
    }

    @Override
    public com.squareup.sqlbrite.SqlBrite sqlBrite() {
        return sqlBriteProvider.get();
    }
}
