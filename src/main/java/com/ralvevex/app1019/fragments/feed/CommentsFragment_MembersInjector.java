/*
 * Fills the three injected fields of a CommentsFragment from providers. injectMembers first runs
 * the injector for the Fragment supertype. It then calls get on each provider and writes the
 * result into the matching field, so every injection asks the providers again. create is the
 * static entry point that builds the injector from the four dependencies, and CommentsFragment
 * triggers the whole process from onActivityCreated.
 */
package com.ralvevex.app1019.fragments.feed;

import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommentsFragment_MembersInjector implements MembersInjector<CommentsFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<RequestManager> mRequestManagerProvider;
  private final Provider<ImageDownloader> mImageDownloaderProvider;
  private final Provider<SharedPreferences> mSharedPreferencesProvider;

  public CommentsFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<RequestManager> mRequestManagerProvider,
      Provider<ImageDownloader> mImageDownloaderProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    // These asserts run only when Java assertions are enabled; otherwise null arguments are stored
    // unchecked and fail later inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRequestManagerProvider != null;
    this.mRequestManagerProvider = mRequestManagerProvider;
    assert mImageDownloaderProvider != null;
    this.mImageDownloaderProvider = mImageDownloaderProvider;
    assert mSharedPreferencesProvider != null;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
  }

  @Override
  public void injectMembers(CommentsFragment instance) {
    // A null instance is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    instance.mRequestManager = mRequestManagerProvider.get();
    instance.mImageDownloader = mImageDownloaderProvider.get();
    instance.mSharedPreferences = mSharedPreferencesProvider.get();
  }

  public static MembersInjector<CommentsFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<RequestManager> mRequestManagerProvider,
      Provider<ImageDownloader> mImageDownloaderProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    return new CommentsFragment_MembersInjector(
        supertypeInjector,
        mRequestManagerProvider,
        mImageDownloaderProvider,
        mSharedPreferencesProvider);
  }
}
