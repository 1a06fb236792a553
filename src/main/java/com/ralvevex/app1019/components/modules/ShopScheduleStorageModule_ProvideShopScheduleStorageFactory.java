/*
 * Hands a ShopScheduleStorage to the dependency graph by passing SharedPreferences from its
 * provider to the module's provide method on each get(). The about screen reads the stored opening
 * hours through the storage this yields.
 */
package com.ralvevex.app1019.components.modules;

import android.content.SharedPreferences;

import com.ralvevex.app1019.components.ShopScheduleStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the ShopScheduleStorage binding from the module, getting the SharedPreferences from its
 * provider on every call.
 */
public final class ShopScheduleStorageModule_ProvideShopScheduleStorageFactory
    implements Factory<ShopScheduleStorage> {
  private final ShopScheduleStorageModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ShopScheduleStorageModule_ProvideShopScheduleStorageFactory(ShopScheduleStorageModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    assert module != null;
    this.module = module;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public ShopScheduleStorage get() {
    // The preferences are fetched on each call; the SharedPreferences factory shown here builds
    // them from the Application.
    ShopScheduleStorage provided =
        module.provideShopScheduleStorage(sharedPreferencesProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static builder with the same effect as the constructor, used where a Factory type is expected.
   */
  public static Factory<ShopScheduleStorage> create(ShopScheduleStorageModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ShopScheduleStorageModule_ProvideShopScheduleStorageFactory(
        module, sharedPreferencesProvider);
  }
}
