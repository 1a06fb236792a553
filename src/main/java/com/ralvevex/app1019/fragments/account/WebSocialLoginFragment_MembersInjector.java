/*
 * Fills the injectable fields of a WebSocialLoginFragment. The Fragment-level injector runs first,
 * and then mAccountManager is set from its provider, which is asked once per injectMembers call.
 */
package com.ralvevex.app1019.fragments.account;

import android.support.v4.app.Fragment;

import com.ralvevex.app1019.components.AccountManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebSocialLoginFragment_MembersInjector implements MembersInjector<WebSocialLoginFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<AccountManager> mAccountManagerProvider;

  public WebSocialLoginFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<AccountManager> mAccountManagerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mAccountManagerProvider != null;
    this.mAccountManagerProvider = mAccountManagerProvider;
  }

  @Override
  public void injectMembers(WebSocialLoginFragment instance) {
    // A null target fails at once with a clear message rather than deeper inside an injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mAccountManager = mAccountManagerProvider.get();
  }

  /**
   * Static factory equivalent to the constructor; its null asserts only fire when assertions are
   * enabled.
   */
  public static MembersInjector<WebSocialLoginFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<AccountManager> mAccountManagerProvider) {
    return new WebSocialLoginFragment_MembersInjector(supertypeInjector, mAccountManagerProvider);
  }
}
