/*
 * Fills the six injected fields of a NewsFeedFragment. injectMembers rejects a null target and
 * runs the Fragment supertype injector. It then assigns the request manager, image downloader,
 * brand manager, settings manager, shared preferences and navigation order manager in that order,
 * calling each provider's get once per injection. create only forwards to the constructor.
 */
package com.ralvevex.app1019.fragments.feed;

import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.ralvevex.app1019.components.AppBrandManager;
import com.ralvevex.app1019.components.AppSettingsManager;
import com.ralvevex.app1019.components.NavigationItemsOrderManager;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsFeedFragment_MembersInjector
    implements MembersInjector<NewsFeedFragment> {
  /**
   * Runs before the field assignments, so anything the supertype injector sets is in place first.
   */
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<RequestManager> mRequestManagerProvider;
  private final Provider<ImageDownloader> mImageDownloaderProvider;
  private final Provider<AppBrandManager> mAppBrandManagerProvider;
  private final Provider<AppSettingsManager> mAppSettingsManagerProvider;
  private final Provider<SharedPreferences> mSharedPreferencesProvider;
  private final Provider<NavigationItemsOrderManager> mNavigationItemsOrderManagerProvider;

  /**
   * Takes one provider per injected field plus the supertype injector; each is kept for the life
   * of this injector and reused across injectMembers calls.
   */
  public NewsFeedFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<RequestManager> mRequestManagerProvider,
      Provider<ImageDownloader> mImageDownloaderProvider,
      Provider<AppBrandManager> mAppBrandManagerProvider,
      Provider<AppSettingsManager> mAppSettingsManagerProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider,
      Provider<NavigationItemsOrderManager> mNavigationItemsOrderManagerProvider) {
    // Only enforced with assertions enabled; without them a null provider is stored and fails when
    // injectMembers calls get on it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRequestManagerProvider != null;
    this.mRequestManagerProvider = mRequestManagerProvider;
    assert mImageDownloaderProvider != null;
    this.mImageDownloaderProvider = mImageDownloaderProvider;
    assert mAppBrandManagerProvider != null;
    this.mAppBrandManagerProvider = mAppBrandManagerProvider;
    assert mAppSettingsManagerProvider != null;
    this.mAppSettingsManagerProvider = mAppSettingsManagerProvider;
    assert mSharedPreferencesProvider != null;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
    assert mNavigationItemsOrderManagerProvider != null;
    this.mNavigationItemsOrderManagerProvider = mNavigationItemsOrderManagerProvider;
  }

  @Override
  public void injectMembers(NewsFeedFragment instance) {
    // Thrown before the supertype injector runs, so a null target triggers no provider calls.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each get happens on every injection, so whether fragments share one instance depends on how
    // each provider is scoped.
    instance.mRequestManager = mRequestManagerProvider.get();
    instance.mImageDownloader = mImageDownloaderProvider.get();
    instance.mAppBrandManager = mAppBrandManagerProvider.get();
    instance.mAppSettingsManager = mAppSettingsManagerProvider.get();
    instance.mSharedPreferences = mSharedPreferencesProvider.get();
    instance.mNavigationItemsOrderManager = mNavigationItemsOrderManagerProvider.get();
  }

  /**
   * Static factory with the same parameter order as the constructor; it adds no checks of its own.
   */
  public static MembersInjector<NewsFeedFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<RequestManager> mRequestManagerProvider,
      Provider<ImageDownloader> mImageDownloaderProvider,
      Provider<AppBrandManager> mAppBrandManagerProvider,
      Provider<AppSettingsManager> mAppSettingsManagerProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider,
      Provider<NavigationItemsOrderManager> mNavigationItemsOrderManagerProvider) {
    return new NewsFeedFragment_MembersInjector(
        supertypeInjector, mRequestManagerProvider, mImageDownloaderProvider, mAppBrandManagerProvider, mAppSettingsManagerProvider, mSharedPreferencesProvider, mNavigationItemsOrderManagerProvider);
  }
}
