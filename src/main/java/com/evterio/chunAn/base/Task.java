/*
 * Sends one JSON request and reports the result on the thread that built the task. run() checks
 * connectivity, posts the JSON param through NetworkService and hands the reply to httpListener.
 * The listener stores the reply in result, lets the subclass parse it through resolveJSON, then
 * posts a what code to handler. handleMessage then calls progressEnd and either successHC or
 * nullResultHC, unless isStop is set. The get* helpers reparse the stored result, so they only
 * give useful values after onSucceed has run.
 */
package com.evterio.chunAn.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.evterio.chunAn.network.HttpListener;
import com.evterio.chunAn.network.NetworkService;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Task implements IHttpCallBack, Runnable {

    public static final String TAG = "Task";
    private static final int NONET = 0;
    private static final int FORTOFOR = 404;
    private static final int NETWORKBASY = 503;


    /**
     * handler的what
     */
    private static final int NULL_CODE = 819;
    /**
     * These what codes only need to differ from one another, because handler is private and only
     * this class posts to it.
     */
    private static final int SUCCESS_CODE = 820;
    private static final int TEST_DATA = 821;
    private static final int SHOW_PB = 822;
    private static final int ERROR = 823;


    /**
     * 上下文
     */
    private Context content;
    /**
     * 缓存标识
     */
    private String cacheKey;
    private String url;
    /**
     * 用于通知主线程操作
     *
     */
    private Handler handler;

    private boolean isNet;
    /**
     * 网络请求后的接受数据
     */
    private String result;
    /**
     * 是否显示进度条
     */
    public boolean isShowPb;
    /**
     * 是否停止
     */
    public boolean isStop;

    /**
     * get
     */
    private final String GET = "get";
    /**
     * post
     */
    private final String POST = "post";


    /**
     * Request body; run() calls toString() on it for every non-"get" method, so it must be
     * non-null whenever METHOD is not exactly "get".
     */
    private JSONObject param;
    /**
     * 回调id
     */
    protected int callBackID = 0;
    /**
     * 请求方式 默认为post 还有get
     */
    private String METHOD = POST;

    /**
     * Passes an empty cacheKey to init, which also creates handler, so the thread that constructs
     * the task decides where the UI callbacks run.
     */
    public Task(Context content, String Method, String url, JSONObject jb) {
        super();

        init(content, "", Method, url, jb);
    }

    private void init(
            Context content, String cacheKey,
            String Method, String url, JSONObject param) {
        this.content = content;
        this.cacheKey = cacheKey;
        this.METHOD = Method;
        this.url = url;
        this.param = param;

        Log.i(TAG, "url=" + url);

        // The no-argument Handler binds to the constructing thread's Looper and throws if that
        // thread has none, so the task must be built on a Looper thread such as the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // NULL_CODE, SUCCESS_CODE and TEST_DATA are dropped once isStop is set, but ERROR
                // still calls progressEnd(false) regardless of isStop, and SHOW_PB only calls
                // progressShow.
                switch (msg.what) {
                    case NULL_CODE:
                        isShowPb = false;
                        if (!isStop) {
                            progressEnd(false);
                            nullResultHC(callBackID);
                        }
                        break;
                    case SUCCESS_CODE:
                        isShowPb = false;
                        if (!isStop) {
                            progressEnd(true);
                            successHC((String) msg.obj, callBackID);
                        }
                        break;
                    case TEST_DATA:
                        if (!isStop) {
                            progressEnd(true);
                            testDataHC(callBackID);

                        }
                        break;
                    case SHOW_PB:
                        progressShow();
                        break;
                    case ERROR:
                        progressEnd(false);
                        break;
                    default:
                        break;
                }
            }
        };

    }

    /**
     * 返回去除首尾空白的结果字符串
     *
     * @return
     */
    public String getString() {
        // Concatenating with "" turns a null result into the text "null", so before any reply
        // arrives getString() returns "null" and checkNotNull treats that as no data.
        return ("" + result).trim();
    }

    private final static String UTF8_BOM = "\uFEFF";

    /**
     * Strips one leading UTF-8 byte-order mark so that JSONObject can parse text that starts with
     * it; null or empty input is returned unchanged.
     */
    public static final String removeBOM(String data) {
        if (TextUtils.isEmpty(data)) {
            return data;
        }

        if (data.startsWith(UTF8_BOM)) {
            data = data.substring(1);
        }
        return data;
    }

    /**
     * 解析成jsonObj
     *
     * @return
     */
    public JSONObject getJSONObject() {
        // Parses the trimmed, BOM-stripped result and returns null if the text is not a JSON
        // object, including the "null" text produced when result is null.
        JSONObject jb = null;
        try {
            jb = new JSONObject(removeBOM(getString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jb;
    }

    public JSONObject getJSONObject(String result) {
        JSONObject jb = null;
        try {
            jb = new JSONObject(removeBOM(result));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jb;
    }


    /**
     * 返回JSONArray
     *
     * @return
     */
    public JSONArray getJSONArray() {
        // Unlike getJSONObject, this parses the raw result with no trimming and no BOM removal; it
        // returns null when result is null or is not an array.
        JSONArray mJSONArray = null;
        if (result != null) {
            try {
                mJSONArray = new JSONArray(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mJSONArray;
    }

    /**
     * 将jsonArray转为jObject
     *
     * @param name 存入map的name
     * @return
     */
    public JSONObject getJSONArrayToJSONObject(String name) {
        // Wraps the parsed array under the given key, e.g. result "[1,2]" with name "list" gives
        // {"list":[1,2]}; any parse error returns null, never a partly filled object.
        JSONObject jObject = null;
        if (result == null) {
            return null;
        } else {
            try {
                jObject = new JSONObject();
                JSONArray mArry = new JSONArray(result);
                jObject.put(name, mArry);
            } catch (JSONException e) {
                e.printStackTrace();
                jObject = null;
            }
            return jObject;
        }
    }

    /**
     * 保存缓存内容
     *
     * @param is
     */
    protected void cacheIs(String is) {

    }

    /**
     * 解析JSON
     *
     * @param result
     */
    protected abstract void resolveJSON(String result);

    /**
     * 数据返回正确
     *
     * @param key
     * @return
     */
    private boolean checkNotNull(String key) {
        // Null, blank and the literal text "null" (after trimming) all count as no data.
        if (key == null || "".equals(key.toString().trim()) || "null".equals(key.toString().trim())) {
            return false;
        }
        return true;
    }

    /**
     * 获取本地缓存
     *
     * @return 如果null回调空
     */
    protected String getLocalIs() {
        return "";
    }

    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            // result is overwritten on each reply, so after again() the get* helpers see only the
            // latest reply.
            Logger.i("回调成功" + response.get());
            result = response.get();
            // A blank or "null" reply goes to NULL_CODE without calling resolveJSON; otherwise the
            // subclass parses first, and the success message then carries the raw string to
            // successHC.
            if (!checkNotNull(getString())) {
                handler.sendEmptyMessage(NULL_CODE);
            } else if (result != null) {
                resolveJSON(result);
                handler.obtainMessage(SUCCESS_CODE, result).sendToTarget();
            } else {
                handler.obtainMessage(ERROR, result).sendToTarget();
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            Logger.i("回调失败" + exception.getMessage());
            // Failure posts ERROR, so the handler ends progress with false and calls neither
            // successHC nor nullResultHC.
            handler.obtainMessage(ERROR, result).sendToTarget();
        }
    };

    @Override
    public void run() {

        // With no active, available network, nothing is sent and ERROR is posted at once.
        if (isNetWork(content)) {
            // Any METHOD other than the exact, case-sensitive string "get" is sent as a JSON body
            // with what 0 and the cache mode that only requests the network.
            if (!GET.equals(METHOD)) {
                NetworkService mService = new NetworkService();
                mService.setRequestBodyForJson(0, param.toString(), url, CacheMode.ONLY_REQUEST_NETWORK, httpListener);
            } else {
                Log.e("NoHttp", "暂未集成get方法");
            }
        } else {
            handler.obtainMessage(ERROR, result).sendToTarget();
        }
    }

    /**
     * 没有网络时提示
     */
    private void noNetHint() {

    }

    private int i = 1;

    /**
     * 重新联系网络
     *
     * @param t 几次
     * @return false 表示用完了次数 或已经停止 没有数据了
     */
    public boolean again(int t) {
        // Retries by calling run() directly on the caller's thread. times counts retries across
        // all calls, so with t = 3 the first three calls return true and the fourth returns false;
        // once isStop is set, it returns false at once.
        boolean b = false;
        if (!isStop) {
            if (times < t) {
                times++;
                this.run();
                b = true;
            }
        }
        return b;
    }

    /**
     * 停止当前线程
     */
    public void stopRunThread(String errorMsg) {
        // Only sets the flag: handler then drops later null, success and test callbacks, and
        // again() refuses to retry.
        isStop = true;
    }

    /**
     * 已重试次数
     */
    public int times;

    /**
     * 返回结果为空时回调
     *
     * @param callBackID
     */
    @Override
    public abstract void nullResultHC(int callBackID);


    @Override
    public void nullResultInThreadHC(int callBackID) {

    }

    @Override
    public void successInThreadHC(String result, int callBackID) {

    }

    @Override
    public abstract void successHC(String result, int callBackID);


    @Override
    public void testDataHC(int callBackID) {

    }

    /**
     * 开始进度显示，根据需求实现
     */
    public abstract void progressShow();

    /**
     * 显示页面 退出
     */
    public abstract void noNetShowView();

    /**
     * 进度结束，传回状态，根据需求实现
     *
     * @param state boolean
     */
    public abstract void progressEnd(boolean state);

    /**
     * 判断网络是否可用
     */
    public boolean isNetWork(Context mContext) {
        // Returns false when there is no ConnectivityManager or no active network; otherwise it
        // returns the active network's isAvailable().
        boolean isNet = false;
        ConnectivityManager cwjManager = (ConnectivityManager) mContext.getSystemService(Context
                .CONNECTIVITY_SERVICE);
        if (cwjManager != null && cwjManager.getActiveNetworkInfo() != null) {
            isNet = cwjManager.getActiveNetworkInfo().isAvailable();
        }

        return isNet;
    }
}
