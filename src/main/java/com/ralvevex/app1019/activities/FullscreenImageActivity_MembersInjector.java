/*
 * Fills FullscreenImageActivity's single @Inject field. injectMembers checks for null, runs the
 * AppCompatActivity injector, then stores an ImageDownloader from the provider. create is a static
 * form of the constructor.
 */
package com.ralvevex.app1019.activities;

import android.support.v7.app.AppCompatActivity;

import com.ralvevex.app1019.components.network.ImageDownloader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FullscreenImageActivity_MembersInjector
    implements MembersInjector<FullscreenImageActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<ImageDownloader> mImageDownloaderProvider;

  public FullscreenImageActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<ImageDownloader> mImageDownloaderProvider) {
    // These null checks only run when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mImageDownloaderProvider != null;
    this.mImageDownloaderProvider = mImageDownloaderProvider;
  }

  @Override
  public void injectMembers(FullscreenImageActivity instance) {
    // Throwing here, before any injector runs, leaves nothing half-filled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // onCreate reads this field right after injecting, to start the image download, which is why
    // injection comes first there.
    instance.mImageDownloader = mImageDownloaderProvider.get();
  }

  public static MembersInjector<FullscreenImageActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<ImageDownloader> mImageDownloaderProvider) {
    return new FullscreenImageActivity_MembersInjector(
        supertypeInjector, mImageDownloaderProvider);
  }
}
