/*
 * Every get builds through the module: a SharedPreferences is fetched from the provider and passed
 * to provideAppSettingsManager, and the result is returned unchanged. Nothing is stored between
 * calls, and create gives the same factory as the constructor.
 */
package com.ralvevex.app1019.components.modules;

import android.content.SharedPreferences;

import com.ralvevex.app1019.components.AppSettingsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the AppSettingsManager binding from the module, getting the SharedPreferences from its
 * provider on every call.
 */
public final class AppSettingsManagerModule_ProvideAppSettingsManagerFactory
    implements Factory<AppSettingsManager> {
  private final AppSettingsManagerModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * The constructor only stores the module and the provider; the assert lines check them for null
   * only when assertions are enabled.
   */
  public AppSettingsManagerModule_ProvideAppSettingsManagerFactory(AppSettingsManagerModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    assert module != null;
    this.module = module;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public AppSettingsManager get() {
    AppSettingsManager provided = module.provideAppSettingsManager(sharedPreferencesProvider.get());
    // Because the provide method is not @Nullable, a null manager is stopped here with
    // NullPointerException instead of being injected.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AppSettingsManager> create(AppSettingsManagerModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new AppSettingsManagerModule_ProvideAppSettingsManagerFactory(
        module, sharedPreferencesProvider);
  }
}
