/*
 * Supplies the RequestManager that injected classes receive, built around the component's
 * RalveVexApi binding and kept as one instance for the component's life.
 */
package com.ralvevex.app1019.components.modules;

import com.ralvevex.app1019.components.network.RalveVexApi;
import com.ralvevex.app1019.components.network.RequestManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class RequestManagerModule {

    /**
     * One RequestManager per component, wrapping the single RalveVexApi binding.
     */
    @Provides
    @Singleton
    RequestManager providesRequestManager(RalveVexApi api) {
        return new RequestManager(api);
    }
}
