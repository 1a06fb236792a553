/*
 * Hands a RequestManager to the dependency graph by passing the server API object from its
 * provider to the module's provide method on every get(). This sits at the end of a chain shown
 * alongside it: Retrofit is built from Gson and OkHttpClient, the API from Retrofit, then this
 * manager from the API.
 */
package com.ralvevex.app1019.components.modules;

import com.ralvevex.app1019.components.network.RalveVexApi;
import com.ralvevex.app1019.components.network.RequestManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the RequestManager binding from the module, getting the RalveVexApi from its provider on
 * every call.
 */
public final class RequestManagerModule_ProvidesRequestManagerFactory
    implements Factory<RequestManager> {
  private final RequestManagerModule module;

  private final Provider<RalveVexApi> apiProvider;

  public RequestManagerModule_ProvidesRequestManagerFactory(RequestManagerModule module, Provider<RalveVexApi> apiProvider) {
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public RequestManager get() {
    RequestManager provided = module.providesRequestManager(apiProvider.get());
    // A null from the module stops here with a NullPointerException.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RequestManager> create(RequestManagerModule module, Provider<RalveVexApi> apiProvider) {
    return new RequestManagerModule_ProvidesRequestManagerFactory(module, apiProvider);
  }
}
