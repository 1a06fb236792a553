/*
 * get calls providesApplicationContext on the module each time and returns its result, which
 * AppModule takes from the Application it was built with.
 */
package com.ralvevex.app1019.components.modules;

import android.content.Context;

import dagger.internal.Factory;

/**
 * Builds the Context binding from the module, which needs no other binding.
 */
public final class AppModule_ProvidesApplicationContextFactory
    implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvidesApplicationContextFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    Context provided = module.providesApplicationContext();
    // A null context is refused with NullPointerException instead of being handed out.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(AppModule module) {
    return new AppModule_ProvidesApplicationContextFactory(module);
  }
}
