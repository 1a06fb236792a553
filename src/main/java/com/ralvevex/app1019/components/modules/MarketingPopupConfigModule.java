/*
 * Binds one MarketingPopupConfig per component, built over the component's SharedPreferences;
 * Dagger matches the binding by return type, not by method name.
 */
package com.ralvevex.app1019.components.modules;

import android.content.SharedPreferences;

import com.ralvevex.app1019.components.stats.MarketingPopupConfig;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class MarketingPopupConfigModule {

    @Provides
    @Singleton
    MarketingPopupConfig provideSharePopupConfig(final SharedPreferences sharedPreferences) {
        return new MarketingPopupConfig(sharedPreferences);
    }
}
