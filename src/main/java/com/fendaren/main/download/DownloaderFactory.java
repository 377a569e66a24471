/*
 * A Dagger-style factory that makes a fresh Downloader on every get(), each holding the client
 * that clientProvider gives at that moment.
 */
package com.fendaren.main.download;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DownloaderFactory implements Factory<Downloader> {
    private final Provider<OkHttpClient> clientProvider;

    public DownloaderFactory(Provider<OkHttpClient> clientProvider) {
        // assert runs only with assertions enabled; otherwise a null provider fails later, at
        // get().
        assert clientProvider != null;
        this.clientProvider = clientProvider;
    }

    public static Factory<Downloader> create(Provider<OkHttpClient> clientProvider) {
        return new DownloaderFactory(clientProvider);
    }

    @Override
    public Downloader get() {
        return new Downloader(clientProvider.get());
    }
}
