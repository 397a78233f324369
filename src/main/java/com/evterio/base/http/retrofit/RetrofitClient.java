/*
 * Builds Retrofit service proxies over OkHttp and runs RxJava observables off the main thread. The
 * shorter getHttpService overloads fill in defaults step by step down to the four-argument one.
 * That overload creates a new OkHttpClient and Retrofit on every call, with the same timeouts,
 * disk cache and interceptors, and keeps the last Retrofit in a field. toSubscribe stands apart
 * and touches no shared state.
 */
package com.evterio.base.http.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.evterio.base.RippleApi;
import com.evterio.base.http.retrofit.converter.FastJsonConverterFactory;
import com.evterio.base.http.retrofit.interceptor.CookiesInterceptor;
import com.evterio.base.http.retrofit.interceptor.LocalCacheInterceptor;
import com.evterio.base.http.retrofit.interceptor.NetworkCacheInterceptor;
import com.evterio.base.http.retrofit.interceptor.UserAgentInterceptor;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class RetrofitClient {

    /**
     * Overwritten by every getHttpService call, so it holds only the most recently built instance.
     */
    private Retrofit retrofit;

    private RetrofitClient() {
    }

    /**
     * 采用静态内部类来实现单列模式
     * */
    private static class SingletonHolder {
        /**
         * Created when getInstance first loads this holder; the empty constructor means no context
         * is needed at that point.
         */
        private static final RetrofitClient INSTANCE = new RetrofitClient();
    }

    /**
     * 获取单列的RetrofitClient
     * @return
     *
     */
    public static RetrofitClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 需要一个service类
     * @param tClass
     * @param <T>
     * @return
     */
    public <T> T getHttpService(final Class<T> tClass) {
        // Delegates with a fixed base URL, which Retrofit replaces whenever a service method is
        // given an absolute @Url.
        return getHttpService(tClass, "http://apis.youcai.tudou.com");
    }

    /**
     * 需要一个service类,和传递进来的baseUrl
     * @param tClass
     * @param <T>
     * @return
     */
    public <T> T getHttpService(final Class<T> tClass, String baseUrl) {
        return getHttpService(tClass, baseUrl, FastJsonConverterFactory.create());
    }

    /**
     * 传递service类，传递baseUrl，传递converterFactory
     * @param tClass
     * @param baseUrl
     * @param converterFactory
     * @param <T>
     * @return
     */
    public <T> T getHttpService(final Class<T> tClass, String baseUrl, Converter.Factory converterFactory) {
        // No call adapter factory is added, so only Retrofit's built-in adapters apply, such as
        // the one for Call.
        return getHttpService(tClass, baseUrl, converterFactory, null);
    }

    /**
     * @param tClass
     * @param baseUrl
     * @param converterFactory
     * @param callAdapterFactory
     * @param <T>
     * @return
     */
    public <T> T getHttpService(final Class<T> tClass, String baseUrl, Converter.Factory converterFactory, CallAdapter.Factory callAdapterFactory) {
        //创建OKHttpClient请求客户端
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(20000, TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(20000, TimeUnit.MILLISECONDS);

        // Needs RippleApi's context to be set before the first service is built. Every call opens
        // a new 10 MB Cache over the same app cache directory.
        Cache cache = new Cache(RippleApi.getInstance().getContext().getCacheDir(), 10 * 1024 * 1024); // 10MB
        clientBuilder.cache(cache);
        // All four are added with addInterceptor, so they run as application interceptors in this
        // order, before OkHttp's own cache handling.
        clientBuilder.addInterceptor(new UserAgentInterceptor());
        clientBuilder.addInterceptor(new CookiesInterceptor());
        clientBuilder.addInterceptor(new LocalCacheInterceptor(60,null));
        clientBuilder.addInterceptor(new NetworkCacheInterceptor(60,null));

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.client(clientBuilder.build());
        // Callbacks come on the main thread, which the screens' callbacks expect (Retrofit picks
        // this itself only when it finds the Dalvik VM).
        retrofitBuilder.callbackExecutor(new Handler(Looper.getMainLooper())::post);
        //CallAdapterFactory
        if (callAdapterFactory != null) {
            retrofitBuilder.addCallAdapterFactory(callAdapterFactory);
        }
        //baseUrl
        retrofitBuilder.baseUrl(baseUrl);
        //ConverterFactory
        if (converterFactory != null) {
            // With a null factory nothing is added, and only Retrofit's built-in converters apply.
            retrofitBuilder.addConverterFactory(converterFactory);
        }
        //直接create出来-->返回service类
        retrofit = retrofitBuilder.build();
        // Each call returns a new proxy bound to the client just built.
        return retrofit.create(tClass);
    }

    /**
     * 网络连接及处理切换线程
     * @param observable
     * @param subscriber
     * @param <T>
     */
    public <T> void toSubscribe(Observable<T> observable, Observer<T> subscriber) {
        //subscribeOn(Schedulers.io())--指定subscribe在io线程接收事件
        //unsubscribeOn(Schedulers.io())--最后处理在io线程解绑
        //observeOn(AndroidSchendulers.mainThread())--在安卓中主线程处理结果
        //subscribe(subscriber)--开始订阅
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
