/*
 * Wires the app-wide object graph by hand, in the form Dagger generates: the builder takes the
 * Application, initialize creates each provider once in dependency order, and the accessors read
 * from those providers. Providers made by InstanceFactory hold one instance created at
 * construction, so okHttpClient() and sqlBrite() return the same objects on every call. The API
 * chain runs from key to interceptor, client, Retrofit and service through the ApiModule
 * factories.
 */
package com.fendaren.main;

import android.app.Application;

import com.fendaren.main.data.ApiKeyFactory;
import com.fendaren.main.data.ApiKeyInterceptor;
import com.fendaren.main.data.ApiKeyInterceptorFactory;
import com.fendaren.main.data.ApiModule;
import com.fendaren.main.data.ClientFactory;
import com.fendaren.main.data.GiphyService;
import com.fendaren.main.data.GiphyServiceFactory;
import com.fendaren.main.data.RetrofitFactory;
import com.squareup.sqlbrite.SqlBrite;

import javax.inject.Provider;

import dagger.internal.InstanceFactory;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Builds the app graph: the Application, one base OkHttpClient and SqlBrite, and the Giphy API
 * from ApiModule. The API key is read on each giphyService(), so a fetched key applies to the next.
 */
public final class DaggerAppComponent implements AppComponent {
    private Provider<Application> applicationProvider;

    /**
     * The plain client handed to screens; clientProvider builds the API client from it plus the
     * key interceptor.
     */
    private Provider<OkHttpClient> baseClientProvider;

    private Provider<SqlBrite> sqlBriteProvider;

    private Provider<String> apiKeyProvider;

    private Provider<ApiKeyInterceptor> apiKeyInterceptorProvider;

    private Provider<OkHttpClient> clientProvider;

    private Provider<Retrofit> retrofitProvider;

    private Provider<GiphyService> giphyServiceProvider;

    private DaggerAppComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each provider is assigned after the ones it is built from, because every factory receives
     * the current field value at create time; reordering these lines would pass null providers.
     */
    private void initialize(Builder builder) {
        this.applicationProvider = InstanceFactory.create(builder.application);
        this.baseClientProvider = InstanceFactory.create(new OkHttpClient());
        this.sqlBriteProvider = InstanceFactory.create(SqlBrite.create());
        this.apiKeyProvider = ApiKeyFactory.create(builder.apiModule, applicationProvider);
        this.apiKeyInterceptorProvider =
                ApiKeyInterceptorFactory.create(builder.apiModule, apiKeyProvider);
        this.clientProvider =
                ClientFactory.create(builder.apiModule, baseClientProvider, apiKeyInterceptorProvider);
        this.retrofitProvider = RetrofitFactory.create(builder.apiModule, clientProvider);
        this.giphyServiceProvider = GiphyServiceFactory.create(builder.apiModule, retrofitProvider);
    }

    @Override
    public GiphyService giphyService() {
        return giphyServiceProvider.get();
    }

    @Override
    public OkHttpClient okHttpClient() {
        return baseClientProvider.get();
    }

    @Override
    public SqlBrite sqlBrite() {
        return sqlBriteProvider.get();
    }

    public static final class Builder {
        /**
         * One ApiModule per builder, shared by every API factory of the component it builds.
         */
        private final ApiModule apiModule = new ApiModule();

        private Application application;

        private Builder() {
        }

        public Builder application(Application application) {
            if (application == null) {
                throw new NullPointerException("application");
            }
            this.application = application;
            return this;
        }

        /**
         * build() refuses to run without an Application, since applicationProvider and the API key
         * provider depend on it.
         */
        public AppComponent build() {
            if (application == null) {
                throw new IllegalStateException("application must be set");
            }
            return new DaggerAppComponent(this);
        }
    }
}
