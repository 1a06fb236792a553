/*
 * Fills ChatService's two injected fields through Dagger: injectMembers first runs the injector
 * for the Service supertype, then assigns an account manager and a notification handler fetched
 * from their providers.
 */
package com.ralvevex.app1019.service;

import android.app.Service;

import com.ralvevex.app1019.components.AccountManager;
import com.ralvevex.app1019.components.notifications.NotificationHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatService_MembersInjector implements MembersInjector<ChatService> {

    private final MembersInjector<Service> supertypeInjector;
    private final Provider<AccountManager> mAccountManagerProvider;
    private final Provider<NotificationHandler> mNotificationHandlerProvider;

    public ChatService_MembersInjector(MembersInjector<Service> supertypeInjector, Provider<AccountManager> mAccountManagerProvider, Provider<NotificationHandler> mNotificationHandlerProvider) {
        // These asserts run only when Java assertions are enabled; otherwise null arguments are
        // stored unchecked.
        assert (supertypeInjector != null);
        this.supertypeInjector = supertypeInjector;
        assert (mAccountManagerProvider != null);
        this.mAccountManagerProvider = mAccountManagerProvider;
        assert (mNotificationHandlerProvider != null);
        this.mNotificationHandlerProvider = mNotificationHandlerProvider;
    }

    @Override
    public void injectMembers(ChatService instance) {
        if (instance == null)
            throw new NullPointerException("Cannot inject members into a null reference");
        // The supertype injection runs before the fields are set, and each call asks the providers
        // again, so whether instances are shared depends on how those providers are scoped.
        this.supertypeInjector.injectMembers(instance);
        // These direct field writes rely on the fields not being private in ChatService.
        instance.mAccountManager = mAccountManagerProvider.get();
        instance.mNotificationHandler = mNotificationHandlerProvider.get();
    }

    public static MembersInjector<ChatService> create(MembersInjector<Service> supertypeInjector, Provider<AccountManager> mAccountManagerProvider, Provider<NotificationHandler> mNotificationHandlerProvider) {
        return new ChatService_MembersInjector(supertypeInjector, mAccountManagerProvider, mNotificationHandlerProvider);
    }
}
