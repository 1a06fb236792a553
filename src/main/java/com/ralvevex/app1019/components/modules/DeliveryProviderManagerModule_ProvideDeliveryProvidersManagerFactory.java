/*
 * Factory that builds a DeliveryProvidersManager by calling the module's provider method with a
 * Gson and a SharedPreferences taken from its two providers. Each get call runs the module method
 * again, and that method creates a new manager with its own empty cache each time.
 */
package com.ralvevex.app1019.components.modules;

import android.content.SharedPreferences;

import com.ralvevex.app1019.components.DeliveryProvidersManager;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeliveryProviderManagerModule_ProvideDeliveryProvidersManagerFactory implements Factory<DeliveryProvidersManager> {

    private final DeliveryProviderManagerModule module;
    private final Provider<Gson> gsonProvider;
    private final Provider<SharedPreferences> preferencesProvider;

    public DeliveryProviderManagerModule_ProvideDeliveryProvidersManagerFactory(DeliveryProviderManagerModule module,
                                                                                Provider<Gson> gsonProvider,
                                                                                Provider<SharedPreferences> preferencesProvider) {
        // These assert statements run only when the JVM has assertions enabled; otherwise a null
        // argument is stored and fails later, in get.
        assert module != null;
        this.module = module;
        assert gsonProvider != null;
        this.gsonProvider = gsonProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public DeliveryProvidersManager get() {
        DeliveryProvidersManager provided =
                module.provideDeliveryProvidersManager(gsonProvider.get(), preferencesProvider.get());
        // A null from the module method becomes an immediate NullPointerException here instead of
        // being handed to the injected class.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    /**
     * Static shortcut for the constructor that takes the same arguments in the same order: module,
     * Gson provider, preferences provider.
     */
    public static Factory<DeliveryProvidersManager> create(DeliveryProviderManagerModule module, Provider<Gson> gsonProvider,
                                                           Provider<SharedPreferences> preferencesProvider) {
        return new DeliveryProviderManagerModule_ProvideDeliveryProvidersManagerFactory(module, gsonProvider, preferencesProvider);
    }
}
