/*
 * Fills the injected fields of a ReportFeedFragment. injectMembers first runs the Fragment
 * supertype injector, then sets mRequestManager from its provider, asking the provider again on
 * every call. create is a static factory that does the same as the constructor.
 */
package com.ralvevex.app1019.fragments.feed;

import android.support.v4.app.Fragment;

import com.ralvevex.app1019.components.network.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportFeedFragment_MembersInjector implements MembersInjector<ReportFeedFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<RequestManager> mRequestManagerProvider;

  public ReportFeedFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector, Provider<RequestManager> mRequestManagerProvider) {  
    // These asserts check for null only when Java assertions are enabled at runtime. Otherwise a
    // null provider is stored and fails later in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRequestManagerProvider != null;
    this.mRequestManagerProvider = mRequestManagerProvider;
  }

  @Override
  public void injectMembers(ReportFeedFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected before the subclass field.
    supertypeInjector.injectMembers(instance);
    instance.mRequestManager = mRequestManagerProvider.get();
  }

  public static MembersInjector<ReportFeedFragment> create(
      MembersInjector<Fragment> supertypeInjector, Provider<RequestManager> mRequestManagerProvider) {  
      return new ReportFeedFragment_MembersInjector(supertypeInjector, mRequestManagerProvider);
  }
}
