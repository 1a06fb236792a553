/*
 * Fills MonthViewPagerFragment's injected field for Dagger. injectMembers first runs the Fragment
 * supertype injector, then sets mRequestManager from its provider. The constructor asserts that
 * both dependencies are non-null, which is only checked when assertions are enabled.
 */
package com.ralvevex.app1019.fragments.booking.calendar;

import android.support.v4.app.Fragment;

import com.ralvevex.app1019.components.network.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MonthViewPagerFragment_MembersInjector implements MembersInjector<MonthViewPagerFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<RequestManager> mRequestManagerProvider;

  public MonthViewPagerFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<RequestManager> mRequestManagerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRequestManagerProvider != null;
    this.mRequestManagerProvider = mRequestManagerProvider;
  }

  @Override
  public void injectMembers(MonthViewPagerFragment instance) {
    if (instance == null) {
      // A null instance throws with a message instead of being skipped.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get() is called on every injection; whether the same RequestManager comes back depends on
    // the provider's binding.
    instance.mRequestManager = mRequestManagerProvider.get();
  }

  public static MembersInjector<MonthViewPagerFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<RequestManager> mRequestManagerProvider) {
      return new MonthViewPagerFragment_MembersInjector(
      supertypeInjector, mRequestManagerProvider);
  }
}
