/*
 * Builds NoHttp string requests and queues them through CallServer.getRequestInstance(). JSON
 * bodies are sent by POST with a cache key built from the url and an optional "cibiao" field. GET
 * parameters are appended to the url, and an upload attaches one file as the "image" part. Each
 * request gets the default SSL context's socket factory when one exists, plus the platform default
 * hostname verifier. Upload progress is broadcast as UploadStateEvent over EventBus, but only for
 * uploads that pass a shared five-second throttle.
 */
package com.evterio.chunAn.network;

import android.app.Application;
import android.text.TextUtils;

import com.evterio.chunAn.event.UploadStateEvent;
import com.yolanda.nohttp.Binary;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.OnUploadListener;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkService {
    /**
     * 初始化
     *
     * @param application
     */
    public static void initialize(Application application) {
        // setDebug(false) turns NoHttp's Logger output off, including the Logger calls in this
        // package.
        NoHttp.initialize(application);
        Logger.setTag("NoHttp");
        Logger.setDebug(false);
    }

    /**
     * 提交json请求参数
     *
     * @param what         当做请求的标识
     * @param jsonPramas   提交的参数
     * @param url          请求的url
     * @param cacheMode    缓存模式
     * @param httpCallback 返回字符串的请求回调
     */
    public void setRequestBodyForJson(final int what, String jsonPramas, String url, final CacheMode cacheMode, final HttpListener<String> httpCallback) {
        // A null or empty body queues nothing and never calls httpCallback, so a caller waiting on
        // it gets no answer.
        if (TextUtils.isEmpty(jsonPramas)) {
            Logger.i("提交的数据为空" + jsonPramas);
            return;
        } else {
            Logger.i("提交的数据：" + jsonPramas);
            final Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
            //设置缓存模式
            request.setCacheMode(cacheMode);
            try {
                // For url "u" and body {"cibiao":"7"} the key becomes "u7". A body that parses but
                // has no cibiao keeps the library's default key, and text that is not valid JSON
                // falls back to the plain url.
                JSONObject jsonObject = new JSONObject(jsonPramas);
                if (jsonObject.has("cibiao")) {
                    String value = jsonObject.getString("cibiao");
                    request.setCacheKey(url + value);
                }
            } catch (JSONException e) {
                request.setCacheKey(url);
            }
            //设置提交方式
            request.setDefineRequestBodyForJson(jsonPramas);
            //设置安全控制
            SSLContext sslContext = SSLContextUtil.getDefaultSLLContext();
            // Without a context the request keeps the library's default socket factory.
            if (sslContext != null) {
                request.setSSLSocketFactory(sslContext.getSocketFactory());
            }
            //主机的验证
            request.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            //把请求队列添加到请求队列里面
            CallServer.getRequestInstance().add(what, request, httpCallback,false);
        }

    }

    /**
     * 根据URL  得到的方式，拼接成一个url
     */
    public void setRequestByGet(final int what, Map<String, Object> params, String url, final CacheMode cacheMode, final HttpListener<String> httpCallback) {
        String NewUrl = buildNewUrl(url, params);
        // The parameters travel only in the url. Unlike the JSON POST, this request gets no custom
        // cache key.
        Request<String> request = NoHttp.createStringRequest(NewUrl, RequestMethod.GET);
        //设置缓存的模式
        request.setCacheMode(cacheMode);
        //设置安全的验证
        SSLContext sslContext = SSLContextUtil.getDefaultSLLContext();
        if(sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        //主机的验证
        request.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        //把创建的请求添加到队列中
        CallServer.getRequestInstance().add(what, request, httpCallback,false);

    }

    /**
     * 根据他url 参数
     * 拼接成一个url
     * @param url
     * @param params
     * @return
     */
    private String buildNewUrl(String url, Map<String, Object> params) {
        // Empty or null params are only logged, and the url still gains a "?" if it had none.
        if (params == null || params.size() == 0) {
            Logger.d("params is empty!!");
        }
        String newUrl = url;
        // For "a/b" with {k=1} the result is "a/b?&k=1", and for "a/b?x=2" it is "a/b?x=2&k=1".
        // Pairs follow the map's iteration order, each value goes in through its string form, and
        // nothing is encoded.
        if (!url.contains("?")) {
            newUrl = newUrl + "?";
        }
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            Set<Map.Entry<String, Object>> entries = params.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                sb.append("&");
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue());
            }
        }
        newUrl += sb.toString();
        return newUrl;
    }
    /**
     * Time of the last upload that got a progress listener. Being static, the five-second window
     * is shared by every instance and starts when the class loads.
     */
    private static long temp = System.currentTimeMillis();


    /**
     * 上传
     * @param request
     * @param file
     * @param httpResponseListener
     */
    public void upload(Request<String> request, File file, HttpListener<String> httpResponseListener) {
        // The anonymous listener below reads the file path through this final copy.
        final File file1 = file;
        List<Binary> fileBinaries = new ArrayList<>();
        Binary binaryFile = new FileBinary(file);
        fileBinaries.add(binaryFile);
        SSLContext sslcontext = SSLContextUtil.getDefaultSLLContext();
        if(sslcontext != null) {
            request.setSSLSocketFactory(sslcontext.getSocketFactory());
        }
        request.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        // Only an upload starting more than 5000 ms after the previous listened one gets the
        // listener. A second upload 3 s later is still sent but posts no UploadStateEvent.
        if((System.currentTimeMillis() - temp) > 5000) {
            temp = System.currentTimeMillis();
            ((FileBinary) binaryFile).setUploadListener(1001, new OnUploadListener() {
                @Override
                public void onStart(int what) {
                    // START carries the file path, while the other events carry a number: the
                    // progress value or a fixed 100.
                    EventBus.getDefault().post(new UploadStateEvent(UploadStateEvent.START, file1.getPath()));
                }

                @Override
                public void onCancel(int what) {
                    // Cancelling is reported with the same ERROR state as a failure.
                    EventBus.getDefault().post(new UploadStateEvent(UploadStateEvent.ERROR, 100));
                }

                @Override
                public void onProgress(int what, int progress) {
                    EventBus.getDefault().post(new UploadStateEvent(UploadStateEvent.PROGRESS, progress));
                }

                @Override
                public void onFinish(int what) {
                    EventBus.getDefault().post(new UploadStateEvent(UploadStateEvent.END, 100));
                }

                @Override
                public void onError(int what, Exception exception) {
                    EventBus.getDefault().post(new UploadStateEvent(UploadStateEvent.ERROR, 100));
                }
            });
        }
        // 设置Binary文件
        request.add("image", fileBinaries);
        // Every upload is queued with what 0, so a shared HttpListener cannot tell uploads apart
        // by what.
        CallServer.getRequestInstance().add(0, request, httpResponseListener,false);
    }

    /**
     * 取消全部请求
     */
    public static void cancelAllRequest() {
        // Static, so it needs no instance, and it goes through the same
        // CallServer.getRequestInstance() that the send methods use.
        CallServer.getRequestInstance().cancelAll();
    }
}
