/*
 * Sends the two invitation requests with bodies the caller has already serialized, and reports
 * each result through one view method. Both requests parse the raw response string here. A
 * non-zero code, an unparsable body and a network error therefore reach the view the same way.
 */
package com.evterio.usercenter.mynotices;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.usercenter.bean.CircleManagerResult;
import com.evterio.usercenter.network.Api;

/**
 * Loads the circles that invite the user and joins one. Failures reach the view as null or
 * setManagerFailed.
 */
public class MyNoticesPresenterImpl extends BasePresenter<BaseModel, MyNoticesConstant.MyNoticesView>
        implements MyNoticesConstant.IMyNoticesPresenter {

    @Override
    public void getCirclesByFansId(String params) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.getCirclesByFansId(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // With code 0 and data present, data.results is passed on; it may itself be null,
                // so the view gets null in either case.
                CircleManagerResult result = JSON.parseObject(response, CircleManagerResult.class);
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    getView().queryManagerCirclesSuccess(result.getData().getResults());
                } else {
                    getView().queryManagerCirclesSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                // A network error gives the same null as a rejected request, so the view cannot
                // tell them apart.
                getView().queryManagerCirclesSuccess(null);
            }
        });
    }

    @Override
    public void bindMember2Circle(String params) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.bindMember2Circle(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                // Only code 0 counts as joined; any other code, or a body that does not parse,
                // calls setManagerFailed.
                if (object != null && object.getIntValue("code") == 0) {
                    getView().setManagerSuccess();
                } else {
                    getView().setManagerFailed();
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                getView().setManagerFailed();
            }
        });
    }
}
