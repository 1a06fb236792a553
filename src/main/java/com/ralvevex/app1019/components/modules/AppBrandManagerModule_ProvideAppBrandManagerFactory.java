/*
 * get asks the provider for SharedPreferences, hands them to provideAppBrandManager and returns
 * what comes back. No instance is kept here, so every get reaches the module. The AppBrandManager
 * it yields is the one BaseActivity's provideBrandColor restores the brand from.
 */
package com.ralvevex.app1019.components.modules;

import android.content.SharedPreferences;

import com.ralvevex.app1019.components.AppBrandManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the AppBrandManager binding from the module, getting the SharedPreferences from its
 * provider on every call.
 */
public final class AppBrandManagerModule_ProvideAppBrandManagerFactory
    implements Factory<AppBrandManager> {
  private final AppBrandManagerModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public AppBrandManagerModule_ProvideAppBrandManagerFactory(AppBrandManagerModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    assert module != null;
    this.module = module;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public AppBrandManager get() {
    AppBrandManager provided = module.provideAppBrandManager(sharedPreferencesProvider.get());
    // A null from the module, which has no @Nullable mark, is turned into a NullPointerException
    // at once.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * create is the static route to the constructor and keeps the module and provider unchanged.
   */
  public static Factory<AppBrandManager> create(AppBrandManagerModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new AppBrandManagerModule_ProvideAppBrandManagerFactory(
        module, sharedPreferencesProvider);
  }
}
