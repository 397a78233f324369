/*
 * Sends the list and cancel requests as JSON posts and turns the replies into view callbacks. A
 * list reply is parsed into FocusResult, and code 0 forwards its data. Any other code, a null
 * parse or a transport error forwards null, so the fragment can still end its loading state. A
 * cancel reports back only on code 0 and otherwise stays silent.
 */
package com.evterio.usercenter.focus.mvp;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;

public class NewMyFocusPresenter extends BasePresenter<BaseModel, NewMyFocusConst.NewMyFocusView> implements NewMyFocusConst.INewMyFocusPresenter {

    @Override
    public void queryCollectionList(String url, String jsonParams) {
        Log.d("http", "url: " + url);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonParams, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                FocusResult focusResult = JSON.parseObject(response, FocusResult.class);
                if (focusResult != null && focusResult.getCode() == 0) {
                    // getData is passed as-is, so an empty page reaches the view as an empty list
                    // rather than null.
                    getView().queryFocusListSuccess(focusResult.getData());
                } else {
                    getView().queryFocusListSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                getView().queryFocusListSuccess(null);
            }
        });

    }

    @Override
    public void cancelFollowByApp(String params) {
        String url = CommonApi.cancelFocus();
        Log.d("http", "url: " + url);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null) {
	                int code = jsonObject.getInteger("code");
	                // Only code 0 removes the row; any other code leaves the list as it is.
	                if (code == 0) {
		                getView().cancelFollowSuccess();
                	}
                }
            }

            @Override
            public void onResponseError(Throwable e) {

            }
        });
    }

}
