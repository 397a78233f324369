/*
 * Rewrites requests so that, while a network is reported, a cached response counts as fresh for at
 * most maxAge seconds. A request that already carries a Cache-Control header is sent unchanged.
 * The package-level isNetworkAvailable is also what LocalCacheInterceptor calls for its offline
 * branch.
 */
package com.evterio.base.http.retrofit.interceptor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evterio.base.RippleApi;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * With a network, lets a cached answer be reused only while it is at most maxAge seconds old.
 */
public class NetworkCacheInterceptor implements Interceptor {
    private final int maxAge;
    private final Context context;

    /**
     * @param context null means the app context from RippleApi
     */
    public NetworkCacheInterceptor(int maxAge, Context context) {
        this.maxAge = maxAge;
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The caller's own Cache-Control takes precedence over maxAge.
        if (isNetworkAvailable(context) && request.header("Cache-Control") == null) {
            request = request.newBuilder()
                    .cacheControl(new CacheControl.Builder().maxAge(maxAge, TimeUnit.SECONDS).build())
                    .build();
        }
        return chain.proceed(request);
    }

    static boolean isNetworkAvailable(Context context) {
        // A null context argument falls back to the app context held by RippleApi.
        Context ctx = context != null ? context : RippleApi.getInstance().getContext();
        ConnectivityManager manager = ctx == null ? null : (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no context or no connectivity service, the method answers true, so the request is
        // treated as online.
        if (manager == null) {
            return true;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, and isConnected stays
        // false while a network is still connecting.
        return info != null && info.isConnected();
    }
}
