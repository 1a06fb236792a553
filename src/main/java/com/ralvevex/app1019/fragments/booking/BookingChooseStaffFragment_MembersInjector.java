/*
 * Fills the staff fragment's injected fields from Dagger providers. injectMembers first runs the
 * Fragment supertype injector, then sets mAppBrandManager, mRequestManager and mImageDownloader in
 * that order, calling get() on each provider for every injection. A null instance throws
 * NullPointerException. create is a static factory that forwards its arguments to the constructor
 * unchanged.
 */
package com.ralvevex.app1019.fragments.booking;

import android.support.v4.app.Fragment;

import com.ralvevex.app1019.components.AppBrandManager;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookingChooseStaffFragment_MembersInjector implements MembersInjector<BookingChooseStaffFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<AppBrandManager> mAppBrandManagerProvider;
  private final Provider<RequestManager> mRequestManagerProvider;
  private final Provider<ImageDownloader> mImageDownloaderProvider;

  public BookingChooseStaffFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<AppBrandManager> mAppBrandManagerProvider,
      Provider<RequestManager> mRequestManagerProvider,
      Provider<ImageDownloader> mImageDownloaderProvider) {
    // These checks run only when Java assertions are enabled. Otherwise null providers are stored
    // and fail later in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mAppBrandManagerProvider != null;
    this.mAppBrandManagerProvider = mAppBrandManagerProvider;
    assert mRequestManagerProvider != null;
    this.mRequestManagerProvider = mRequestManagerProvider;
    assert mImageDownloaderProvider != null;
    this.mImageDownloaderProvider = mImageDownloaderProvider;
  }

  @Override
  public void injectMembers(BookingChooseStaffFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    // get() runs on every injection, so whether fragments share an instance depends on the
    // provider's scope.
    instance.mAppBrandManager = mAppBrandManagerProvider.get();
    instance.mRequestManager = mRequestManagerProvider.get();
    instance.mImageDownloader = mImageDownloaderProvider.get();
  }

  public static MembersInjector<BookingChooseStaffFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<AppBrandManager> mAppBrandManagerProvider,
      Provider<RequestManager> mRequestManagerProvider,
      Provider<ImageDownloader> mImageDownloaderProvider) {
    return new BookingChooseStaffFragment_MembersInjector(
        supertypeInjector, mAppBrandManagerProvider, mRequestManagerProvider, mImageDownloaderProvider);
  }
}
