/*
 * Binds one MyCartManager per component with no dependencies, so every injected class shares the
 * same MyCartManager instance.
 */
package com.ralvevex.app1019.components.modules;

import com.ralvevex.app1019.models.tools.MyCartManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class MyCartManagerModule {

    @Provides
    @Singleton
    MyCartManager provideMyCartManager() {
        return new MyCartManager();
    }
}
