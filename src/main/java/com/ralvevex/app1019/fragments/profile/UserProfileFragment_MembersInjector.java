/*
 * Fills the two injectable fields of a UserProfileFragment. It first runs the Fragment supertype
 * injector, then sets mRequestManager and mImageDownloader from their providers. Each provider is
 * asked once per injectMembers call, and create only wraps the constructor.
 */
package com.ralvevex.app1019.fragments.profile;

import android.support.v4.app.Fragment;

import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserProfileFragment_MembersInjector implements MembersInjector<UserProfileFragment> {
  private final MembersInjector<Fragment> supertypeInjector;

  private final Provider<RequestManager> mRequestManagerProvider;

  private final Provider<ImageDownloader> mImageDownloaderProvider;

  public UserProfileFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<RequestManager> mRequestManagerProvider,
      Provider<ImageDownloader> mImageDownloaderProvider) {
    // These asserts are skipped unless assertions are enabled, so a null provider otherwise
    // surfaces only when injectMembers calls it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRequestManagerProvider != null;
    this.mRequestManagerProvider = mRequestManagerProvider;
    assert mImageDownloaderProvider != null;
    this.mImageDownloaderProvider = mImageDownloaderProvider;
  }

  @Override
  public void injectMembers(UserProfileFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are injected before this fragment's own fields.
    supertypeInjector.injectMembers(instance);
    instance.mRequestManager = mRequestManagerProvider.get();
    instance.mImageDownloader = mImageDownloaderProvider.get();
  }

  /**
   * Static factory that builds a new injector from the given providers on each call.
   */
  public static MembersInjector<UserProfileFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<RequestManager> mRequestManagerProvider,
      Provider<ImageDownloader> mImageDownloaderProvider) {
    return new UserProfileFragment_MembersInjector(
        supertypeInjector, mRequestManagerProvider, mImageDownloaderProvider);
  }
}
