package com.evterio.chunAn.network;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

/**
 * One request queue for the whole app. Each request is added with its HttpListener wrapped in an
 * HttpResponseListener.
 */
public class CallServer {

    private static CallServer callServer;

    private RequestQueue requestQueue;

    private CallServer() {
        requestQueue = NoHttp.newRequestQueue();
    }

    public synchronized static CallServer getRequestInstance() {
        if (callServer == null) {
            callServer = new CallServer();
        }
        return callServer;
    }

    /**
     * @param what      当做请求的标识
     * @param request   请求
     * @param callback  请求回调，可为null
     * @param canCancel 是否可以取消
     */
    public <T> void add(int what, Request<T> request, HttpListener<T> callback, boolean canCancel) {
        requestQueue.add(what, request, new HttpResponseListener<T>(request, callback, canCancel));
    }

    /**
     * 取消全部请求
     */
    public void cancelAll() {
        requestQueue.cancelAll();
    }
}
