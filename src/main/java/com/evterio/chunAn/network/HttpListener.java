package com.evterio.chunAn.network;

import com.yolanda.nohttp.rest.Response;

/**
 * Result callback for a queued request. The what value identifies which request a result belongs
 * to.
 */
public interface HttpListener<T> {

    /**
     * 请求成功
     * what: 当做请求的标识
     * response:
     */
    void onSucceed(int what, Response<T> response);

    /**
     * 请求失败
     * <p>
     * what: 当做请求的标识
     * url: 请求的url
     * tag: 把objext当做tag
     * exception 异常
     * responseCode 服务器响应码
     * networkMillis 请求总共花费的时间
     */
    void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis);
}
