/*
 * Supplies ImageDownloader instances by calling RestModule.provideImageDownloader with a Picasso
 * taken from the injected provider. get() does both on every call and rejects a null result with a
 * NullPointerException. create() is the static way to build the factory.
 */
package com.ralvevex.app1019.components.modules;

import com.ralvevex.app1019.components.network.ImageDownloader;
import com.squareup.picasso.Picasso;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RestModule_ProvideImageDownloaderFactory
    implements Factory<ImageDownloader> {
  private final RestModule module;

  private final Provider<Picasso> picassoProvider;

  public RestModule_ProvideImageDownloaderFactory(
      RestModule module, Provider<Picasso> picassoProvider) {
    // These asserts run only when assertions are enabled. Otherwise null arguments are stored and
    // fail later, inside get().
    assert module != null;
    this.module = module;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
  }

  @Override
  public ImageDownloader get() {
    ImageDownloader provided = module.provideImageDownloader(picassoProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ImageDownloader> create(
      RestModule module, Provider<Picasso> picassoProvider) {
    return new RestModule_ProvideImageDownloaderFactory(module, picassoProvider);
  }
}
