/*
 * Hands a Picasso image loader to the dependency graph by passing the Context from its provider to
 * the module's provide method on each get().
 */
package com.ralvevex.app1019.components.modules;

import android.content.Context;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the Picasso binding from the module, getting the Context from its provider on every call.
 */
public final class RestModule_ProvidePicassoFactory
    implements Factory<Picasso> {
  private final RestModule module;

  private final Provider<Context> contextProvider;

  public RestModule_ProvidePicassoFactory(RestModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Picasso get() {
    // Each call asks the context provider again; whether the same Picasso comes back each time is
    // up to the module and the binding's scope.
    Picasso provided = module.providePicasso(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Picasso> create(RestModule module, Provider<Context> contextProvider) {
    return new RestModule_ProvidePicassoFactory(module, contextProvider);
  }
}
