/*
 * Fills BookingSummaryFragment's three injected fields from providers. create builds the injector
 * from a supertype injector plus one provider per field. Each injectMembers call runs the
 * supertype injection first and then calls get on each provider. Whether the fragment receives a
 * shared or a fresh object is therefore up to each provider.
 */
package com.ralvevex.app1019.fragments.booking;

import android.support.v4.app.Fragment;

import com.ralvevex.app1019.components.AccountManager;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookingSummaryFragment_MembersInjector implements MembersInjector<BookingSummaryFragment> {
  /**
   * Injects members declared on Fragment before this class's own fields are set.
   */
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<RequestManager> mRequestManagerProvider;
  private final Provider<AccountManager> mAccountManagerProvider;
  private final Provider<ImageDownloader> mImageDownloaderProvider;

  public BookingSummaryFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<RequestManager> mRequestManagerProvider,
      Provider<AccountManager> mAccountManagerProvider,
      Provider<ImageDownloader> mImageDownloaderProvider) {
    // The asserts check for null only when the JVM runs with assertions enabled. Otherwise a null
    // provider is stored and fails later in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRequestManagerProvider != null;
    this.mRequestManagerProvider = mRequestManagerProvider;
    assert mAccountManagerProvider != null;
    this.mAccountManagerProvider = mAccountManagerProvider;
    assert mImageDownloaderProvider != null;
    this.mImageDownloaderProvider = mImageDownloaderProvider;
  }

  @Override
  public void injectMembers(BookingSummaryFragment instance) {
    // A null fragment is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mRequestManager = mRequestManagerProvider.get();
    instance.mAccountManager = mAccountManagerProvider.get();
    instance.mImageDownloader = mImageDownloaderProvider.get();
  }

  /**
   * Static factory that passes its arguments straight to the constructor.
   */
  public static MembersInjector<BookingSummaryFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<RequestManager> mRequestManagerProvider,
      Provider<AccountManager> mAccountManagerProvider,
      Provider<ImageDownloader> mImageDownloaderProvider) {
    return new BookingSummaryFragment_MembersInjector(
        supertypeInjector,
        mRequestManagerProvider,
        mAccountManagerProvider,
        mImageDownloaderProvider);
  }
}
