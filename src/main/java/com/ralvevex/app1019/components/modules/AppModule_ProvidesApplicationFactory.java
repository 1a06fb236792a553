/*
 * get returns the module's Application, the one MainApplication passes to AppModule, and asks the
 * module again on every call.
 */
package com.ralvevex.app1019.components.modules;

import android.app.Application;

import dagger.internal.Factory;

/**
 * Builds the Application binding from the module, which needs no other binding.
 */
public final class AppModule_ProvidesApplicationFactory
    implements Factory<Application> {
  private final AppModule module;

  public AppModule_ProvidesApplicationFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
    Application provided = module.providesApplication();
    // The provides method lacks @Nullable, so a null result throws NullPointerException here.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * create builds the factory directly from the module.
   */
  public static Factory<Application> create(AppModule module) {
    return new AppModule_ProvidesApplicationFactory(module);
  }
}
