/*
 * Binds one NotificationHandler per component, built from the component's Context, the singleton
 * AppBrandManager and the shared Gson, so it reads the same stored brand as every other
 * AppBrandManager user.
 */
package com.ralvevex.app1019.components.modules;

import android.content.Context;

import com.ralvevex.app1019.components.AppBrandManager;
import com.ralvevex.app1019.components.notifications.NotificationHandler;
import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class NotificationHandlerModule {

    @Provides
    @Singleton
    NotificationHandler provideNotificationHandler(Context context,
                                                   AppBrandManager appBrandManager,
                                                   Gson gson) {
        return new NotificationHandler(context, appBrandManager, gson);
    }
}
