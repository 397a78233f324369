// Stand-in for NoHttp's rest.RequestQueue: a small replacement written from this project's calls.
// Requests run on background threads; onStart, onSucceed/onFailed and onFinish reach the listener
// on the main thread, and nothing reaches it once the request is cancelled.
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    /** Last good answer per cache key, for REQUEST_NETWORK_FAILED_READ_CACHE (kept in memory). */
    private static final Map<String, Response<?>> CACHE = new LinkedHashMap<String, Response<?>>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Response<?>> eldest) {
            // This cache holds at most 64 keys and drops the least recently used one, since the
            // map is in access order. It lives only in memory, so it is empty again after the
            // process restarts. NoHttp's default cache store keeps answers in a database, so there
            // they outlive the app.
            return size() > 64;
        }
    };

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Request<?>> requests = new ArrayList<>();
    private final ExecutorService executor;

    public RequestQueue(int threadCount) {
        executor = Executors.newFixedThreadPool(threadCount, r -> {
            Thread t = new Thread(r, "NoHttp-queue");
            t.setDaemon(true);
            return t;
        });
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        synchronized (requests) {
            requests.add(request);
        }
        executor.execute(() -> run(what, request, listener));
    }

    /** Cancels every request added to this queue and not finished yet. */
    public void cancelAll() {
        synchronized (requests) {
            for (Request<?> request : requests) request.cancel();
        }
    }

    private <T> void run(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        try {
            if (request.isCanceled()) return;
            deliver(request, listener, l -> l.onStart(what));
            long start = System.currentTimeMillis();
            boolean useCache = request.getCacheMode() == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE;
            try {
                final Response<T> response = request.execute();
                int code = response.getHeaders().getResponseCode();
                if (useCache && code >= 200 && code < 300) {
                    synchronized (CACHE) {
                        CACHE.put(request.getCacheKey(), response);
                    }
                }
                deliver(request, listener, l -> l.onSucceed(what, response));
            } catch (final Exception e) {
                final long millis = System.currentTimeMillis() - start;
                Response<?> cached = null;
                if (useCache) {
                    synchronized (CACHE) {
                        cached = CACHE.get(request.getCacheKey());
                    }
                }
                if (cached != null) {
                    final Response<T> fromCache = new Response<>(request, true, cached.getHeaders(), cached.getByteArray(),
                            request.parseResponse(cached.getHeaders(), cached.getByteArray()));
                    deliver(request, listener, l -> l.onSucceed(what, fromCache));
                } else {
                    deliver(request, listener, l -> l.onFailed(what, request.url(), null, e, -1, millis));
                }
            }
            deliver(request, listener, l -> l.onFinish(what));
        } finally {
            synchronized (requests) {
                requests.remove(request);
            }
        }
    }

    private interface Call<T> {
        void on(OnResponseListener<T> listener);
    }

    private <T> void deliver(final Request<T> request, final OnResponseListener<T> listener, final Call<T> call) {
        if (listener == null) return;
        main.post(() -> {
            if (!request.isCanceled()) call.on(listener);
        });
    }
}
