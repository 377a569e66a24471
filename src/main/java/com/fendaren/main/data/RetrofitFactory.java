/*
 * Supplies Retrofit on each get() call by taking an OkHttpClient from its provider and passing it
 * to ApiModule.provideRetrofit, which builds a new Retrofit around that client with the Giphy base
 * URL, Gson conversion and RxJava call adaptation.
 */
package com.fendaren.main.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
  private final ApiModule module;
  private final Provider<OkHttpClient> clientProvider;

  public RetrofitFactory(ApiModule module,
                         Provider<OkHttpClient> clientProvider) {
    // As in the other factories, these asserts only run with assertions enabled.
    assert module != null;
    this.module = module;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  public static Factory<Retrofit> create(ApiModule module,
                                         Provider<OkHttpClient> clientProvider) {
    return new RetrofitFactory(module, clientProvider);
  }

  @Override
  public Retrofit get() {
    Retrofit provided = module.provideRetrofit(clientProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
