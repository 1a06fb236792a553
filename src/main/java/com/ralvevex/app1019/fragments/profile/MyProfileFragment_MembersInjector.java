/*
 * Fills the injectable fields of a MyProfileFragment. It first runs the injector supplied for the
 * Fragment supertype, then sets the request manager, image downloader, app settings manager and
 * navigation order manager fields, each from its own provider. The constructor keeps one provider
 * per field, and the static create factory only wraps that constructor. The providers are asked
 * again on every injectMembers call, so whether the fragment gets shared or fresh instances is up
 * to the providers.
 */
package com.ralvevex.app1019.fragments.profile;

import android.support.v4.app.Fragment;

import com.ralvevex.app1019.components.AppSettingsManager;
import com.ralvevex.app1019.components.NavigationItemsOrderManager;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyProfileFragment_MembersInjector implements MembersInjector<MyProfileFragment> {
  private final MembersInjector<Fragment> supertypeInjector;

  private final Provider<RequestManager> mRequestManagerProvider;

  private final Provider<ImageDownloader> mImageDownloaderProvider;

  private final Provider<AppSettingsManager> mAppSettingsManagerProvider;

  private final Provider<NavigationItemsOrderManager> mNavigationItemsOrderManagerProvider;

  public MyProfileFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<RequestManager> mRequestManagerProvider,
      Provider<ImageDownloader> mImageDownloaderProvider,
      Provider<AppSettingsManager> mAppSettingsManagerProvider,
      Provider<NavigationItemsOrderManager> mNavigationItemsOrderManagerProvider) {
    // Java asserts run only when assertions are enabled. With them off, a null provider is stored
    // as is and fails later with a NullPointerException inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRequestManagerProvider != null;
    this.mRequestManagerProvider = mRequestManagerProvider;
    assert mImageDownloaderProvider != null;
    this.mImageDownloaderProvider = mImageDownloaderProvider;
    assert mAppSettingsManagerProvider != null;
    this.mAppSettingsManagerProvider = mAppSettingsManagerProvider;
    assert mNavigationItemsOrderManagerProvider != null;
    this.mNavigationItemsOrderManagerProvider = mNavigationItemsOrderManagerProvider;
  }

  @Override
  public void injectMembers(MyProfileFragment instance) {
    // Rejects a null target before any provider is asked, so no dependency is created for nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector runs first, so any base-class fields are set before the fields this
    // fragment declares.
    supertypeInjector.injectMembers(instance);
    // These fields are assigned directly rather than through setters, so they must not be private
    // in MyProfileFragment.
    instance.mRequestManager = mRequestManagerProvider.get();
    instance.mImageDownloader = mImageDownloaderProvider.get();
    instance.mAppSettingsManager = mAppSettingsManagerProvider.get();
    instance.mNavigationItemsOrderManager = mNavigationItemsOrderManagerProvider.get();
  }

  /**
   * Creates a new injector on each call with exactly the given providers; it adds no caching.
   */
  public static MembersInjector<MyProfileFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<RequestManager> mRequestManagerProvider,
      Provider<ImageDownloader> mImageDownloaderProvider,
      Provider<AppSettingsManager> mAppSettingsManagerProvider,
      Provider<NavigationItemsOrderManager> mNavigationItemsOrderManagerProvider) {
    return new MyProfileFragment_MembersInjector(
        supertypeInjector, 
        mRequestManagerProvider, 
        mImageDownloaderProvider, 
        mAppSettingsManagerProvider, 
        mNavigationItemsOrderManagerProvider);
  }
}
