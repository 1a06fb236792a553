/*
 * get fetches a SharedPreferences from its provider, passes it to provideCurrenciesManager and
 * returns the result. The factory holds no instance, so each call reaches the module again, and
 * create is a plain static form of the constructor.
 */
package com.ralvevex.app1019.components.modules;

import android.content.SharedPreferences;

import com.ralvevex.app1019.models.tools.CurrenciesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the CurrenciesManager binding from the module, getting the SharedPreferences from its
 * provider on every call.
 */
public final class CurrenciesModule_ProvideCurrenciesManagerFactory
    implements Factory<CurrenciesManager> {
  private final CurrenciesModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * The module and provider are stored as given; their null checks run only when assertions are
   * enabled.
   */
  public CurrenciesModule_ProvideCurrenciesManagerFactory(CurrenciesModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    assert module != null;
    this.module = module;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public CurrenciesManager get() {
    CurrenciesManager provided = module.provideCurrenciesManager(sharedPreferencesProvider.get());
    // A null CurrenciesManager from the module, which is not marked @Nullable, ends here in a
    // NullPointerException.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CurrenciesManager> create(CurrenciesModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new CurrenciesModule_ProvideCurrenciesManagerFactory(module, sharedPreferencesProvider);
  }
}
