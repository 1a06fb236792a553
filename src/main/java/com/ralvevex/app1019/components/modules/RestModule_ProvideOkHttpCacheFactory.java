/*
 * Hands an OkHttp response Cache to the dependency graph by passing the Application from its
 * provider to the module's provide method on each get().
 */
package com.ralvevex.app1019.components.modules;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.Cache;

/**
 * Builds the Cache binding from the module, getting the Application from its provider on every
 * call.
 */
public final class RestModule_ProvideOkHttpCacheFactory
    implements Factory<Cache> {
  private final RestModule module;

  private final Provider<Application> applicationProvider;

  public RestModule_ProvideOkHttpCacheFactory(RestModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Cache get() {
    // The Application comes from its provider at call time; the factory stores only the provider
    // reference.
    Cache provided = module.provideOkHttpCache(applicationProvider.get());
    // A null cache from the module is rejected here instead of being handed on to a client.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Cache> create(RestModule module, Provider<Application> applicationProvider) {
    return new RestModule_ProvideOkHttpCacheFactory(module, applicationProvider);
  }
}
