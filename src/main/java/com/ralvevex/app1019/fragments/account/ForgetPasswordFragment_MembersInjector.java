/*
 * Injects a ForgetPasswordFragment by running the Fragment supertype injector and then setting
 * mRequestManager from its provider. Built through create, which forwards to the constructor; the
 * constructor's null checks are Java asserts and take effect only when assertions are enabled.
 */
package com.ralvevex.app1019.fragments.account;

import android.support.v4.app.Fragment;

import com.ralvevex.app1019.components.network.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgetPasswordFragment_MembersInjector implements MembersInjector<ForgetPasswordFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<RequestManager> mRequestManagerProvider;

  public ForgetPasswordFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<RequestManager> mRequestManagerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRequestManagerProvider != null;
    this.mRequestManagerProvider = mRequestManagerProvider;
  }

  @Override
  public void injectMembers(ForgetPasswordFragment instance) {
    // A null target throws before the supertype injector or the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype runs first, so base-class fields are set before mRequestManager.
    supertypeInjector.injectMembers(instance);
    instance.mRequestManager = mRequestManagerProvider.get();
  }

  public static MembersInjector<ForgetPasswordFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<RequestManager> mRequestManagerProvider) {  
      return new ForgetPasswordFragment_MembersInjector(supertypeInjector, mRequestManagerProvider);
  }
}
