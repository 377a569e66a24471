/*
 * Supplies an OkHttpClient on each get() call by taking a base client and an ApiKeyInterceptor
 * from its two providers and passing both to ApiModule.provideClient, which returns a new client
 * derived from the base one.
 */
package com.fendaren.main.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ClientFactory implements Factory<OkHttpClient> {
  private final ApiModule module;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<ApiKeyInterceptor> interceptorProvider;

  public ClientFactory(ApiModule module,
                       Provider<OkHttpClient> clientProvider,
                       Provider<ApiKeyInterceptor> interceptorProvider) {
    assert module != null;
    this.module = module;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
  }

  public static Factory<OkHttpClient> create(ApiModule module,
                                             Provider<OkHttpClient> clientProvider,
                                             Provider<ApiKeyInterceptor> interceptorProvider) {
    return new ClientFactory(module, clientProvider, interceptorProvider);
  }

  @Override
  public OkHttpClient get() {
    // The base client is obtained before the interceptor, so the two providers run in that order
    // on every call; the returned client carries the base client's settings plus the key
    // interceptor.
    OkHttpClient provided = module.provideClient(clientProvider.get(), interceptorProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
