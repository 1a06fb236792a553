/*
 * Fills the five injected fields of a UserAccountFragment, in the same way as the SignInFragment
 * injector. The constructor stores the Fragment supertype injector and one provider per field.
 * injectMembers throws on a null instance, runs the supertype injector, then assigns each field
 * from its provider's get() in declaration order. create is a static factory that calls the
 * constructor.
 */
package com.ralvevex.app1019.fragments.account;

import android.support.v4.app.Fragment;

import com.ralvevex.app1019.components.AccountManager;
import com.ralvevex.app1019.components.NavigationItemsOrderManager;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.models.tools.CurrenciesManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserAccountFragment_MembersInjector implements MembersInjector<UserAccountFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<RequestManager> mRequestManagerProvider;
  private final Provider<ImageDownloader> mImageDownloaderProvider;
  private final Provider<AccountManager> mAccountManagerProvider;
  private final Provider<CurrenciesManager> mCurrenciesManagerProvider;
  private final Provider<NavigationItemsOrderManager> mNavigationItemsOrderManagerProvider;

  public UserAccountFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<RequestManager> mRequestManagerProvider,
      Provider<ImageDownloader> mImageDownloaderProvider,
      Provider<AccountManager> mAccountManagerProvider,
      Provider<CurrenciesManager> mCurrenciesManagerProvider,
      Provider<NavigationItemsOrderManager> mNavigationItemsOrderManagerProvider) {
    // The null checks run only when assertions are enabled; without them, a missing provider is
    // stored and fails only when injectMembers calls get().
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRequestManagerProvider != null;
    this.mRequestManagerProvider = mRequestManagerProvider;
    assert mImageDownloaderProvider != null;
    this.mImageDownloaderProvider = mImageDownloaderProvider;
    assert mAccountManagerProvider != null;
    this.mAccountManagerProvider = mAccountManagerProvider;
    assert mCurrenciesManagerProvider != null;
    this.mCurrenciesManagerProvider = mCurrenciesManagerProvider;
    assert mNavigationItemsOrderManagerProvider != null;
    this.mNavigationItemsOrderManagerProvider = mNavigationItemsOrderManagerProvider;
  }

  @Override
  public void injectMembers(UserAccountFragment instance) {
    // Failing early with a message gives a clearer error than the first field assignment would.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each call to injectMembers asks every provider again, so whether two fragments share an
    // instance depends on how that provider is scoped.
    instance.mRequestManager = mRequestManagerProvider.get();
    instance.mImageDownloader = mImageDownloaderProvider.get();
    instance.mAccountManager = mAccountManagerProvider.get();
    instance.mCurrenciesManager = mCurrenciesManagerProvider.get();
    instance.mNavigationItemsOrderManager = mNavigationItemsOrderManagerProvider.get();
  }

  public static MembersInjector<UserAccountFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<RequestManager> mRequestManagerProvider,
      Provider<ImageDownloader> mImageDownloaderProvider,
      Provider<AccountManager> mAccountManagerProvider,
      Provider<CurrenciesManager> mCurrenciesManagerProvider,
      Provider<NavigationItemsOrderManager> mNavigationItemsOrderManagerProvider) {
    // Passes all six arguments through unchanged, in the constructor's parameter order.
    return new UserAccountFragment_MembersInjector(supertypeInjector, mRequestManagerProvider, mImageDownloaderProvider, mAccountManagerProvider, mCurrenciesManagerProvider, mNavigationItemsOrderManagerProvider);
  }
}
