/*
 * Fetches a page of push notices over HTTP and hands the parsed list to the view through its
 * single success method.
 */
package com.evterio.usercenter.mypushnotices;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.usercenter.network.Api;

import java.util.Map;

public class MyPushNoticesPresenterImpl extends BasePresenter<BaseModel, MyPushNoticesConstant.MyPushNoticesView>
        implements MyPushNoticesConstant.IMyPushNoticesPresenter {

    @Override
    public void queryJPushContent(Map<String,String> params){
        String url = Api.queryJPushContent();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params);
        // The raw body is parsed with fastjson into PushNiticeResult. Code 0 passes data's results
        // list to the view. Any other code, a null parse result or a request error passes null, so
        // the view gets one entry point for every outcome.
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String responseString) {
                PushNiticeResult pushNiticeResult = JSON.parseObject(responseString,PushNiticeResult.class);
                if(pushNiticeResult != null && pushNiticeResult.getCode() == 0){
                    PushNoticeModel pushNoticeModel = pushNiticeResult.getData();
                    getView().queryJPushContentSuccess(pushNoticeModel.getResults());
                }else{
                    getView().queryJPushContentSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                getView().queryJPushContentSuccess(null);

            }
        });


    }




}
