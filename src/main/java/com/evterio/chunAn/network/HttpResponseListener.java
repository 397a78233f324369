/*
 * Adapts NoHttp's response callback to the app's HttpListener. Success and failure are forwarded
 * with the same arguments to the wrapped callback, after logging warnings for status codes above
 * 400 and the exception message. The request it was built for is kept so that cancel can abort it,
 * but only when the listener was constructed with canCancel true. onStart and onFinish do nothing.
 */
package com.evterio.chunAn.network;

import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

public class HttpResponseListener<T> implements OnResponseListener<T> {

    /**
     * Held only so cancel() can abort this request.
     */
    private Request<?> mRequest;
    //请求回调
    private HttpListener<T> callback;
    //是否可以取消
    private boolean canCancel = false;

    public HttpResponseListener(Request<?> request, HttpListener<T> httpCallback, boolean canCancel) {
        mRequest = request;
        callback = httpCallback;
        this.canCancel = canCancel;
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onFinish(int what) {

    }

    /**
     * 取消了请求
     */
    public void cancel() {
        // With canCancel false the request keeps running and only an error line is logged.
        if(canCancel){
            mRequest.cancel();
        }else{
            Logger.e("取消请求失败");
        }
    }

    /**
     * 成功的时候回调这个方法,what:请求标识
     * response:参数
     *
     * @param what
     * @param response
     */
    @Override
    public void onSucceed(int what, Response<T> response) {
        int responseCode = response.getHeaders().getResponseCode();//服务器响应码
        // Codes from 401 up are only logged, and 400 itself is not. For example 405 gets its own
        // message and 404 the general one, and in both cases the response still goes to onSucceed
        // below.
        if (responseCode > 400) {
            if (responseCode == 405) {
                Logger.e("405表示服务器不支持这种请求方法，比如GET、POST、TRACE中的TRACE就很少有服务器支持");
            } else {
                Logger.e("但是其它400+的响应码服务器一般会有流输出");
            }
        }
        //回调
        if (callback != null) {
            callback.onSucceed(what, response);
        }
    }

    /**
     * 失败的时候回调这个方法
     *
     * @param what
     * @param url
     * @param tag
     * @param exception
     * @param responseCode
     * @param networkMillis
     */
    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        //异常处理
        Logger.e("错误：" + exception.getMessage());
        // With no callback the failure ends after the log line above.
        if (callback != null) {
            callback.onFailed(what, url, tag, exception, responseCode, networkMillis);
        }
    }
}
