/*
 * Supplies one AppBrandManager per component that stores a single AppBrand as Gson JSON under one
 * SharedPreferences key. It parses that JSON again on every restore call and keeps no copy in
 * memory.
 */
package com.ralvevex.app1019.components.modules;

import android.content.SharedPreferences;

import com.ralvevex.app1019.components.AppBrandManager;
import com.ralvevex.app1019.models.settings.AppBrand;
import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppBrandManagerModule {

    private static final String BRAND_PREF = "BRAND_PREF";

    @Provides
    @Singleton
    AppBrandManager provideAppBrandManager(final SharedPreferences sharedPreferences){
        return new AppBrandManager(){

            @Override
            public void store(AppBrand appBrand) {
                Gson gson = new Gson();
                String json = gson.toJson(appBrand);
                sharedPreferences.edit().putString(BRAND_PREF, json).apply();
            }

            @Override
            public AppBrand restore() {
                Gson gson = new Gson();
                String json = sharedPreferences.getString(BRAND_PREF, null);
                // Each call builds a new AppBrand from JSON, so edits to a returned object are not
                // saved until it is passed to store.
                return gson.fromJson(json, AppBrand.class);
            }

            @Override
            public boolean isValid() {
                // Parses the stored JSON on every call; a missing key gives null and so false, and
                // a saved brand gives true.
                return restore() != null;
            }
        };
    }
}
