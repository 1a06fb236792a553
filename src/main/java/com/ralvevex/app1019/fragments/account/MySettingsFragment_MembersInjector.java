/*
 * Injects the RequestManager, AccountManager and CurrenciesManager fields of a MySettingsFragment
 * from Dagger providers, after first running the injector for its Fragment supertype. A new
 * instance is taken from each provider on every injectMembers call.
 */
package com.ralvevex.app1019.fragments.account;

import android.support.v4.app.Fragment;

import com.ralvevex.app1019.components.AccountManager;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.models.tools.CurrenciesManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MySettingsFragment_MembersInjector
    implements MembersInjector<MySettingsFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<RequestManager> mRequestManagerProvider;
  private final Provider<AccountManager> mAccountManagerProvider;
  private final Provider<CurrenciesManager> mCurrenciesManagerProvider;

  public MySettingsFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<RequestManager> mRequestManagerProvider,
      Provider<AccountManager> mAccountManagerProvider,
      Provider<CurrenciesManager> mCurrenciesManagerProvider) {
    // These asserts run only when assertions are enabled; otherwise null providers are kept and
    // fail later, at injection time.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRequestManagerProvider != null;
    this.mRequestManagerProvider = mRequestManagerProvider;
    assert mAccountManagerProvider != null;
    this.mAccountManagerProvider = mAccountManagerProvider;
    assert mCurrenciesManagerProvider != null;
    this.mCurrenciesManagerProvider = mCurrenciesManagerProvider;
  }

  @Override
  public void injectMembers(MySettingsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected first, so the Fragment part is set up before the three fields
    // are.
    supertypeInjector.injectMembers(instance);
    instance.mRequestManager = mRequestManagerProvider.get();
    instance.mAccountManager = mAccountManagerProvider.get();
    instance.mCurrenciesManager = mCurrenciesManagerProvider.get();
  }

  /**
   * The static factory only forwards its arguments to the constructor.
   */
  public static MembersInjector<MySettingsFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<RequestManager> mRequestManagerProvider,
      Provider<AccountManager> mAccountManagerProvider,
      Provider<CurrenciesManager> mCurrenciesManagerProvider) {
    return new MySettingsFragment_MembersInjector(
        supertypeInjector,
        mRequestManagerProvider,
        mAccountManagerProvider,
        mCurrenciesManagerProvider);
  }
}
