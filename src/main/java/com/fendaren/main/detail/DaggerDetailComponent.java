package com.fendaren.main.detail;

import com.fendaren.main.EventBus;
import com.fendaren.main.download.Downloader;
import com.fendaren.main.download.DownloaderFactory;

import dagger.internal.MembersInjectors;

import okhttp3.at;

/**
 * Builds the detail screen's graph: client and SQL access come from the app component, the
 * EventBus from the activity module.
 */
public final class DaggerDetailComponent implements DetailComponent {
    private a.a.a_2<at> httpClientProvider;

    private a.a.a_2<Downloader> downloadProvider;

    private a.a.a_2<com.squareup.sqlbrite.j> sqlBriteProvider;

    private a.a.a_2<EventBus> modelProvider;

    private dagger.a_2<DetailActivity> detailActivityMembersInjector;

    private dagger.a_2<ShareView> shareViewMembersInjector;

    private dagger.a_2<EditorView> editorViewMembersInjector;

    DaggerDetailComponent(DetailComponentBuilder builder) {
        // Only checked when assertions are enabled; build() is the normal path and always passes
        // itself.
        assert builder != null;
        initialize(builder);
    }

    public static DetailComponentBuilder builder() {
        return new DetailComponentBuilder();
    }

    private void initialize(DetailComponentBuilder builder) {
        // Must be assigned before the downloader factory below, which captures this field's
        // current value.
        this.httpClientProvider = new HttpClientProvider(this, builder);
        this.sqlBriteProvider =
                new SqlBriteProvider(this, builder);
        this.downloadProvider = DownloaderFactory.create(httpClientProvider);
        // Assigned before the injectors, which capture this provider reference when they are
        // created.
        this.modelProvider = dagger.internal.b.a(
                DetailActivityModuleFactory.create(builder.activityModule));
        this.detailActivityMembersInjector =
                DetailActivityMembersInjector.create(
                        MembersInjectors.a(), downloadProvider, modelProvider);
        this.shareViewMembersInjector = ShareViewMembersInjector.create(MembersInjectors.a(), modelProvider);
        this.editorViewMembersInjector = EditorViewMembersInjector.create(MembersInjectors.a(), modelProvider);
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
    public at okHttpClient() {
        return httpClientProvider.b();
    }

    @Override
    public com.squareup.sqlbrite.j sqlBrite() {
        return sqlBriteProvider.b();
    }
}
