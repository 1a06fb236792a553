/*
 * Fills the injectable fields of a MenuActivity. The constructor, or the static create factory,
 * captures a MembersInjector for BaseActivity plus one javax.inject Provider for each dependency.
 * injectMembers later passes the activity to that parent injector first, then assigns each
 * MenuActivity field from its matching Provider. The injector keeps no per-activity state, so one
 * instance can serve any number of activities. The only order it imposes is parent fields first,
 * then the subclass fields in declaration order. Each dependency is fetched when injection runs,
 * not at construction, so the Provider's own scoping decides whether activities share an instance.
 */
package com.ralvevex.app1019.activities;

import android.content.SharedPreferences;

import com.ralvevex.app1019.components.AccountManager;
import com.ralvevex.app1019.components.AppSettingsManager;
import com.ralvevex.app1019.components.DeliveryProvidersManager;
import com.ralvevex.app1019.components.NavigationItemsOrderManager;
import com.ralvevex.app1019.components.ShopScheduleStorage;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.components.stats.MarketingPopupConfig;
import com.ralvevex.app1019.models.tools.CurrenciesManager;
import com.ralvevex.app1019.models.tools.MyCartManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MenuActivity_MembersInjector implements MembersInjector<MenuActivity> {
  /**
   * Handles the fields declared on BaseActivity, so the assignments below cover only
   * MenuActivity's own fields.
   */
  private final MembersInjector<BaseActivity> supertypeInjector;
  /**
   * One Provider per injected MenuActivity field, each named after the field it feeds and read
   * only inside injectMembers.
   */
  private final Provider<RequestManager> mRequestManagerProvider;
  private final Provider<ImageDownloader> mImageDownloaderProvider;
  private final Provider<CurrenciesManager> mCurrenciesManagerProvider;
  private final Provider<AccountManager> mAccountManagerProvider;
  private final Provider<AppSettingsManager> mAppSettingsManagerProvider;
  private final Provider<NavigationItemsOrderManager> mNavigationItemsOrderManagerProvider;
  private final Provider<MyCartManager> mMyCartManagerProvider;
  private final Provider<SharedPreferences> mSharedPreferencesProvider;
  private final Provider<MarketingPopupConfig> mMarketingPopupConfigProvider;
  private final Provider<ShopScheduleStorage> mShopScheduleStorageProvider;
  private final Provider<DeliveryProvidersManager> mDeliveryProvidersManagerProvider;

  /**
   * Stores the arguments unchanged. The asserts reject a null argument only when the JVM runs with
   * assertions enabled; otherwise a null Provider shows up later as a NullPointerException inside
   * injectMembers.
   */
  public MenuActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<RequestManager> mRequestManagerProvider,
      Provider<ImageDownloader> mImageDownloaderProvider,
      Provider<CurrenciesManager> mCurrenciesManagerProvider,
      Provider<AccountManager> mAccountManagerProvider,
      Provider<AppSettingsManager> mAppSettingsManagerProvider,
      Provider<NavigationItemsOrderManager> mNavigationItemsOrderManagerProvider,
      Provider<MyCartManager> mMyCartManagerProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider,
      Provider<MarketingPopupConfig> mMarketingPopupConfigProvider,
      Provider<ShopScheduleStorage> mShopScheduleStorageProvider,
      Provider<DeliveryProvidersManager> mDeliveryProvidersManagerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRequestManagerProvider != null;
    this.mRequestManagerProvider = mRequestManagerProvider;
    assert mImageDownloaderProvider != null;
    this.mImageDownloaderProvider = mImageDownloaderProvider;
    assert mCurrenciesManagerProvider != null;
    this.mCurrenciesManagerProvider = mCurrenciesManagerProvider;
    assert mAccountManagerProvider != null;
    this.mAccountManagerProvider = mAccountManagerProvider;
    assert mAppSettingsManagerProvider != null;
    this.mAppSettingsManagerProvider = mAppSettingsManagerProvider;
    assert mNavigationItemsOrderManagerProvider != null;
    this.mNavigationItemsOrderManagerProvider = mNavigationItemsOrderManagerProvider;
    assert mMyCartManagerProvider != null;
    this.mMyCartManagerProvider = mMyCartManagerProvider;
    assert mSharedPreferencesProvider != null;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
    assert mMarketingPopupConfigProvider != null;
    this.mMarketingPopupConfigProvider = mMarketingPopupConfigProvider;
    assert mShopScheduleStorageProvider != null;
    this.mShopScheduleStorageProvider = mShopScheduleStorageProvider;
    assert mDeliveryProvidersManagerProvider != null;
    this.mDeliveryProvidersManagerProvider = mDeliveryProvidersManagerProvider;
  }

  @Override
  public void injectMembers(MenuActivity instance) {
    // The explicit check makes a null activity fail at once with a clear message, instead of
    // partway through the assignments.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent first: BaseActivity's fields are filled before any MenuActivity field, so if the
    // parent injector throws, no subclass field is set.
    supertypeInjector.injectMembers(instance);
    // Each get() runs at injection time. A Provider that throws stops injection here and leaves
    // the remaining fields unassigned.
    instance.mRequestManager = mRequestManagerProvider.get();
    instance.mImageDownloader = mImageDownloaderProvider.get();
    instance.mCurrenciesManager = mCurrenciesManagerProvider.get();
    instance.mAccountManager = mAccountManagerProvider.get();
    instance.mAppSettingsManager = mAppSettingsManagerProvider.get();
    instance.mNavigationItemsOrderManager = mNavigationItemsOrderManagerProvider.get();
    instance.mMyCartManager = mMyCartManagerProvider.get();
    instance.mSharedPreferences = mSharedPreferencesProvider.get();
    instance.mMarketingPopupConfig = mMarketingPopupConfigProvider.get();
    instance.mShopScheduleStorage = mShopScheduleStorageProvider.get();
    instance.mDeliveryProvidersManager = mDeliveryProvidersManagerProvider.get();
  }

  /**
   * Static factory taking the constructor's arguments in the same order. It adds no checks of its
   * own and returns a new injector on each call.
   */
  public static MembersInjector<MenuActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<RequestManager> mRequestManagerProvider,
      Provider<ImageDownloader> mImageDownloaderProvider,
      Provider<CurrenciesManager> mCurrenciesManagerProvider,
      Provider<AccountManager> mAccountManagerProvider,
      Provider<AppSettingsManager> mAppSettingsManagerProvider,
      Provider<NavigationItemsOrderManager> mNavigationItemsOrderManagerProvider,
      Provider<MyCartManager> mMyCartManagerProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider,
      Provider<MarketingPopupConfig> mMarketingPopupConfigProvider,
      Provider<ShopScheduleStorage> mShopScheduleStorageProvider,
      Provider<DeliveryProvidersManager> mDeliveryProvidersManagerProvider) {
    return new MenuActivity_MembersInjector(supertypeInjector, mRequestManagerProvider, mImageDownloaderProvider, mCurrenciesManagerProvider, mAccountManagerProvider, mAppSettingsManagerProvider, mNavigationItemsOrderManagerProvider, mMyCartManagerProvider, mSharedPreferencesProvider, mMarketingPopupConfigProvider, mShopScheduleStorageProvider, mDeliveryProvidersManagerProvider);
  }
}
