package com.ralvevex.app1019.components.modules;

import com.ralvevex.app1019.components.AccountManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Supplies OkHttpClient instances by passing the AccountManager and Cache from their providers to
 * RestModule.provideOkHttpClient. Each get() fetches both dependencies again and builds a new
 * client through the module method, and it throws a NullPointerException if that method returns
 * null. create() wraps the constructor.
 */
public final class RestModule_ProvideOkHttpClientFactory
    implements Factory<OkHttpClient> {
  private final RestModule module;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<Cache> cacheProvider;

  public RestModule_ProvideOkHttpClientFactory(
      RestModule module,
      Provider<AccountManager> accountManagerProvider,
      Provider<Cache> cacheProvider) {
    // Assertions are checked only when enabled, so in a normal run a null provider is not caught
    // here and fails at the first get().
    assert module != null;
    this.module = module;
    assert accountManagerProvider != null;
    this.accountManagerProvider = accountManagerProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    OkHttpClient provided =
        module.provideOkHttpClient(accountManagerProvider.get(), cacheProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<OkHttpClient> create(
      RestModule module,
      Provider<AccountManager> accountManagerProvider,
      Provider<Cache> cacheProvider) {
    return new RestModule_ProvideOkHttpClientFactory(
        module, accountManagerProvider, cacheProvider);
  }
}
