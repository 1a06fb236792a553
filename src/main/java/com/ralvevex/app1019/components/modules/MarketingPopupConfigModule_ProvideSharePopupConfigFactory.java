/*
 * get hands whatever SharedPreferences the provider gives to provideSharePopupConfig and returns
 * the resulting MarketingPopupConfig, keeping nothing between calls. BaseActivity receives this
 * config and adds each resume-to-pause duration to it.
 */
package com.ralvevex.app1019.components.modules;

import android.content.SharedPreferences;

import com.ralvevex.app1019.components.stats.MarketingPopupConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the MarketingPopupConfig binding from the module, getting the SharedPreferences from its
 * provider on every call.
 */
public final class MarketingPopupConfigModule_ProvideSharePopupConfigFactory
    implements Factory<MarketingPopupConfig> {
  private final MarketingPopupConfigModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * The constructor keeps the module and provider; its asserts only check them when assertions are
   * enabled.
   */
  public MarketingPopupConfigModule_ProvideSharePopupConfigFactory(MarketingPopupConfigModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    assert module != null;
    this.module = module;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public MarketingPopupConfig get() {
    MarketingPopupConfig provided = module.provideSharePopupConfig(sharedPreferencesProvider.get());
    // The module method is not @Nullable, so a null config is refused here with
    // NullPointerException.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MarketingPopupConfig> create(MarketingPopupConfigModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new MarketingPopupConfigModule_ProvideSharePopupConfigFactory(
        module, sharedPreferencesProvider);
  }
}
