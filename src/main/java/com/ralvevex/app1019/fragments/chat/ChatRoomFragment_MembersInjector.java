/*
 * Fills a ChatRoomFragment's three injected fields from the providers it was built with. create or
 * the constructor stores the superclass injector and one provider per field. injectMembers first
 * runs the Fragment injector, then calls each provider's get and assigns the result to
 * mRequestManager, mImageDownloader and mNotificationHandler in turn.
 */
package com.ralvevex.app1019.fragments.chat;

import android.support.v4.app.Fragment;

import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.components.notifications.NotificationHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatRoomFragment_MembersInjector implements MembersInjector<ChatRoomFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<RequestManager> mRequestManagerProvider;
  private final Provider<ImageDownloader> mImageDownloaderProvider;
  private final Provider<NotificationHandler> mNotificationHandlerProvider;

  public ChatRoomFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<RequestManager> mRequestManagerProvider,
      Provider<ImageDownloader> mImageDownloaderProvider,
      Provider<NotificationHandler> mNotificationHandlerProvider) {
    // These asserts check only when assertions are enabled. Otherwise a null argument is stored as
    // is and fails only when it is later used.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRequestManagerProvider != null;
    this.mRequestManagerProvider = mRequestManagerProvider;
    assert mImageDownloaderProvider != null;
    this.mImageDownloaderProvider = mImageDownloaderProvider;
    assert mNotificationHandlerProvider != null;
    this.mNotificationHandlerProvider = mNotificationHandlerProvider;
  }

  @Override
  public void injectMembers(ChatRoomFragment instance) {
    // A null instance fails at once with a clear message, before the superclass injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected first, so the fragment's own fields are set last.
    supertypeInjector.injectMembers(instance);
    // get is called on every injection, so the provider decides whether each fragment gets a
    // shared or a new instance.
    instance.mRequestManager = mRequestManagerProvider.get();
    instance.mImageDownloader = mImageDownloaderProvider.get();
    instance.mNotificationHandler = mNotificationHandlerProvider.get();
  }

  /**
   * Static factory taking the same arguments as the constructor.
   */
  public static MembersInjector<ChatRoomFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<RequestManager> mRequestManagerProvider,
      Provider<ImageDownloader> mImageDownloaderProvider,
      Provider<NotificationHandler> mNotificationHandlerProvider) {
    return new ChatRoomFragment_MembersInjector(
        supertypeInjector,
        mRequestManagerProvider,
        mImageDownloaderProvider,
        mNotificationHandlerProvider);
  }
}
