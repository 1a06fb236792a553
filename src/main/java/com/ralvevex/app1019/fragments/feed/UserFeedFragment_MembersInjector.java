/*
 * Fills the injected fields of a UserFeedFragment. injectMembers rejects a null instance, runs the
 * Fragment supertype injector, then sets mAppBrandManager and mRequestManager from their
 * providers, in that order. Each call asks every provider again, so whether fragments share
 * instances depends on the providers. create only forwards its arguments to the constructor.
 */
package com.ralvevex.app1019.fragments.feed;

import android.support.v4.app.Fragment;

import com.ralvevex.app1019.components.AppBrandManager;
import com.ralvevex.app1019.components.network.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserFeedFragment_MembersInjector implements MembersInjector<UserFeedFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<AppBrandManager> mAppBrandManagerProvider;
  private final Provider<RequestManager> mRequestManagerProvider;

  public UserFeedFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector, 
      Provider<AppBrandManager> mAppBrandManagerProvider, 
      Provider<RequestManager> mRequestManagerProvider) {  
    // These asserts run only when Java assertions are enabled. Without them, a null provider is
    // stored and shows up as a NullPointerException the first time injectMembers calls it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mAppBrandManagerProvider != null;
    this.mAppBrandManagerProvider = mAppBrandManagerProvider;
    assert mRequestManagerProvider != null;
    this.mRequestManagerProvider = mRequestManagerProvider;
  }

  @Override
  public void injectMembers(UserFeedFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The Fragment supertype injector runs first, so its members are set before this class's two
    // fields.
    supertypeInjector.injectMembers(instance);
    instance.mAppBrandManager = mAppBrandManagerProvider.get();
    instance.mRequestManager = mRequestManagerProvider.get();
  }

  public static MembersInjector<UserFeedFragment> create(
      MembersInjector<Fragment> supertypeInjector, 
      Provider<AppBrandManager> mAppBrandManagerProvider, 
      Provider<RequestManager> mRequestManagerProvider) {  
      return new UserFeedFragment_MembersInjector(
          supertypeInjector, mAppBrandManagerProvider, mRequestManagerProvider);
  }
}
