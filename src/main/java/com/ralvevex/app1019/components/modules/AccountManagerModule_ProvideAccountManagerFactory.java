/*
 * Each get reaches the module anew: it takes a SharedPreferences from the provider, passes it to
 * provideAccountManager and returns the result, and nothing is cached in this class. create is a
 * static form of the constructor.
 */
package com.ralvevex.app1019.components.modules;

import android.content.SharedPreferences;

import com.ralvevex.app1019.components.AccountManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the AccountManager binding from the module, getting the SharedPreferences from its
 * provider on every call.
 */
public final class AccountManagerModule_ProvideAccountManagerFactory
    implements Factory<AccountManager> {
  private final AccountManagerModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public AccountManagerModule_ProvideAccountManagerFactory(AccountManagerModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    assert module != null;
    this.module = module;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public AccountManager get() {
    AccountManager provided = module.provideAccountManager(sharedPreferencesProvider.get());
    // The module method is not marked @Nullable, so a null result fails here with
    // NullPointerException rather than reaching an injected field.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AccountManager> create(AccountManagerModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new AccountManagerModule_ProvideAccountManagerFactory(module, sharedPreferencesProvider);
  }
}
