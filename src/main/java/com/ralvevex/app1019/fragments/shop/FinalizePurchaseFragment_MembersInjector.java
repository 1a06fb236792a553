/*
 * Injects a FinalizePurchaseFragment with four collaborators: app settings, delivery providers,
 * the account and the network request manager. The four providers plus the supertype injector are
 * captured at construction. Each injectMembers call delegates to the Fragment injector and then
 * assigns one fresh get result per field, always in the same order, so a single injector can serve
 * any number of fragment instances.
 */
package com.ralvevex.app1019.fragments.shop;

import android.support.v4.app.Fragment;

import com.ralvevex.app1019.components.AccountManager;
import com.ralvevex.app1019.components.AppSettingsManager;
import com.ralvevex.app1019.components.DeliveryProvidersManager;
import com.ralvevex.app1019.components.network.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FinalizePurchaseFragment_MembersInjector implements MembersInjector<FinalizePurchaseFragment> {
  private final MembersInjector<Fragment> supertypeInjector;

  private final Provider<AppSettingsManager> mAppSettingsManagerProvider;

  private final Provider<DeliveryProvidersManager> mDeliveryProvidersManagerProvider;

  private final Provider<AccountManager> mAccountManagerProvider;

  private final Provider<RequestManager> mRequestManagerProvider;

  public FinalizePurchaseFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<AppSettingsManager> mAppSettingsManagerProvider,
      Provider<DeliveryProvidersManager> mDeliveryProvidersManagerProvider,
      Provider<AccountManager> mAccountManagerProvider,
      Provider<RequestManager> mRequestManagerProvider) {
    // Each provider is checked and stored in turn; with assertions disabled these checks are
    // skipped and a null surfaces only on the first injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mAppSettingsManagerProvider != null;
    this.mAppSettingsManagerProvider = mAppSettingsManagerProvider;
    assert mDeliveryProvidersManagerProvider != null;
    this.mDeliveryProvidersManagerProvider = mDeliveryProvidersManagerProvider;
    assert mAccountManagerProvider != null;
    this.mAccountManagerProvider = mAccountManagerProvider;
    assert mRequestManagerProvider != null;
    this.mRequestManagerProvider = mRequestManagerProvider;
  }

  @Override
  public void injectMembers(FinalizePurchaseFragment instance) {
    // A null target is rejected before any provider is touched, so no get call is wasted and the
    // error names the real cause.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before the subclass fields, matching the order Java itself
    // initialises a class hierarchy.
    supertypeInjector.injectMembers(instance);
    instance.mAppSettingsManager = mAppSettingsManagerProvider.get();
    instance.mDeliveryProvidersManager = mDeliveryProvidersManagerProvider.get();
    instance.mAccountManager = mAccountManagerProvider.get();
    // Assignments happen one after another, so if an earlier provider's get throws, the fields
    // before it are already set and the later ones, such as this request manager, stay null.
    instance.mRequestManager = mRequestManagerProvider.get();
  }

  /**
   * Static factory equivalent to the constructor; it returns the MembersInjector interface so
   * callers never depend on this concrete class.
   */
  public static MembersInjector<FinalizePurchaseFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<AppSettingsManager> mAppSettingsManagerProvider,
      Provider<DeliveryProvidersManager> mDeliveryProvidersManagerProvider,
      Provider<AccountManager> mAccountManagerProvider,
      Provider<RequestManager> mRequestManagerProvider) {
    return new FinalizePurchaseFragment_MembersInjector(
        supertypeInjector,
        mAppSettingsManagerProvider,
        mDeliveryProvidersManagerProvider,
        mAccountManagerProvider,
        mRequestManagerProvider);
  }
}
