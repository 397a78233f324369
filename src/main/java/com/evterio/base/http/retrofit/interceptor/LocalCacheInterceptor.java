package com.evterio.base.http.retrofit.interceptor;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Without a network, answers from the HTTP cache only, accepting a copy up to maxStale seconds
 * past its freshness.
 */
public class LocalCacheInterceptor implements Interceptor {
    private final int maxStale;
    private final Context context;

    /**
     * @param context null means the app context from RippleApi
     */
    public LocalCacheInterceptor(int maxStale, Context context) {
        this.maxStale = maxStale;
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!NetworkCacheInterceptor.isNetworkAvailable(context)) {
            request = request.newBuilder()
                    .cacheControl(new CacheControl.Builder().onlyIfCached().maxStale(maxStale, TimeUnit.SECONDS).build())
                    .build();
        }
        return chain.proceed(request);
    }
}
