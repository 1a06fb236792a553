/*
 * Fills the injectable fields of a FinalizePurchaseFragment2 from three Dagger providers after
 * first letting the Fragment supertype injector run. The providers are stored once, by the
 * constructor or create, and each injectMembers call then pulls a value from every provider and
 * writes it straight into the fragment's fields, which must therefore be reachable from this
 * package.
 */
package com.ralvevex.app1019.fragments.shop;

import android.support.v4.app.Fragment;

import com.ralvevex.app1019.components.AccountManager;
import com.ralvevex.app1019.components.AppSettingsManager;
import com.ralvevex.app1019.components.ShopScheduleStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FinalizePurchaseFragment2_MembersInjector implements MembersInjector<FinalizePurchaseFragment2> {
  private final MembersInjector<Fragment> supertypeInjector;

  private final Provider<AppSettingsManager> mAppSettingsManagerProvider;

  private final Provider<AccountManager> mAccountManagerProvider;

  private final Provider<ShopScheduleStorage> mShopScheduleStorageProvider;

  public FinalizePurchaseFragment2_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<AppSettingsManager> mAppSettingsManagerProvider,
      Provider<AccountManager> mAccountManagerProvider,
      Provider<ShopScheduleStorage> mShopScheduleStorageProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored
    // silently and fails with a NullPointerException only when injectMembers calls get on it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mAppSettingsManagerProvider != null;
    this.mAppSettingsManagerProvider = mAppSettingsManagerProvider;
    assert mAccountManagerProvider != null;
    this.mAccountManagerProvider = mAccountManagerProvider;
    assert mShopScheduleStorageProvider != null;
    this.mShopScheduleStorageProvider = mShopScheduleStorageProvider;
  }

  @Override
  public void injectMembers(FinalizePurchaseFragment2 instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector goes first so anything declared on Fragment is set before the
    // subclass fields below.
    supertypeInjector.injectMembers(instance);
    // get is called on every injection, so whether two fragments receive the same settings manager
    // depends on how that binding is scoped.
    instance.mAppSettingsManager = mAppSettingsManagerProvider.get();
    instance.mAccountManager = mAccountManagerProvider.get();
    instance.mShopScheduleStorage = mShopScheduleStorageProvider.get();
  }

  public static MembersInjector<FinalizePurchaseFragment2> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<AppSettingsManager> mAppSettingsManagerProvider,
      Provider<AccountManager> mAccountManagerProvider,
      Provider<ShopScheduleStorage> mShopScheduleStorageProvider) {
    return new FinalizePurchaseFragment2_MembersInjector(
        supertypeInjector,
        mAppSettingsManagerProvider,
        mAccountManagerProvider,
        mShopScheduleStorageProvider);
  }
}
