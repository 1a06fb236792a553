/*
 * Hands the server API object to the dependency graph by passing a Retrofit from its provider to
 * the module's provide method on each get(). The RequestManager factory shown here takes its
 * output.
 */
package com.ralvevex.app1019.components.modules;

import com.ralvevex.app1019.components.network.RalveVexApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Builds the RalveVexApi binding from the module, getting the Retrofit from its provider on every
 * call.
 */
public final class ServerApiModule_ProvidesRalveVexApiFactory
    implements Factory<RalveVexApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesRalveVexApiFactory(ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RalveVexApi get() {
    // The module builds the API from the Retrofit given here; a null result is rejected just below
    // rather than reaching RequestManager.
    RalveVexApi provided = module.providesRalveVexApi(retrofitProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RalveVexApi> create(ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesRalveVexApiFactory(module, retrofitProvider);
  }
}
