/*
 * Replaces each request's User-Agent with the system http.agent property. When RippleApi has a
 * context, the app's package name and version name are prefixed to it. The result is reduced to
 * printable ASCII so OkHttp accepts it as a header value.
 */
package com.evterio.base.http.retrofit.interceptor;

import android.content.Context;

import com.evterio.base.RippleApi;
import com.evterio.base.utils.ApplicationUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends "package/versionName" ahead of the system's http agent as User-Agent.
 */
public class UserAgentInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Falls back to "Android" when the property is unset.
        String agent = System.getProperty("http.agent", "Android");
        Context context = RippleApi.getInstance().getContext();
        if (context != null) {
            agent = context.getPackageName() + "/" + ApplicationUtils.getVersionName(context) + " " + agent;
        }
        return chain.proceed(chain.request().newBuilder().header("User-Agent", toAscii(agent)).build());
    }

    private static String toAscii(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Keeps tab and 0x20 to 0x7e; any other character, such as an accented letter, becomes
            // '?'.
            sb.append(c == '\t' || (c >= 0x20 && c < 0x7f) ? c : '?');
        }
        return sb.toString();
    }
}
