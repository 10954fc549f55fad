/*
 * Builds a single Retrofit instance at class load, using Jackson conversion and RxJava2 call
 * adapters over an OkHttp client with 10-second timeouts. It also lazily creates the ApiRequest
 * proxy that callers share.
 */
package com.telribex.dating.nearbydating.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class RequestImpl {

    static final Retrofit retrofit;
    /**
     * Application interceptors run in the order they are added, so LoggingInterceptor sits inside
     * Retry and re-encrypts each request that Retry passes on.
     */
    private static OkHttpClient httpClient = new OkHttpClient.Builder()
        .readTimeout(10, TimeUnit.SECONDS)
        .connectTimeout(10, TimeUnit.SECONDS)
        .addInterceptor(new Retry(20))
        .addInterceptor(new LoggingInterceptor())
        .retryOnConnectionFailure(true)
        .build();

    static ApiRequest apiRequest;

    static {
        // Retrofit requires a base URL ending in "/", so the slash is appended to the server
        // address.
        String url = System.getProperty("app.server", "https://api.app-server.example") + "/";
        retrofit = new Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(JacksonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(httpClient)
            .build();
    }


    /**
     * The proxy is created on the first call and the same instance is returned on every later
     * call.
     */
    public static ApiRequest getApiRequset() {
        if (apiRequest == null) {

            apiRequest = retrofit.create(ApiRequest.class);
        }

        return apiRequest;
    }
}
