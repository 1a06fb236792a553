/*
 * Wraps the stock RxJava call adapter so that every Observable an API method returns reports its
 * failures as a RetrofitException. get() asks the stock factory for an adapter and wraps it; the
 * wrapper keeps the stock adapter's response type and appends an error mapper to each adapted
 * Observable. The mapper needs the Retrofit instance so that an HTTP error can later read its body
 * with Retrofit's converters.
 */
package com.ralvevex.app1019.components.network;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.functions.Func1;

/**
 * Lets RxJavaCallAdapterFactory build each Observable and turns every error it emits into a
 * RetrofitException: HTTP for a non-2xx answer, NETWORK for an IOException, UNEXPECTED otherwise.
 */
public class RxErrorHandlingCallAdapterFactory extends CallAdapter.Factory {

    /**
     * The stock factory does the real call adaptation; this class only changes how errors come
     * out.
     */
    private final RxJavaCallAdapterFactory mOriginal;

    private RxErrorHandlingCallAdapterFactory() {
        mOriginal = RxJavaCallAdapterFactory.create();
    }

    public static CallAdapter.Factory create() {
        return new RxErrorHandlingCallAdapterFactory();
    }

    @Override
    public CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        CallAdapter<?> wrapped = mOriginal.get(returnType, annotations, retrofit);
        // A null means the stock factory cannot adapt this return type, so Retrofit goes on to its
        // next factory.
        if (wrapped == null) {
            return null;
        }
        return new RxCallAdapterWrapper(retrofit, wrapped);
    }

    private static class RxCallAdapterWrapper implements CallAdapter<Observable<?>> {

        private final Retrofit mRetrofit;
        private final CallAdapter<?> mWrapped;

        RxCallAdapterWrapper(Retrofit retrofit, CallAdapter<?> wrapped) {
            mRetrofit = retrofit;
            mWrapped = wrapped;
        }

        @Override
        public Type responseType() {
            return mWrapped.responseType();
        }

        @SuppressWarnings("unchecked")
        @Override
        public <R> Observable<?> adapt(Call<R> call) {
            // Values pass through unchanged; any error is swapped for a RetrofitException emitted
            // in its place.
            return ((Observable<Object>) mWrapped.adapt(call))
                    .onErrorResumeNext(new Func1<Throwable, Observable<Object>>() {
                        @Override
                        public Observable<Object> call(Throwable throwable) {
                            return Observable.error(asRetrofitException(throwable));
                        }
                    });
        }

        private RetrofitException asRetrofitException(Throwable throwable) {
            // A non-2xx answer arrives as HttpException; for example, code 404 with message "Not
            // Found" becomes the message "404 Not Found" followed by the request URL.
            if (throwable instanceof HttpException) {
                Response response = ((HttpException) throwable).response();
                return RetrofitException.httpError(response.raw().request().url().toString(), response, mRetrofit);
            }
            if (throwable instanceof IOException) {
                return RetrofitException.networkError((IOException) throwable);
            }
            return RetrofitException.unexpectedError(throwable);
        }
    }
}
