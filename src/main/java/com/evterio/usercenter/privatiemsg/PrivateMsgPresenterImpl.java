/*
 * Posts the JSON request string to CommonApi.queryComments() and parses the reply into
 * CommentResult. Only code 0 passes the list to the view; another code, a null parse result or a
 * transport error all reach queryCommentsSuccess as null, which PrivateMsgFragment treats as a
 * failed load.
 */
package com.evterio.usercenter.privatiemsg;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;

public class PrivateMsgPresenterImpl extends BasePresenter<BaseModel, PrivateMsgConstant.MyNoticesView> implements PrivateMsgConstant.IMyNoticesPresenter {

    @Override
    public void queryComments(String params) {
        String url = CommonApi.queryComments();
        Log.d("http", "url: " + url);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                CommentResult result =  JSON.parseObject(response, CommentResult.class);
                if (result != null && result.getCode() == 0) {
                    // getData() may still be null or empty here; the fragment gives an empty page
                    // 1 the same handling as a failure.
                    getView().queryCommentsSuccess(result.getData());
                } else {
                    getView().queryCommentsSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                getView().queryCommentsSuccess(null);
            }
        });
    }
}
