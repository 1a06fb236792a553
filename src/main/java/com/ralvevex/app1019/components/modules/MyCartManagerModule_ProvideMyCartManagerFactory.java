/*
 * Hands a MyCartManager to the dependency graph: get() calls the module's provide method and
 * returns its result, and create() builds the factory the same way the constructor does.
 */
package com.ralvevex.app1019.components.modules;

import com.ralvevex.app1019.models.tools.MyCartManager;

import dagger.internal.Factory;

/**
 * Builds the MyCartManager binding from the module, which needs no other binding.
 */
public final class MyCartManagerModule_ProvideMyCartManagerFactory
    implements Factory<MyCartManager> {
  private final MyCartManagerModule module;

  public MyCartManagerModule_ProvideMyCartManagerFactory(MyCartManagerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public MyCartManager get() {
    MyCartManager provided = module.provideMyCartManager();
    // A null result fails here with a clear message instead of at the place it would be injected.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MyCartManager> create(MyCartManagerModule module) {
    return new MyCartManagerModule_ProvideMyCartManagerFactory(module);
  }
}
