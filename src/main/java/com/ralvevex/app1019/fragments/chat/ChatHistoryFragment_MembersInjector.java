/*
 * Sets ChatHistoryFragment's four injected fields for Dagger. The constructor stores one provider
 * per field plus the Fragment supertype injector, asserting each is non-null when assertions are
 * enabled; create is a static shortcut to that constructor. injectMembers rejects a null instance
 * and runs the supertype injector first. It then assigns the request manager, image downloader,
 * navigation order manager and notification handler from their providers, in that order.
 */
package com.ralvevex.app1019.fragments.chat;

import android.support.v4.app.Fragment;

import com.ralvevex.app1019.components.NavigationItemsOrderManager;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.components.notifications.NotificationHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatHistoryFragment_MembersInjector implements MembersInjector<ChatHistoryFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<RequestManager> mRequestManagerProvider;
  private final Provider<ImageDownloader> mImageDownloaderProvider;
  private final Provider<NavigationItemsOrderManager> mNavigationItemsOrderManagerProvider;
  private final Provider<NotificationHandler> mNotificationHandlerProvider;

  public ChatHistoryFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<RequestManager> mRequestManagerProvider,
      Provider<ImageDownloader> mImageDownloaderProvider,
      Provider<NavigationItemsOrderManager> mNavigationItemsOrderManagerProvider,
      Provider<NotificationHandler> mNotificationHandlerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRequestManagerProvider != null;
    this.mRequestManagerProvider = mRequestManagerProvider;
    assert mImageDownloaderProvider != null;
    this.mImageDownloaderProvider = mImageDownloaderProvider;
    assert mNavigationItemsOrderManagerProvider != null;
    this.mNavigationItemsOrderManagerProvider = mNavigationItemsOrderManagerProvider;
    assert mNotificationHandlerProvider != null;
    this.mNotificationHandlerProvider = mNotificationHandlerProvider;
  }

  @Override
  public void injectMembers(ChatHistoryFragment instance) {
    // Throws NullPointerException with a message instead of failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype injection runs before this class's own fields, in the same order as
    // MonthViewPagerFragment_MembersInjector.
    supertypeInjector.injectMembers(instance);
    // Fields are assigned directly, so they must stay visible to this class in the same package.
    // Each provider's get() is called again on every injection.
    instance.mRequestManager = mRequestManagerProvider.get();
    instance.mImageDownloader = mImageDownloaderProvider.get();
    instance.mNavigationItemsOrderManager = mNavigationItemsOrderManagerProvider.get();
    instance.mNotificationHandler = mNotificationHandlerProvider.get();
  }

  public static MembersInjector<ChatHistoryFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<RequestManager> mRequestManagerProvider,
      Provider<ImageDownloader> mImageDownloaderProvider,
      Provider<NavigationItemsOrderManager> mNavigationItemsOrderManagerProvider,
      Provider<NotificationHandler> mNotificationHandlerProvider) {
    return new ChatHistoryFragment_MembersInjector(supertypeInjector, mRequestManagerProvider,
        mImageDownloaderProvider, mNavigationItemsOrderManagerProvider, mNotificationHandlerProvider);
  }
}
