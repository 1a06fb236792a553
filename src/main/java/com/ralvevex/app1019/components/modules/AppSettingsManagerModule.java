/*
 * Supplies one AppSettingsManager per component that stores a single AppSettings as Gson JSON
 * under one SharedPreferences key. It parses that JSON again on every restore call and keeps no
 * copy in memory.
 */
package com.ralvevex.app1019.components.modules;

import android.content.SharedPreferences;

import com.ralvevex.app1019.components.AppSettingsManager;
import com.ralvevex.app1019.models.settings.AppSettings;
import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppSettingsManagerModule {

    private static final String SETTINGS_PREF = "SETTINGS_PREF";

    @Provides
    @Singleton
    AppSettingsManager provideAppSettingsManager(final SharedPreferences sharedPreferences){
        return new AppSettingsManager(){

            @Override
            public void store(AppSettings appSettings) {
                Gson gson = new Gson();
                String json = gson.toJson(appSettings);
                sharedPreferences.edit().putString(SETTINGS_PREF, json).apply();
            }

            @Override
            public AppSettings restore() {
                Gson gson = new Gson();
                String json = sharedPreferences.getString(SETTINGS_PREF, null);
                // Each call builds a new AppSettings from JSON, so edits to a returned object are
                // not saved until it is passed to store.
                return gson.fromJson(json, AppSettings.class);
            }

            @Override
            public boolean isValid() {
                // Runs a full parse on every check; it is false when the key is missing and true
                // once any settings object has been saved.
                return restore() != null;
            }
        };
    }
}
