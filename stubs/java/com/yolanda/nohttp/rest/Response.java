// Stand-in for NoHttp's rest.Response: a small replacement written from this project's calls.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Headers;

public class Response<T> {

    private final Request<T> request;
    private final boolean fromCache;
    private final Headers headers;
    private final byte[] body;
    private final T result;

    Response(Request<T> request, boolean fromCache, Headers headers, byte[] body, T result) {
        this.request = request;
        this.fromCache = fromCache;
        this.headers = headers;
        this.body = body;
        this.result = result;
    }

    public Request<T> request() {
        return request;
    }

    public T get() {
        return result;
    }

    public Headers getHeaders() {
        return headers;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public byte[] getByteArray() {
        return body;
    }

    @Override
    public String toString() {
        return String.valueOf(result);
    }
}
