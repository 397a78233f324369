/*
 * Carries out the fragment's requests and reports the results back through the view interface.
 * List pages go through MyUgcDynamicApi, whose listener is set once in the constructor. Counts,
 * follow state, follow, unfollow and delete are posted as JSON strings through DefaultHttpManager,
 * and the replies are parsed with fastjson. Only replies with code 0 become success calls.
 * Exceptions are checkFollow, which reports false for any other code, a list failure, which is
 * passed on as a null list, and a delete network error, which reports false.
 */
package com.evterio.ugc.myugc;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.ugc.model.UgcModel;
import com.evterio.ugc.network.Api;

import java.util.List;

public class MyUgcDynamicPresenter extends BasePresenter<BaseModel,MyUgcDynamicConst.MyUgcDynamicView> implements MyUgcDynamicConst.IMyUgcDynamicPresenter {

    private MyUgcDynamicApi myUgcDynamicApi;
    public MyUgcDynamicPresenter() {
        myUgcDynamicApi = new MyUgcDynamicApi();
        // A failed list request reaches the view as a null list, which the fragment handles like
        // an empty page.
        myUgcDynamicApi.setListener(new MyUgcDynamicApi.onServiceDataListener() {
            @Override
            public void onSuccess( int code, List<UgcModel> list) {
                getView().queryUgcDynamicListSuccess(list);
            }
            @Override
            public void onFailed(int code,  String msg) {
                getView().queryUgcDynamicListSuccess(null);
            }
        });
    }


    @Override
    public void queryMyUgcDynamic(int pageNo, String userId) {
        myUgcDynamicApi.queryMyUgc(pageNo,userId);
    }

    @Override
    public void queryFollowNums(String obj) {
        String url = Api.queryFollowNums();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + obj);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, obj, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                JSONObject jsonObject = JSON.parseObject(s);
                if(jsonObject != null && jsonObject.getInteger("code") == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Both counts come from the data object; a negative value is raised to zero,
                    // so -1 is shown as 0.
                    int followNum = data.getInteger("followNum");
                    Log.e("关注数followNum", "---- " + followNum );
                    int befollowNum = data.getInteger("befollowNum");
                    if(befollowNum < 0){
                        befollowNum = 0;
                    }
                    if(followNum < 0){
                        followNum = 0;
                    }
                    getView().queryFollowNumsSuccess(followNum,befollowNum);

                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
            }
        });
    }

    @Override
    public void checkFollow(String obj) {
        String url = Api.checkFollow();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + obj);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, obj, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                JSONObject jsonObject = JSON.parseObject(s);
                if(jsonObject != null) {
                    // Starts as false, so a reply with any code other than 0 shows the button as
                    // not followed.
                    boolean checkFlag = false;
                    if(jsonObject.getInteger("code") == 0){
                        checkFlag = jsonObject.getJSONObject("data").getBoolean("checkFlag");
                    }
                    getView().checkFollowSuccess(checkFlag);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
            }
        });
    }

    @Override
    public void createFollowByApp(String obj) {
        String url = Api.createFollowByApp();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + obj);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, obj, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                JSONObject jsonObject = JSON.parseObject(s);
                // Only code 0 reports success; any other code or a network error changes nothing,
                // and the button keeps its state.
                if(jsonObject != null && jsonObject.getInteger("code") == 0) {
                    getView().addFollowSuccess();
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
            }
        });
    }

    @Override
    public void cancelFollowByApp(String obj) {
        String url = Api.cancelFollowByApp();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + obj);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, obj, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                JSONObject jsonObject = JSON.parseObject(s);
                if(jsonObject != null && jsonObject.getInteger("code") == 0) {
                    getView().cancelFollowSuccess();
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
            }
        });
    }

    @Override
    public void recallContent(String obj) {
        String url = CommonApi.recallContent();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + obj);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, obj, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                JSONObject jsonObject = JSON.parseObject(s);
                // A code 0 reply reports true and a network error reports false; any other code
                // reports nothing, so no row is removed.
                if(jsonObject != null && jsonObject.getInteger("code") == 0) {
                    getView().recallContentSuccess(true);
                }
            }
            @Override
            public void onResponseError(Throwable throwable) {
               getView().recallContentSuccess(false);
            }
        });
    }
}
