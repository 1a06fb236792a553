/*
 * Fills BaseActivity's two @Inject fields. injectMembers runs the AppCompatActivity injector
 * first, then takes a MarketingPopupConfig and an AppBrandManager from their providers on each
 * call. create wraps the constructor.
 */
package com.ralvevex.app1019.activities;

import android.support.v7.app.AppCompatActivity;

import com.ralvevex.app1019.components.AppBrandManager;
import com.ralvevex.app1019.components.stats.MarketingPopupConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<MarketingPopupConfig> mSharePopupConfigProvider;
  private final Provider<AppBrandManager> mAppBrandManagerProvider;

  /**
   * The constructor keeps the three arguments. Its assert lines only run when assertions are on,
   * so otherwise a null argument surfaces later, when injectMembers uses it.
   */
  public BaseActivity_MembersInjector(MembersInjector<AppCompatActivity> supertypeInjector, Provider<MarketingPopupConfig> mSharePopupConfigProvider, Provider<AppBrandManager> mAppBrandManagerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSharePopupConfigProvider != null;
    this.mSharePopupConfigProvider = mSharePopupConfigProvider;
    assert mAppBrandManagerProvider != null;
    this.mAppBrandManagerProvider = mAppBrandManagerProvider;
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // A null activity fails here with NullPointerException before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Once these are set, onPause adds time to the popup config, and provideBrandColor reads the
    // stored brand instead of skipping the manager.
    instance.mSharePopupConfig = mSharePopupConfigProvider.get();
    instance.mAppBrandManager = mAppBrandManagerProvider.get();
  }

  public static MembersInjector<BaseActivity> create(MembersInjector<AppCompatActivity> supertypeInjector, Provider<MarketingPopupConfig> mSharePopupConfigProvider, Provider<AppBrandManager> mAppBrandManagerProvider) {
    return new BaseActivity_MembersInjector(supertypeInjector, mSharePopupConfigProvider, mAppBrandManagerProvider);
  }
}
