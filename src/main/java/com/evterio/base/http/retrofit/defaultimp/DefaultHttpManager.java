/*
 * Singleton front for one DefaultHttpService built with a String converter, so replies come back
 * as text. Requests go out as generic GET, form POST, JSON POST or multipart upload calls. The
 * JSON paths and callForJsonData read the target class from the callback's generic argument, then
 * parse the text with fastjson in handleDataStringAndWrapCallback. callForStringData and the
 * uploads hand the raw text to wrapCallback. Results reach DefaultHttpCallback as handleResponse
 * or onResponseError, and tagged uploads are kept in callMap so canncel can stop them.
 */
package com.evterio.base.http.retrofit.defaultimp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.RetrofitClient;
import com.evterio.base.http.retrofit.converter.StringConverterFactory;
import com.evterio.base.http.retrofit.requestbody.CustomRequestBody;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 简单的网络请求处理
 *
 */

public class DefaultHttpManager {
    private DefaultHttpService httpService;
    /**
     * Maps an upload tag to its latest Call, and only the tagged uploadFile adds entries. A second
     * upload with the same tag replaces the entry, so canncel reaches only the newer call.
     */
    private Map<String,Call> callMap = new HashMap<>();

    private static class SingletonHolder{
        private static final DefaultHttpManager INSTANCE = new DefaultHttpManager();
    }

    private DefaultHttpManager(){
        // Runs on the first getInstance call, which therefore needs RippleApi's context already
        // set. A full URL passed to @Url replaces this base, and StringConverterFactory makes each
        // body arrive as a String.
        this.httpService = RetrofitClient.getInstance().getHttpService(DefaultHttpService.class, "http://apis.youcai.tudou.com", StringConverterFactory.create());
    }


    public static DefaultHttpManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    public <T> void callForJsonData(int method, String url, Map<String, String> params, DefaultHttpCallback<T> callback){
        Call<String> call = null;
        // Method 1 means GET and any other value means POST. With null params, the no-argument GET
        // or empty-body POST overload is used; otherwise params become query parameters or form
        // fields.
        if (null == params) {
            //get请求或者post--给个空params实现方法
            call = method == 1 ? httpService.commonGetApi(url) : httpService.commonPostApi(url);
        } else {
            call = method == 1 ? httpService.commonGetApi(url, params) : httpService.commonPostApi(url, params);
        }
        //指定返回实体类型，由此指定fastjson的解析方式
        Type type = ((ParameterizedType)callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
        Class<T> clazz = (Class<T>) type;
        handleDataStringAndWrapCallback(call,callback,clazz);
    }


    public void callForStringData(int method, String url, Map<String, String> params, DefaultHttpCallback<String> callback){
        Call<String> call = null;
        if (null == params) {
            //get请求或者post--给个空params实现方法
            call = method == 1 ? httpService.commonGetApi(url) : httpService.commonPostApi(url);
        } else {
            call = method == 1 ? httpService.commonGetApi(url, params) : httpService.commonPostApi(url, params);
        }
        wrapCallback(call,callback);
    }


    public <T> void handleDataStringAndWrapCallback(Call<String> call, final DefaultHttpCallback<T> callback, final Class<T> clazz){
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (null != callback){
                    // A non-2xx status never reaches the parser; the callback gets an error named
                    // after the code, such as "HTTP 404".
                    if (!response.isSuccessful()) {
                        callback.onResponseError(new RuntimeException("HTTP " + response.code()));
                        return;
                    }
                    //这里--回调中判断是否解析错误，如果有，调用onResponseError回调
                    try {
                        // handleResponse runs inside the try, so an exception thrown by the
                        // callback itself is also reported through onResponseError.
                        T t = JSON.parseObject(response.body(), clazz);
                        callback.handleResponse(t);
                    }catch (Exception jsonError){
                        callback.onResponseError(jsonError);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network errors and cancellations come here; with a null callback the outcome is
                // dropped.
                if (null != callback){
                    callback.onResponseError(t);
                }
            }
        });
    }



