/*
 * Hands a Gson to the dependency graph by calling the module's provide method on each get(). Among
 * the factories shown here, the Retrofit and NotificationHandler factories consume it.
 */
package com.ralvevex.app1019.components.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;

/**
 * Builds the Gson binding from the module, which needs no other binding.
 */
public final class RestModule_ProvideGsonFactory
    implements Factory<Gson> {
  private final RestModule module;

  public RestModule_ProvideGsonFactory(RestModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Gson get() {
    Gson provided = module.provideGson();
    // A null result is rejected here with a NullPointerException.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Gson> create(RestModule module) {
    return new RestModule_ProvideGsonFactory(module);
  }
}
