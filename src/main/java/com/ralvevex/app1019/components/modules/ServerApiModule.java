/*
 * Exposes a singleton RalveVexApi by having the injected Retrofit generate an implementation of
 * that interface, so every call uses Retrofit's client, converters and base URL.
 */
package com.ralvevex.app1019.components.modules;

import com.ralvevex.app1019.components.network.RalveVexApi;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit2.Retrofit;

@Module
public class ServerApiModule {

    @Provides
    @Singleton
    RalveVexApi providesRalveVexApi(Retrofit retrofit) {
        return retrofit.create(RalveVexApi.class);
    }
}
