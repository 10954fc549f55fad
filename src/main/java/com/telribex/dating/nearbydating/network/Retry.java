package com.telribex.dating.nearbydating.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Tries a request that failed with an IOException again, up to maxRetry more times; the last
 * failure is thrown.
 */
public class Retry implements Interceptor {

    public int maxRetry;

    public Retry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int retryNum = 0;
        // With maxRetry 2 there are three tries in all; 0 or below means a single try.
        while (true) {
            try {
                // Only an IOException is retried; an error status still comes back as a response.
                return chain.proceed(request);
            } catch (IOException e) {
                if (retryNum >= maxRetry) {
                    throw e;
                }
                retryNum++;
            }
        }
    }
}
