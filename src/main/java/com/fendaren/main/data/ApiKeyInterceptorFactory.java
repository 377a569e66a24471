/*
 * Supplies a new ApiKeyInterceptor on each get() call by taking a key string from its provider and
 * passing it to ApiModule.provideApiKeyInterceptor, which pairs it with a fixed rating.
 */
package com.fendaren.main.data;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiKeyInterceptorFactory implements Factory<ApiKeyInterceptor> {
  private final ApiModule module;
  private final Provider<String> apiKeyProvider;

  public ApiKeyInterceptorFactory(ApiModule module,
                                  Provider<String> apiKeyProvider) {
    assert module != null;
    this.module = module;
    assert apiKeyProvider != null;
    this.apiKeyProvider = apiKeyProvider;
  }

  public static Factory<ApiKeyInterceptor> create(ApiModule module,
                                                  Provider<String> apiKeyProvider) {
    return new ApiKeyInterceptorFactory(module, apiKeyProvider);
  }

  @Override
  public ApiKeyInterceptor get() {
    // The key is fetched before the module call, so an exception from the key provider propagates
    // from here and no interceptor is built.
    ApiKeyInterceptor provided = module.provideApiKeyInterceptor(apiKeyProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
