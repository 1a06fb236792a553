/*
 * Fills the four injectable fields of a ShopCategoriesFragment, running the Fragment-level
 * injector first so inherited members are set before this class's own. The providers come in once,
 * through the constructor or the create factory, and stay final. Every injectMembers call asks
 * each provider for a value with get(), so the provider decides whether fragments share a
 * RequestManager or any other instance.
 */
package com.ralvevex.app1019.fragments.shop;

import android.support.v4.app.Fragment;

import com.ralvevex.app1019.components.AppBrandManager;
import com.ralvevex.app1019.components.NavigationItemsOrderManager;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShopCategoriesFragment_MembersInjector
    implements MembersInjector<ShopCategoriesFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<RequestManager> mRequestManagerProvider;
  private final Provider<ImageDownloader> mImageDownloaderProvider;
  private final Provider<AppBrandManager> mAppBrandManagerProvider;
  private final Provider<NavigationItemsOrderManager> mNavigationItemsOrderManagerProvider;

  public ShopCategoriesFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<RequestManager> mRequestManagerProvider,
      Provider<ImageDownloader> mImageDownloaderProvider,
      Provider<AppBrandManager> mAppBrandManagerProvider,
      Provider<NavigationItemsOrderManager> mNavigationItemsOrderManagerProvider) {
    // These checks run only when assertions are enabled. Otherwise a null provider is stored, and
    // the failure shows up as a NullPointerException on the first injectMembers call.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRequestManagerProvider != null;
    this.mRequestManagerProvider = mRequestManagerProvider;
    assert mImageDownloaderProvider != null;
    this.mImageDownloaderProvider = mImageDownloaderProvider;
    assert mAppBrandManagerProvider != null;
    this.mAppBrandManagerProvider = mAppBrandManagerProvider;
    assert mNavigationItemsOrderManagerProvider != null;
    this.mNavigationItemsOrderManagerProvider = mNavigationItemsOrderManagerProvider;
  }

  @Override
  public void injectMembers(ShopCategoriesFragment instance) {
    // Null is rejected before any provider is touched, so a bad call sets none of the fields
    // rather than only some of them.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mRequestManager = mRequestManagerProvider.get();
    instance.mImageDownloader = mImageDownloaderProvider.get();
    instance.mAppBrandManager = mAppBrandManagerProvider.get();
    instance.mNavigationItemsOrderManager = mNavigationItemsOrderManagerProvider.get();
  }

  /**
   * Static factory with the same arguments and result as the constructor, so callers can build the
   * injector without naming the constructor.
   */
  public static MembersInjector<ShopCategoriesFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<RequestManager> mRequestManagerProvider,
      Provider<ImageDownloader> mImageDownloaderProvider,
      Provider<AppBrandManager> mAppBrandManagerProvider,
      Provider<NavigationItemsOrderManager> mNavigationItemsOrderManagerProvider) {
    return new ShopCategoriesFragment_MembersInjector(
        supertypeInjector, mRequestManagerProvider, mImageDownloaderProvider, mAppBrandManagerProvider, mNavigationItemsOrderManagerProvider);
  }
}
