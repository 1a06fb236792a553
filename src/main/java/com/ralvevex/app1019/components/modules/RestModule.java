/*
 * Builds the app's shared networking objects for dependency injection: a 10 MiB HTTP disk cache, a
 * Gson that uses underscore field names, an OkHttpClient that adds headers to each request and
 * broadcasts 401 responses, a Retrofit built from that Gson and client, and a Picasso image loader
 * with its own client and caches. Retrofit consumes the Gson and the client, and the
 * ImageDownloader wraps the Picasso instance, so later providers depend on objects built by
 * earlier ones. Every provider here is annotated @Singleton.
 */
package com.ralvevex.app1019.components.modules;

import android.app.Application;
import android.content.Context;
import android.widget.ImageView;

import com.ralvevex.app1019.Configuration;
import com.ralvevex.app1019.components.AccountManager;
import com.ralvevex.app1019.components.network.HttpCodes;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.RxErrorHandlingCallAdapterFactory;
import com.ralvevex.app1019.models.event.bus.UnauthorizedReceivedEvent;
import com.ralvevex.app1019.utils.Logger;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import dagger.Module;
import dagger.Provides;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class RestModule {

    private static final String TAG = RestModule.class.getSimpleName();

    /**
     * Sent as "Authorization: bearer <token>".
     */
    private static final String AUTH_HEADER_NAME = "Authorization";
    /**
     * The prefix is lowercase and already contains the separating space, so the token is appended
     * directly.
     */
    private static final String AUTH_PREFIX = "bearer ";

    private static final String APP_ID_HEADER_NAME = "appId";
    private static final String VERSION_HEADER_NAME = "appVersion";

    @Provides
    @Singleton
    Cache provideOkHttpCache(Application application) {
        // 10 * 1024 * 1024 = 10,485,760 bytes, stored directly in the app cache directory rather
        // than in a subfolder.
        int cacheSize = 10 * 1024 * 1024; // 10 MiB
        return new Cache(application.getCacheDir(), cacheSize);
    }

    @Provides
    @Singleton
    Gson provideGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Maps Java field names to JSON keys in both directions, for example firstName to
        // first_name, so model fields line up with snake_case keys from the server.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        return gsonBuilder.create();
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient(final AccountManager accountManager, Cache cache) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        // OkHttp runs interceptors in the order they are added, so this one builds its headers
        // first and then hands the request to the version interceptor below. Its 401 check
        // therefore sees the final response after the rest of the chain.
        clientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder ongoing = chain.request().newBuilder();
                // The auth header is added only while a token is stored, so requests made without
                // one go out unauthenticated. addHeader appends rather than replaces, so a request
                // that already carries Authorization would get a second value.
                if (accountManager.isTokenExist()) {
                    ongoing.addHeader(AUTH_HEADER_NAME, AUTH_PREFIX + accountManager.restoreToken());
                }
                // The app id header carries a fixed literal on every request, whether or not a
                // token exists.
                ongoing.addHeader(APP_ID_HEADER_NAME, String.valueOf(1019));

                Request request = ongoing.build();
                Response response = chain.proceed(request);
                // A 401 is not turned into an error here. The event is posted on the default
                // EventBus so subscribers can react, and the unchanged response still goes back to
                // the caller.
                if (response.code() == HttpCodes.UNAUTHORIZED) {
                    Logger.v(TAG, "Unauthorized request: " + request.url());
                    EventBus.getDefault().post(new UnauthorizedReceivedEvent());
                }
                return response;
            }
        });

        // Adds the appVersion header, a fixed string, after the first interceptor has added its
        // own headers.
        clientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder ongoing = chain.request().newBuilder();
                ongoing.addHeader(VERSION_HEADER_NAME, "3.0.0");
                return chain.proceed(ongoing.build());
            }
        });

        // Connect, read and write each time out after 20 seconds.
        clientBuilder.connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS);

        // Attaching the injected 10 MiB cache lets responses that permit caching be served from
        // disk.
        return clientBuilder.cache(cache).build();
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit(Gson gson, OkHttpClient client) {
        // Retrofit asks call adapter factories in the order they were added and uses the first one
        // that handles the return type, so RxErrorHandlingCallAdapterFactory gets the Observable
        // methods before the plain RxJava adapter. Relative paths in RalveVexApi resolve against
        // the base URL returned by Configuration.url.
        Retrofit.Builder builder = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(Configuration.url("https://server.example/api/"))
                .client(client);
        return builder.build();
    }

    @Provides
    @Singleton
    Picasso providePicasso(Context context) {
        // This client is separate from provideOkHttpClient. It has none of the header interceptors
        // and uses its own disk cache in an image_cache subfolder, so image downloads carry no
        // auth or app headers.
        File directory = new File(context.getCacheDir(), "image_cache");
        Cache cache = new Cache(directory, 52428800L); // 50 Mb cache
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                .cache(cache);
        // The in-memory bitmap cache is sized in bytes: 52,428,800 = 50 * 1024 * 1024.
        LruCache memoryCache = new LruCache(52428800); // 50 Mb cache
        OkHttp3Downloader okHttp3Downloader = new OkHttp3Downloader(okHttpClientBuilder.build());
        Picasso.Builder builder = new Picasso.Builder(context)
                .memoryCache(memoryCache)
                .downloader(okHttp3Downloader);
        return builder.build();
    }

    @Provides
    @Singleton
    ImageDownloader provideImageDownloader(final Picasso picasso) {
        // The String overloads append fileName directly to the uploads path returned by
        // Configuration.url, with no separator added, so callers pass a bare relative name. The
        // File overload reads from local storage instead.
        return new ImageDownloader() {
            @Override
            public void downloadArtyGeekImage(File file, int placeholderResourceId, ImageView imageView) {
                picasso.load(file)
                        .placeholder(placeholderResourceId)
                        .into(imageView);
            }

            @Override
            public void downloadArtyGeekImage(String fileName, int placeholderResourceId, ImageView imageView) {
                picasso.load(Configuration.url("https://server.example/api/uploads/images/") + fileName)
                        .placeholder(placeholderResourceId)
                        .into(imageView);
            }

            @Override
            public void downloadArtyGeekImage(String fileName, int placeholderResourceId, int errorResourceId, ImageView imageView) {
                // The placeholder shows while the image loads, and the error drawable replaces it
                // if the load fails.
                picasso.load(Configuration.url("https://server.example/api/uploads/images/") + fileName)
                        .placeholder(placeholderResourceId)
                        .error(errorResourceId)
                        .into(imageView);
            }

            @Override
            public void downloadArtyGeekImage(String fileName, int placeholderResourceId, ImageView imageView, Transformation transformation) {
                picasso.load(Configuration.url("https://server.example/api/uploads/images/") + fileName)
                        .placeholder(placeholderResourceId)
                        .transform(transformation)
                        .into(imageView);
            }

            @Override
            public void prefetchArtyGeekImage(String fileName) {
                // fetch() downloads into Picasso's caches without any target, so a later load of
                // the same name can be served from cache.
                picasso.load(Configuration.url("https://server.example/api/uploads/images/") + fileName)
                        .fetch();
            }
        };
    }
}
