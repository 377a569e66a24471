/*
 * Builds the API key on demand: each get() fetches the Application from its provider, hands it to
 * ApiModule.provideApiKey and returns that string, with no caching between calls.
 */
package com.fendaren.main.data;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiKeyFactory implements Factory<String> {
  private final ApiModule module;
  private final Provider<Application> applicationProvider;

  public ApiKeyFactory(ApiModule module,
                       Provider<Application> applicationProvider) {
    // These asserts run only when assertions are enabled, so otherwise a null argument is stored
    // and fails later in get().
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  public static Factory<String> create(ApiModule module,
                                       Provider<Application> applicationProvider) {
    return new ApiKeyFactory(module, applicationProvider);
  }

  @Override
  public String get() {
    String provided = module.provideApiKey(applicationProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
