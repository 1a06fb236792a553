/*
 * Fills GalleryAlbumsFragment's injected fields from Dagger providers: injectMembers first runs
 * the Fragment-level injector, then takes one value from each provider for the request manager,
 * image downloader and navigation order manager. create is a static factory that passes its
 * arguments straight to the constructor, which asserts each is non-null. A null instance is
 * rejected with NullPointerException before any provider is called.
 */
package com.ralvevex.app1019.fragments.gallery;

import android.support.v4.app.Fragment;

import com.ralvevex.app1019.components.NavigationItemsOrderManager;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GalleryAlbumsFragment_MembersInjector 
        implements MembersInjector<GalleryAlbumsFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<RequestManager> mRequestManagerProvider;
  private final Provider<ImageDownloader> mImageDownloaderProvider;
  private final Provider<NavigationItemsOrderManager> mNavigationItemsOrderManagerProvider;

  public GalleryAlbumsFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<RequestManager> mRequestManagerProvider,
      Provider<ImageDownloader> mImageDownloaderProvider,
      Provider<NavigationItemsOrderManager> mNavigationItemsOrderManagerProvider) {  
    // Assertions run only when enabled, so with them off a null provider is stored and fails at
    // its first get().
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRequestManagerProvider != null;
    this.mRequestManagerProvider = mRequestManagerProvider;
    assert mImageDownloaderProvider != null;
    this.mImageDownloaderProvider = mImageDownloaderProvider;
    assert mNavigationItemsOrderManagerProvider != null;
    this.mNavigationItemsOrderManagerProvider = mNavigationItemsOrderManagerProvider;
  }

  @Override
  public void injectMembers(GalleryAlbumsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The Fragment-level injection runs before this class's own fields are set.
    supertypeInjector.injectMembers(instance);
    // get() is called on every injection, so whether fragments share one instance depends on each
    // provider's scope.
    instance.mRequestManager = mRequestManagerProvider.get();
    instance.mImageDownloader = mImageDownloaderProvider.get();
    instance.mNavigationItemsOrderManager = mNavigationItemsOrderManagerProvider.get();
  }

  public static MembersInjector<GalleryAlbumsFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<RequestManager> mRequestManagerProvider,
      Provider<ImageDownloader> mImageDownloaderProvider,
      Provider<NavigationItemsOrderManager> mNavigationItemsOrderManagerProvider) {  
    return new GalleryAlbumsFragment_MembersInjector(
        supertypeInjector,
        mRequestManagerProvider,
        mImageDownloaderProvider,
        mNavigationItemsOrderManagerProvider);
  }
}
