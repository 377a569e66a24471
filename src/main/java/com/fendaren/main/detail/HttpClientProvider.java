/*
 * Supplies the detail component's OkHttpClient by asking the AppComponent on every get() and
 * rejecting a null result with NullPointerException. The AppComponent is read from the builder at
 * construction, so the builder must already hold it, which build() ensures.
 */
package com.fendaren.main.detail;

import com.fendaren.main.AppComponent;

import okhttp3.OkHttpClient;

class HttpClientProvider implements dagger.internal.Factory<OkHttpClient> {
    final DaggerDetailComponent component;
    final DetailComponentBuilder builder;

    HttpClientProvider(DaggerDetailComponent component, DetailComponentBuilder builder) {
        this.component = component;
        this.builder = builder;
        this.appComponent = builder.appComponent;
    }

    private final AppComponent appComponent;

    public OkHttpClient get() {
        final OkHttpClient okHttpClient = appComponent.okHttpClient();
        if (okHttpClient == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable component method");
        } else {
            return okHttpClient;
        }
    }
}
