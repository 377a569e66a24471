/*
 * Declares the Dagger providers for the network stack as one chain: stored key, then
 * ApiKeyInterceptor, then an OkHttpClient built from a base client plus that interceptor, then
 * Retrofit, then the GiphyService implementation.
 */
package com.fendaren.main.data;

import android.app.Application;
import android.content.Context;

import dagger.Provides;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiModule {

  private static OkHttpClient.Builder addInterceptor(OkHttpClient baseClient, Interceptor interceptor) {
    return baseClient.newBuilder().addInterceptor(interceptor);
  }

  @Provides
  GiphyService provideGiphyService(Retrofit retrofit) {
    return retrofit.create(GiphyService.class);
  }

  @Provides
  ApiKeyInterceptor provideApiKeyInterceptor(String apiKey) {
    return new ApiKeyInterceptor(apiKey, "g");
  }

  @Provides
  String provideApiKey(Application application) {
    // Returns the giphy_key value from the private online.pref preferences, or the fixed default
    // string when none was stored.
    return application.getSharedPreferences("online.pref", Context.MODE_PRIVATE).getString("giphy_key", "YOUR_GIPHY_API_KEY");
  }

  @Provides
  OkHttpClient provideClient(OkHttpClient baseClient, ApiKeyInterceptor apiKeyInterceptor) {
    return addInterceptor(baseClient, apiKeyInterceptor).build();
  }

  @Provides
  Retrofit provideRetrofit(OkHttpClient client) {
    return new Retrofit.Builder()
        .client(client)
        .baseUrl("https://api.giphy.com/v1/")
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .build();
  }
}
