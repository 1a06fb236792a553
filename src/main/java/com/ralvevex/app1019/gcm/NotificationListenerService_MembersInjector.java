/*
 * Sets the NotificationHandler field of a NotificationListenerService from a provider, after the
 * GcmListenerService-level injector has handled inherited members. Both dependencies are fixed at
 * construction and kept final. Each injection takes a value from the provider.
 */
package com.ralvevex.app1019.gcm;

import com.ralvevex.app1019.components.notifications.NotificationHandler;
import com.google.android.gms.gcm.GcmListenerService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationListenerService_MembersInjector
    implements MembersInjector<NotificationListenerService> {
  private final MembersInjector<GcmListenerService> supertypeInjector;
  private final Provider<NotificationHandler> mNotificationHandlerProvider;

  public NotificationListenerService_MembersInjector(
      MembersInjector<GcmListenerService> supertypeInjector,
      Provider<NotificationHandler> mNotificationHandlerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mNotificationHandlerProvider != null;
    this.mNotificationHandlerProvider = mNotificationHandlerProvider;
  }

  @Override
  public void injectMembers(NotificationListenerService instance) {
    // A null target throws before either injection step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype runs first, so fields declared higher up the hierarchy are filled before
    // mNotificationHandler.
    supertypeInjector.injectMembers(instance);
    instance.mNotificationHandler = mNotificationHandlerProvider.get();
  }

  /**
   * Factory equivalent to calling the constructor with the same two arguments.
   */
  public static MembersInjector<NotificationListenerService> create(
      MembersInjector<GcmListenerService> supertypeInjector,
      Provider<NotificationHandler> mNotificationHandlerProvider) {
    return new NotificationListenerService_MembersInjector(
        supertypeInjector, mNotificationHandlerProvider);
  }
}
