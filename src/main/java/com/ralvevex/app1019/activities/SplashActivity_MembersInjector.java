/*
 * Fills the dependency fields of a SplashActivity for Dagger. It holds one Provider per field plus
 * the injector for BaseActivity. injectMembers first hands the instance to that parent injector,
 * then asks each Provider for an object and assigns it to the matching field. The static create
 * method builds an injector from the same eight collaborators. Whether each get() returns a shared
 * or a fresh object is decided by the Provider, not here.
 */
package com.ralvevex.app1019.activities;

import com.ralvevex.app1019.components.AppBrandManager;
import com.ralvevex.app1019.components.AppSettingsManager;
import com.ralvevex.app1019.components.DeliveryProvidersManager;
import com.ralvevex.app1019.components.NavigationItemsOrderManager;
import com.ralvevex.app1019.components.ShopScheduleStorage;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.models.tools.CurrenciesManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  /**
   * Injects the fields declared on BaseActivity; it runs before this class's own assignments so
   * the parent's fields are set on the same instance first.
   */
  private final MembersInjector<BaseActivity> supertypeInjector;
  /**
   * One Provider per injected field; get() is called anew on every injectMembers call, so any
   * scoping or reuse is entirely up to the Provider passed in.
   */
  private final Provider<RequestManager> mRequestManagerProvider;
  private final Provider<NavigationItemsOrderManager> mNavigationItemsOrderManagerProvider;
  private final Provider<ShopScheduleStorage> mShopScheduleStorageProvider;
  private final Provider<DeliveryProvidersManager> mDeliveryProvidersManagerProvider;
  private final Provider<CurrenciesManager> mCurrenciesManagerProvider;
  private final Provider<AppBrandManager> mAppBrandManagerProvider;
  private final Provider<AppSettingsManager> mAppSettingsManagerProvider;

  /**
   * The asserts check for null only when the JVM runs with assertions enabled; otherwise a null
   * Provider is stored and fails later with a NullPointerException inside injectMembers.
   */
  public SplashActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<RequestManager> mRequestManagerProvider, Provider<NavigationItemsOrderManager> mNavigationItemsOrderManagerProvider, Provider<ShopScheduleStorage> mShopScheduleStorageProvider, Provider<DeliveryProvidersManager> mDeliveryProvidersManagerProvider, Provider<CurrenciesManager> mCurrenciesManagerProvider, Provider<AppBrandManager> mAppBrandManagerProvider, Provider<AppSettingsManager> mAppSettingsManagerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRequestManagerProvider != null;
    this.mRequestManagerProvider = mRequestManagerProvider;
    assert mNavigationItemsOrderManagerProvider != null;
    this.mNavigationItemsOrderManagerProvider = mNavigationItemsOrderManagerProvider;
    assert mShopScheduleStorageProvider != null;
    this.mShopScheduleStorageProvider = mShopScheduleStorageProvider;
    assert mDeliveryProvidersManagerProvider != null;
    this.mDeliveryProvidersManagerProvider = mDeliveryProvidersManagerProvider;
    assert mCurrenciesManagerProvider != null;
    this.mCurrenciesManagerProvider = mCurrenciesManagerProvider;
    assert mAppBrandManagerProvider != null;
    this.mAppBrandManagerProvider = mAppBrandManagerProvider;
    assert mAppSettingsManagerProvider != null;
    this.mAppSettingsManagerProvider = mAppSettingsManagerProvider;
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // A null target is rejected up front with a descriptive message instead of failing on the
    // first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent fields are set first, then this class's fields in declaration order; a Provider that
    // throws leaves the earlier fields assigned and the later ones untouched.
    supertypeInjector.injectMembers(instance);
    instance.mRequestManager = mRequestManagerProvider.get();
    instance.mNavigationItemsOrderManager = mNavigationItemsOrderManagerProvider.get();
    instance.mShopScheduleStorage = mShopScheduleStorageProvider.get();
    instance.mDeliveryProvidersManager = mDeliveryProvidersManagerProvider.get();
    instance.mCurrenciesManager = mCurrenciesManagerProvider.get();
    instance.mAppBrandManager = mAppBrandManagerProvider.get();
    instance.mAppSettingsManager = mAppSettingsManagerProvider.get();
  }

  /**
   * Takes the same arguments as the constructor and adds no checks of its own.
   */
  public static MembersInjector<SplashActivity> create(MembersInjector<BaseActivity> supertypeInjector, Provider<RequestManager> mRequestManagerProvider, Provider<NavigationItemsOrderManager> mNavigationItemsOrderManagerProvider, Provider<ShopScheduleStorage> mShopScheduleStorageProvider, Provider<DeliveryProvidersManager> mDeliveryProvidersManagerProvider, Provider<CurrenciesManager> mCurrenciesManagerProvider, Provider<AppBrandManager> mAppBrandManagerProvider, Provider<AppSettingsManager> mAppSettingsManagerProvider) {  
      return new SplashActivity_MembersInjector(supertypeInjector, mRequestManagerProvider, mNavigationItemsOrderManagerProvider, mShopScheduleStorageProvider, mDeliveryProvidersManagerProvider, mCurrenciesManagerProvider, mAppBrandManagerProvider, mAppSettingsManagerProvider);
  }
}
