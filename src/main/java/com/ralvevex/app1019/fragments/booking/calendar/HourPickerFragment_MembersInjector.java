/*
 * Sets mRequestManager on HourPickerFragment from a provider, after first running the Fragment
 * supertype injector. The constructor stores both collaborators, checked only by assert, and
 * create builds an instance from them. injectMembers rejects a null fragment with
 * NullPointerException.
 */
package com.ralvevex.app1019.fragments.booking.calendar;

import android.support.v4.app.Fragment;

import com.ralvevex.app1019.components.network.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HourPickerFragment_MembersInjector
    implements MembersInjector<HourPickerFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<RequestManager> mRequestManagerProvider;

  public HourPickerFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector, Provider<RequestManager> mRequestManagerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRequestManagerProvider != null;
    this.mRequestManagerProvider = mRequestManagerProvider;
  }

  @Override
  public void injectMembers(HourPickerFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get() is called on every injection, so whether fragments share one RequestManager depends on
    // the provider.
    instance.mRequestManager = mRequestManagerProvider.get();
  }

  public static MembersInjector<HourPickerFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<RequestManager> mRequestManagerProvider) {
    return new HourPickerFragment_MembersInjector(supertypeInjector, mRequestManagerProvider);
  }
}
