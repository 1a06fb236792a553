/*
 * Injects a ProductDetailsFragment with an image downloader, brand manager, request manager and
 * cart manager. The supertype injector and four providers are captured once; each injectMembers
 * call first injects the Fragment part and then sets the four fields in a fixed order from their
 * providers. The same injector can be reused for any number of fragment instances because it keeps
 * no per-instance state.
 */
package com.ralvevex.app1019.fragments.shop;

import android.support.v4.app.Fragment;

import com.ralvevex.app1019.components.AppBrandManager;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.models.tools.MyCartManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductDetailsFragment_MembersInjector implements MembersInjector<ProductDetailsFragment> {
  private final MembersInjector<Fragment> supertypeInjector;

  private final Provider<ImageDownloader> mImageDownloaderProvider;

  private final Provider<AppBrandManager> mAppBrandManagerProvider;

  private final Provider<RequestManager> mRequestManagerProvider;

  private final Provider<MyCartManager> mMyCartManagerProvider;

  public ProductDetailsFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<ImageDownloader> mImageDownloaderProvider,
      Provider<AppBrandManager> mAppBrandManagerProvider,
      Provider<RequestManager> mRequestManagerProvider,
      Provider<MyCartManager> mMyCartManagerProvider) {
    // Assertion-only checks; with assertions off, nulls pass through and are caught only when get
    // is first called.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mImageDownloaderProvider != null;
    this.mImageDownloaderProvider = mImageDownloaderProvider;
    assert mAppBrandManagerProvider != null;
    this.mAppBrandManagerProvider = mAppBrandManagerProvider;
    assert mRequestManagerProvider != null;
    this.mRequestManagerProvider = mRequestManagerProvider;
    assert mMyCartManagerProvider != null;
    this.mMyCartManagerProvider = mMyCartManagerProvider;
  }

  @Override
  public void injectMembers(ProductDetailsFragment instance) {
    // A null fragment is refused up front with a message naming the cause, before any provider is
    // asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The Fragment-level injection must come before the subclass assignments below.
    supertypeInjector.injectMembers(instance);
    instance.mImageDownloader = mImageDownloaderProvider.get();
    instance.mAppBrandManager = mAppBrandManagerProvider.get();
    instance.mRequestManager = mRequestManagerProvider.get();
    // Last of four sequential writes: if any earlier get throws, this cart manager field is left
    // unset while the preceding ones are already assigned.
    instance.mMyCartManager = mMyCartManagerProvider.get();
  }

  /**
   * Convenience factory matching the constructor; it hands back the MembersInjector interface
   * rather than this class.
   */
  public static MembersInjector<ProductDetailsFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<ImageDownloader> mImageDownloaderProvider,
      Provider<AppBrandManager> mAppBrandManagerProvider,
      Provider<RequestManager> mRequestManagerProvider,
      Provider<MyCartManager> mMyCartManagerProvider) {
    return new ProductDetailsFragment_MembersInjector(
        supertypeInjector,
        mImageDownloaderProvider,
        mAppBrandManagerProvider,
        mRequestManagerProvider,
        mMyCartManagerProvider);
  }
}
