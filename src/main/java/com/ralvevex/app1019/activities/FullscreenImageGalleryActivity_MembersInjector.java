/*
 * Fills the injected fields of a FullscreenImageGalleryActivity. injectMembers first runs the
 * BaseActivity injector on the instance, then sets mImageDownloader by calling get on its provider
 * each time.
 */
package com.ralvevex.app1019.activities;

import com.ralvevex.app1019.components.network.ImageDownloader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FullscreenImageGalleryActivity_MembersInjector
    implements MembersInjector<FullscreenImageGalleryActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<ImageDownloader> mImageDownloaderProvider;

  public FullscreenImageGalleryActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<ImageDownloader> mImageDownloaderProvider) {
    // These asserts only run when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mImageDownloaderProvider != null;
    this.mImageDownloaderProvider = mImageDownloaderProvider;
  }

  @Override
  public void injectMembers(FullscreenImageGalleryActivity instance) {
    // A null instance is rejected before either injection step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mImageDownloader = mImageDownloaderProvider.get();
  }

  /**
   * Static factory equivalent to calling the constructor.
   */
  public static MembersInjector<FullscreenImageGalleryActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<ImageDownloader> mImageDownloaderProvider) {
    return new FullscreenImageGalleryActivity_MembersInjector(
        supertypeInjector, mImageDownloaderProvider);
  }
}
