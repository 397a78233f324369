/*
 * OkHttp interceptor that adds the cookies stored for a request's host as one Cookie header. After
 * the response arrives, it parses the response's Set-Cookie headers and merges them into the
 * store. The store is a static map keyed by host, shared by all instances and guarded by
 * synchronizing on it. Cookies are kept only as name and value, so path, expiry and flags are
 * dropped, and a later cookie with the same name replaces the earlier one.
 */
package com.evterio.base.http.retrofit.interceptor;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the cookies that each host sets (for the life of the process) and sends them back to it.
 */
public class CookiesInterceptor implements Interceptor {
    /**
     * Both levels are LinkedHashMaps, so the header lists cookies in the order their names were
     * first stored. Replacing an existing name keeps its place.
     */
    private static final Map<String, Map<String, String>> COOKIES = new LinkedHashMap<>();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String host = request.url().host();
        StringBuilder header = new StringBuilder();
        synchronized (COOKIES) {
            Map<String, String> saved = COOKIES.get(host);
            if (saved != null) {
                for (Map.Entry<String, String> entry : saved.entrySet()) {
                    // Puts "; " between pairs. For example, stored a=1 and b=2 become "a=1; b=2".
                    header.append(header.length() > 0 ? "; " : "").append(entry.getKey()).append('=').append(entry.getValue());
                }
            }
        }
        // A Cookie header the caller set explicitly is left untouched.
        if (header.length() > 0 && request.header("Cookie") == null) {
            request = request.newBuilder().header("Cookie", header.toString()).build();
        }
        Response response = chain.proceed(request);
        // Parsed against the request URL, which supplies the default domain and path for each
        // cookie.
        List<Cookie> cookies = Cookie.parseAll(request.url(), response.headers());
        if (!cookies.isEmpty()) {
            synchronized (COOKIES) {
                // Looked up again inside the lock, and the host's map is created only when the
                // first cookie for that host arrives.
                Map<String, String> saved = COOKIES.get(host);
                if (saved == null) {
                    saved = new LinkedHashMap<>();
                    COOKIES.put(host, saved);
                }
                for (Cookie cookie : cookies) {
                    saved.put(cookie.name(), cookie.value());
                }
            }
        }
        return response;
    }
}
