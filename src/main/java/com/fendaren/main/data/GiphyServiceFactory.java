/*
 * Supplies the GiphyService on each get() call by taking a Retrofit instance from its provider and
 * passing it to ApiModule.provideGiphyService, which has Retrofit build the interface
 * implementation.
 */
package com.fendaren.main.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class GiphyServiceFactory implements Factory<GiphyService> {
  private final ApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public GiphyServiceFactory(ApiModule module,
                             Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  public static Factory<GiphyService> create(ApiModule module,
                                             Provider<Retrofit> retrofitProvider) {
    return new GiphyServiceFactory(module, retrofitProvider);
  }

  @Override
  public GiphyService get() {
    // Nothing here keeps the result, so each call returns a new implementation object built from
    // whatever Retrofit the provider gives.
    GiphyService provided = module.provideGiphyService(retrofitProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
