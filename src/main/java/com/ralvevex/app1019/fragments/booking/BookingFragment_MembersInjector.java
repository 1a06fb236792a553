/*
 * Fills the one injected field of a BookingFragment: the Fragment supertype injector runs first,
 * then a manager is taken from its provider and stored in the field.
 */
package com.ralvevex.app1019.fragments.booking;

import android.support.v4.app.Fragment;

import com.ralvevex.app1019.components.NavigationItemsOrderManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the NavigationItemsOrderManager field of a BookingFragment after the Fragment supertype
 * injector has run.
 */
public final class BookingFragment_MembersInjector implements MembersInjector<BookingFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<NavigationItemsOrderManager> mNavigationItemsOrderManagerProvider;

  public BookingFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<NavigationItemsOrderManager> mNavigationItemsOrderManagerProvider) {
    // Asserts only act when the runtime enables them; otherwise a null argument is stored here and
    // fails later, on the first injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mNavigationItemsOrderManagerProvider != null;
    this.mNavigationItemsOrderManagerProvider = mNavigationItemsOrderManagerProvider;
  }

  @Override
  public void injectMembers(BookingFragment instance) {
    // A null instance is rejected before the supertype injector ever sees it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is asked again on every call, so each injected fragment gets whatever get
    // returns at that moment.
    instance.mNavigationItemsOrderManager = mNavigationItemsOrderManagerProvider.get();
  }

  public static MembersInjector<BookingFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<NavigationItemsOrderManager> mNavigationItemsOrderManagerProvider) {
    return new BookingFragment_MembersInjector(supertypeInjector, mNavigationItemsOrderManagerProvider);
  }
}
