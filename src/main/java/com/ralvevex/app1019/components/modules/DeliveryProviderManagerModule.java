/*
 * Supplies one DeliveryProvidersManager per component that holds the provider list both in memory
 * and as Gson JSON in SharedPreferences. store replaces the in-memory list and rewrites the
 * preference. restore loads the in-memory list from preferences only while that list is empty,
 * then returns it.
 */
package com.ralvevex.app1019.components.modules;

import android.content.SharedPreferences;

import com.ralvevex.app1019.components.DeliveryProvidersManager;
import com.ralvevex.app1019.models.settings.DeliveryProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dagger.Module;
import dagger.Provides;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

@Module
public class DeliveryProviderManagerModule {

    private static final String PROVIDERS_PREF = "PROVIDERS_PREF";

    @Provides
    @Singleton
    DeliveryProvidersManager provideDeliveryProvidersManager(final Gson gson, final SharedPreferences preferences){
        return new DeliveryProvidersManager(){

            // This cache is shared by store and restore, and it is the very list handed to
            // callers, so edits made through a returned list change the cache.
            private List<DeliveryProvider> mDeliveryProviders = new ArrayList<>();

            @Override
            public void store(List<DeliveryProvider> deliveryProviders) {
                mDeliveryProviders.clear();
                mDeliveryProviders.addAll(deliveryProviders);
                String json = gson.toJson(deliveryProviders);
                preferences.edit().putString(PROVIDERS_PREF, json).apply();
            }

            @Override
            public List<DeliveryProvider> restore() {
                // An empty cache triggers a reload on each call, so a stored empty list, saved as
                // [], is read and parsed again every time.
                if (mDeliveryProviders.isEmpty()) {
                    String json = preferences.getString(PROVIDERS_PREF, "");
                    // The TypeToken keeps the generic element type, so Gson builds
                    // DeliveryProvider objects rather than untyped maps.
                    Type providersType = new TypeToken<ArrayList<DeliveryProvider>>(){}.getType();
                    List<DeliveryProvider> providers = gson.fromJson(json, providersType);
                    // Nothing stored yet parses to null
                    if (providers != null) {
                        mDeliveryProviders.addAll(providers);
                    }
                }

                return mDeliveryProviders;
            }

            @Override
            public boolean isValid() {
                List<DeliveryProvider> providers = restore();
                // restore here always returns the cache field, which is never null, so the result
                // is true only when at least one provider is cached or stored.
                return providers != null && providers.isEmpty() == false;
            }
        };
    }
}
