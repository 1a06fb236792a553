/*
 * Supplies MyCartFragment's three injected fields: image downloader, account manager and
 * currencies manager. It is built once with the Fragment supertype injector and one provider per
 * field. Every injectMembers call runs the supertype injection and then assigns a fresh get result
 * to each field, so the fragment sees these values only after whatever triggers injection has run.
 */
package com.ralvevex.app1019.fragments.shop;

import android.support.v4.app.Fragment;

import com.ralvevex.app1019.components.AccountManager;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.models.tools.CurrenciesManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyCartFragment_MembersInjector implements MembersInjector<MyCartFragment> {
  private final MembersInjector<Fragment> supertypeInjector;

  private final Provider<ImageDownloader> mImageDownloaderProvider;

  private final Provider<AccountManager> mAccountManagerProvider;

  private final Provider<CurrenciesManager> mCurrenciesManagerProvider;

  public MyCartFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<ImageDownloader> mImageDownloaderProvider,
      Provider<AccountManager> mAccountManagerProvider,
      Provider<CurrenciesManager> mCurrenciesManagerProvider) {
    // Null checks happen only with assertions enabled, so in a normal run a missing provider is
    // detected lazily, on first injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mImageDownloaderProvider != null;
    this.mImageDownloaderProvider = mImageDownloaderProvider;
    assert mAccountManagerProvider != null;
    this.mAccountManagerProvider = mAccountManagerProvider;
    assert mCurrenciesManagerProvider != null;
    this.mCurrenciesManagerProvider = mCurrenciesManagerProvider;
  }

  @Override
  public void injectMembers(MyCartFragment instance) {
    // Guards against a null fragment before any work is done.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass first, so subclass fields are written on an already-injected Fragment.
    supertypeInjector.injectMembers(instance);
    // Field writes go straight to the package-private members of MyCartFragment, which is why this
    // class lives in the same package.
    instance.mImageDownloader = mImageDownloaderProvider.get();
    instance.mAccountManager = mAccountManagerProvider.get();
    instance.mCurrenciesManager = mCurrenciesManagerProvider.get();
  }

  /**
   * Static factory with the same arguments as the constructor, returning the interface type.
   */
  public static MembersInjector<MyCartFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<ImageDownloader> mImageDownloaderProvider,
      Provider<AccountManager> mAccountManagerProvider,
      Provider<CurrenciesManager> mCurrenciesManagerProvider) {
    return new MyCartFragment_MembersInjector(
        supertypeInjector,
        mImageDownloaderProvider,
        mAccountManagerProvider,
        mCurrenciesManagerProvider);
  }
}