    public <T> void wrapCallback(Call<T> call, final DefaultHttpCallback<T> callback){
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (null != callback){
                    if (!response.isSuccessful()) {
                        callback.onResponseError(new RuntimeException("HTTP " + response.code()));
                        return;
                    }
                    // The body is passed on unparsed.
                    callback.handleResponse(response.body());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (null != callback){
                    // A cancelled call, such as one stopped by canncel, is reported with a fixed
                    // message instead of the underlying exception.
                    Throwable error = call.isCanceled() ? new RuntimeException("rquest canceled!!") : t;
                    callback.onResponseError(error);
                }
            }
        });
    }

    /**
     * 传递JSON数据的POST请求
     * 暂时一个普通的post请求框架---根据情况自己扩展
     */
    public <T> void postJsonStringForData(int method, String url, String json, DefaultHttpCallback<T> callback) {
        // This is always a POST with the JSON text as its body, built by buildParams.
        Call<String> call = httpService.commonPostApi(url, buildParams(json));
        //指定返回实体类型
        if (null != callback){
            Type type = ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
            Class<T> clazz = (Class<T>) type;
            handleDataStringAndWrapCallback(call, callback, clazz);
        }else {
            // With no callback the call still runs, but its reply is ignored without parsing.
            handleDataStringAndWrapCallback(call, null, String.class);
        }
    }

    /**
     * 传递JSON数据的POST请求
     * 传如headers的方式
     */
    public <T> void postJsonStringForDataByHeader(Map<String,String> headers,String url, String json, DefaultHttpCallback<T> callback) {
        // Same flow as postJsonStringForData, with headers added through @HeaderMap.
        Call<String> call = httpService.commonPostHeaderApi(headers,url, buildParams(json));
        //指定返回实体类型
        if (null != callback){
            Type type = ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
            Class<T> clazz = (Class<T>) type;
            handleDataStringAndWrapCallback(call, callback, clazz);
        }else {
            handleDataStringAndWrapCallback(call, null, String.class);
        }
    }



    private RequestBody buildParams(String json) {
        // Null or empty JSON becomes an empty body that still carries the JSON content type.
        if (TextUtils.isEmpty(json)) {
            json = "";
        }
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json.toString());
        return body;
    }



    /**
     * 上传文件
     *
     * @param params   参数
     * @param filePath 文件路径
     * @param callback 回调
     */
    public void uploadFile(String url, Map<String, String> params, String filePath,
                           DefaultHttpCallback<String> callback, final ProgressCallback progressCallback) {
        File file = new File(filePath);
        // A missing file returns quietly: no request is made and the callback is never called.
        if (!file.exists()) {
            return;
        }
        MediaType mediaType = MediaType.parse("application/octet-stream");
        // progressCallback is handed to CustomRequestBody along with the file and its length.
        CustomRequestBody requestBody = new CustomRequestBody(filePath, mediaType, 0, file.length(), progressCallback);
        //构建multipartBody
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        if (null != params && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Caller fields come first, then a fixed fileName field, then the file part under
                // the name "file" with the file's own name.
                multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        //MultipartBody.FORM 类型不能缺少
        multipartBuilder.setType(MultipartBody.FORM).addFormDataPart("fileName", "filename")
                .addFormDataPart("file", file.getName(), requestBody);
        MultipartBody multipartBody = multipartBuilder.build();
        Call<String> call = httpService.commonPostApi(url, multipartBody);
        wrapCallback(call, callback);
    }

    public void canncel(String tag) {
        // An unknown tag does nothing. A known tag cancels its call, which wrapCallback then
        // reports as cancelled.
        if(callMap != null && callMap.containsKey(tag)){
            callMap.get(tag).cancel();
        }
    }

    /**
     * 上传文件，并按tag记录请求以便取消
     */
    public void uploadFile(String tag,String url, Map<String, String> params, String filePath,
                           DefaultHttpCallback<String> callback, final ProgressCallback progressCallback) {
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        MediaType mediaType = MediaType.parse("application/octet-stream");
        CustomRequestBody requestBody = new CustomRequestBody(filePath, mediaType, 0, file.length(), progressCallback);
        //构建multipartBody
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        if (null != params && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        //MultipartBody.FORM 类型不能缺少
        multipartBuilder.setType(MultipartBody.FORM).addFormDataPart("fileName", "filename")
                .addFormDataPart("file", file.getName(), requestBody);
        MultipartBody multipartBody = multipartBuilder.build();
        Call<String> call = httpService.commonPostApi(url, multipartBody);
        wrapCallback(call, callback);
        // The call is stored only after it is enqueued, so the tag becomes usable for canncel once
        // this method returns.
        callMap.put(tag,call);
    }


}
