/*
 * Dagger MembersInjector for MyAccountFragment: it first runs the injector for the Fragment
 * supertype, then sets mAccountManager and mRequestManager by calling each provider's get() once
 * per injection. Instances come from create or the constructor, and injectMembers rejects a null
 * target with NullPointerException.
 */
package com.ralvevex.app1019.fragments.account;

import android.support.v4.app.Fragment;

import com.ralvevex.app1019.components.AccountManager;
import com.ralvevex.app1019.components.network.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyAccountFragment_MembersInjector implements MembersInjector<MyAccountFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<AccountManager> mAccountManagerProvider;
  private final Provider<RequestManager> mRequestManagerProvider;

  public MyAccountFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<AccountManager> mAccountManagerProvider,
      Provider<RequestManager> mRequestManagerProvider) {
    // These null checks act only when assertions are enabled; otherwise a null provider is stored
    // as given.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mAccountManagerProvider != null;
    this.mAccountManagerProvider = mAccountManagerProvider;
    assert mRequestManagerProvider != null;
    this.mRequestManagerProvider = mRequestManagerProvider;
  }

  @Override
  public void injectMembers(MyAccountFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    instance.mAccountManager = mAccountManagerProvider.get();
    instance.mRequestManager = mRequestManagerProvider.get();
  }

  public static MembersInjector<MyAccountFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<AccountManager> mAccountManagerProvider,
      Provider<RequestManager> mRequestManagerProvider) {
    return new MyAccountFragment_MembersInjector(
        supertypeInjector, mAccountManagerProvider, mRequestManagerProvider);
  }
}
