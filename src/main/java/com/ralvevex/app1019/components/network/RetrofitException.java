package com.ralvevex.app1019.components.network;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The one error type that every RalveVexApi call delivers to its subscriber. The kind tells a
 * failed connection from a non-2xx answer and from anything else.
 */
public class RetrofitException extends RuntimeException {

    public enum Kind {
        /** An IOException happened while talking to the server. */
        NETWORK,
        /** The server answered with a non-2xx status code. */
        HTTP,
        /** Anything else, e.g. an error while building the request or mapping the answer. */
        UNEXPECTED
    }

    private final Response mResponse;
    private final Kind mKind;
    private final Retrofit mRetrofit;

    public static RetrofitException httpError(String url, Response response, Retrofit retrofit) {
        String message = response.code() + " " + response.message() + " " + url;
        return new RetrofitException(message, response, Kind.HTTP, null, retrofit);
    }

    public static RetrofitException networkError(IOException exception) {
        return new RetrofitException(exception.getMessage(), null, Kind.NETWORK, exception, null);
    }

    public static RetrofitException unexpectedError(Throwable exception) {
        return new RetrofitException(exception.getMessage(), null, Kind.UNEXPECTED, exception, null);
    }

    private RetrofitException(String message, Response response, Kind kind, Throwable cause, Retrofit retrofit) {
        super(message, cause);
        mResponse = response;
        mKind = kind;
        mRetrofit = retrofit;
    }

    /**
     * The server's answer; null unless the kind is HTTP.
     */
    public Response getResponse() {
        return mResponse;
    }

    public Kind getKind() {
        return mKind;
    }

    /**
     * Reads the error body with the Retrofit instance's own converter. Returns null when there is
     * no answer to read.
     */
    public <T> T getErrorBodyAs(Class<T> type) throws IOException {
        if (mResponse == null || mResponse.errorBody() == null) {
            return null;
        }
        Converter<ResponseBody, T> converter = mRetrofit.responseBodyConverter(type, new Annotation[0]);
        return converter.convert(mResponse.errorBody());
    }
}
