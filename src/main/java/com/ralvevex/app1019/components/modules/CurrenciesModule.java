/*
 * Binds one CurrenciesManager per component, built over the SharedPreferences instance that the
 * component supplies.
 */
package com.ralvevex.app1019.components.modules;

import android.content.SharedPreferences;

import com.ralvevex.app1019.models.tools.CurrenciesManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class CurrenciesModule {

    @Provides
    @Singleton
    CurrenciesManager provideCurrenciesManager(SharedPreferences sharedPreferences) {
        return new CurrenciesManager(sharedPreferences);
    }
}
