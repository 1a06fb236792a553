/*
 * Fills the booking service fragment's injected dependency. injectMembers first runs the injector
 * for the Fragment supertype, then sets mRequestManager from its provider on each call. A null
 * instance throws at once, and create builds the injector from the same two collaborators.
 */
package com.ralvevex.app1019.fragments.booking;

import android.support.v4.app.Fragment;

import com.ralvevex.app1019.components.network.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookingServiceFragment_MembersInjector
    implements MembersInjector<BookingServiceFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<RequestManager> mRequestManagerProvider;

  public BookingServiceFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<RequestManager> mRequestManagerProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null collaborator is
    // first noticed inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRequestManagerProvider != null;
    this.mRequestManagerProvider = mRequestManagerProvider;
  }

  @Override
  public void injectMembers(BookingServiceFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mRequestManager = mRequestManagerProvider.get();
  }

  public static MembersInjector<BookingServiceFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<RequestManager> mRequestManagerProvider) {
    return new BookingServiceFragment_MembersInjector(supertypeInjector, mRequestManagerProvider);
  }
}
