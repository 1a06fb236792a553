/*
 * Fills the three @Inject fields of GalleryItemPagerFragment from Dagger providers. The
 * constructor stores an injector for the Fragment supertype and one provider per field.
 * injectMembers runs the supertype injector first and then assigns each field from its provider's
 * get().
 */
package com.ralvevex.app1019.fragments.gallery;

import android.support.v4.app.Fragment;

import com.ralvevex.app1019.components.AppBrandManager;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GalleryItemPagerFragment_MembersInjector implements MembersInjector<GalleryItemPagerFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<ImageDownloader> mImageDownloaderProvider;
  private final Provider<AppBrandManager> mAppBrandManagerProvider;
  private final Provider<RequestManager> mRequestManagerProvider;

  public GalleryItemPagerFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<ImageDownloader> mImageDownloaderProvider,
      Provider<AppBrandManager> mAppBrandManagerProvider,
      Provider<RequestManager> mRequestManagerProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider shows
    // up later as a NullPointerException in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mImageDownloaderProvider != null;
    this.mImageDownloaderProvider = mImageDownloaderProvider;
    assert mAppBrandManagerProvider != null;
    this.mAppBrandManagerProvider = mAppBrandManagerProvider;
    assert mRequestManagerProvider != null;
    this.mRequestManagerProvider = mRequestManagerProvider;
  }

  @Override
  public void injectMembers(GalleryItemPagerFragment instance) {
    // A null instance is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Members declared on the Fragment supertype are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    // get() is called on every injection, so whether fragments share one instance depends on each
    // provider's scope.
    instance.mImageDownloader = mImageDownloaderProvider.get();
    instance.mAppBrandManager = mAppBrandManagerProvider.get();
    instance.mRequestManager = mRequestManagerProvider.get();
  }

  /**
   * Static factory that does the same as the constructor, including its null checks.
   */
  public static MembersInjector<GalleryItemPagerFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<ImageDownloader> mImageDownloaderProvider,
      Provider<AppBrandManager> mAppBrandManagerProvider,
      Provider<RequestManager> mRequestManagerProvider) {
    return new GalleryItemPagerFragment_MembersInjector(supertypeInjector, mImageDownloaderProvider, mAppBrandManagerProvider, mRequestManagerProvider);
  }
}
