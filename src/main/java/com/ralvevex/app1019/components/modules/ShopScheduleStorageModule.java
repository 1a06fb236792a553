/*
 * Provides a ShopScheduleStorage that keeps a single ShopSchedule as a JSON string under one
 * SharedPreferences key. store overwrites that value, restore reads it back, and isValid builds on
 * restore.
 */
package com.ralvevex.app1019.components.modules;

import android.content.SharedPreferences;

import com.ralvevex.app1019.components.ShopScheduleStorage;
import com.ralvevex.app1019.models.about.ShopSchedule;
import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ShopScheduleStorageModule {

    private static final String SHOP_SCHEDULE_PREF = "SHOP_SCHEDULE_PREF";

    @Provides
    @Singleton
    ShopScheduleStorage provideShopScheduleStorage(final SharedPreferences sharedPreferences) {
        return new ShopScheduleStorage() {
            @Override
            public void store(ShopSchedule schedule) {
                // A fresh default Gson is used here, not the underscore-naming one from
                // RestModule, so stored keys match the Java field names. store and restore must
                // keep the same settings to read back what was written.
                Gson gson = new Gson();
                String item = gson.toJson(schedule);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                sharedPreferences.edit().putString(SHOP_SCHEDULE_PREF, item).apply();
            }

            @Override
            public ShopSchedule restore() {
                Gson gson = new Gson();
                // When nothing is stored the default is null, and Gson returns null for null
                // input, so restore yields null instead of throwing.
                String item = sharedPreferences.getString(SHOP_SCHEDULE_PREF, null);
                return gson.fromJson(item, ShopSchedule.class);
            }

            @Override
            public boolean isValid() {
                ShopSchedule schedule = restore();
                // The null check lets isValid report false when no schedule has been stored yet.
                return schedule != null && schedule.isValid();
            }
        };
    }
}
