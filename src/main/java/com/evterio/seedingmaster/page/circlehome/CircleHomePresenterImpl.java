/*
 * Sends the caller's circle query to the server and passes the outcome to the attached view: a
 * parsed circle list on success, otherwise a message. The presenter adds nothing to the
 * parameters, so the paging and search fields must already be in the map.
 */
package com.evterio.seedingmaster.page.circlehome;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.seedingmaster.model.CircleListInfo;
import com.evterio.seedingmaster.network.Api;

import java.util.Map;

/**
 * Lists circles, all of them or those whose keyWord field holds keyValue, one page at a time.
 */
public class CircleHomePresenterImpl extends BasePresenter<BaseModel, CircleHomeConstant.CircleHomeView> implements CircleHomeConstant.ICircleHomePresenter {

    @Override
    public void listAllOrSearchCircle(Map<String, String> params) {
        // The map goes out as given. The answer arrives as a raw string and is parsed here, not by
        // the HTTP layer.
        DefaultHttpManager.getInstance().callForStringData(1, Api.queryAllCircle(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                JSONObject result = JSON.parseObject(s);
                // Only code 0 counts as success. A body that does not parse gives a null result,
                // which falls to the error branch with an empty message.
                if (result != null && result.getIntValue("code") == 0) {
                    // The list is read from data.results, so a success answer must carry that
                    // nested field.
                    getView().queryCircleSuccess(JSON.parseArray(result.getJSONObject("data").getString("results"), CircleListInfo.class));
                } else {
                    getView().showError(result != null ? result.getString("message") : "");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // Transport failures reach the view through the same showError path as server
                // rejections, with the throwable's message.
                getView().showError(throwable.getMessage());
            }
        });
    }
}
