/*
 * Hands a Retrofit to the dependency graph by passing a Gson and an OkHttpClient, each from its
 * own provider, to the module's provide method on each get(). The API factory shown here takes
 * this Retrofit to build the server API object.
 */
package com.ralvevex.app1019.components.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit binding from the module, getting the Gson and OkHttpClient from their
 * providers on every call.
 */
public final class RestModule_ProvideRetrofitFactory
    implements Factory<Retrofit> {
  private final RestModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> clientProvider;

  public RestModule_ProvideRetrofitFactory(
      RestModule module,
      Provider<Gson> gsonProvider,
      Provider<OkHttpClient> clientProvider) {
    assert module != null;
    this.module = module;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    // Gson is requested before the client; both are fetched afresh from their providers on each
    // call, and only the providers are kept.
    Retrofit provided = module.provideRetrofit(gsonProvider.get(), clientProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Retrofit> create(
      RestModule module,
      Provider<Gson> gsonProvider,
      Provider<OkHttpClient> clientProvider) {
    return new RestModule_ProvideRetrofitFactory(module, gsonProvider, clientProvider);
  }
}
