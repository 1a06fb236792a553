/*
 * Hands a NotificationHandler to the dependency graph by passing a Context, an AppBrandManager and
 * a Gson, each fetched from its own provider, to the module's provide method. The four references
 * are fixed at construction, and get() reads them on every call.
 */
package com.ralvevex.app1019.components.modules;

import android.content.Context;

import com.ralvevex.app1019.components.AppBrandManager;
import com.ralvevex.app1019.components.notifications.NotificationHandler;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the NotificationHandler binding from the module, getting the Context, AppBrandManager and
 * Gson from their providers on every call.
 */
public final class NotificationHandlerModule_ProvideNotificationHandlerFactory
    implements Factory<NotificationHandler> {
  private final NotificationHandlerModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppBrandManager> appBrandManagerProvider;

  private final Provider<Gson> gsonProvider;

  public NotificationHandlerModule_ProvideNotificationHandlerFactory(
      NotificationHandlerModule module,
      Provider<Context> contextProvider,
      Provider<AppBrandManager> appBrandManagerProvider,
      Provider<Gson> gsonProvider) {
    // These asserts only run when assertions are enabled; otherwise a null provider is stored and
    // fails on the first get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert appBrandManagerProvider != null;
    this.appBrandManagerProvider = appBrandManagerProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public NotificationHandler get() {
    // The providers are asked in argument order on every get(); whether they hand back shared or
    // new instances depends on how those bindings are scoped.
    NotificationHandler provided =
        module.provideNotificationHandler(
            contextProvider.get(),
            appBrandManagerProvider.get(),
            gsonProvider.get());
    // A null from the module is rejected here rather than passed on to an injection site.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<NotificationHandler> create(
      NotificationHandlerModule module,
      Provider<Context> contextProvider,
      Provider<AppBrandManager> appBrandManagerProvider,
      Provider<Gson> gsonProvider) {
    return new NotificationHandlerModule_ProvideNotificationHandlerFactory(
        module, contextProvider, appBrandManagerProvider, gsonProvider);
  }
}
