package com.evterio.news.page.tv.tab;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.network.Api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The TV (type 0) or radio (type 1) channels, each with its name, picture and stream (videoUrl or
 * radioUrl). The listener hears only of a list that came.
 */
public class TvNewListApi {

    private MastNoteListener listener;

    public void setListener(MastNoteListener listener) {
        this.listener = listener;
    }

    public void tvPlusQueryPage(int type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        DefaultHttpManager.getInstance().callForStringData(1, Api.tvPlusQueryPage(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                JSONObject result = JSON.parseObject(s);
                if (result != null && result.getIntValue("code") == 0 && listener != null) {
                    listener.onSuccess(JSON.parseArray(result.getString("data"), LiveInfoModel.class));
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
            }
        });
    }

    public interface MastNoteListener {
        void onSuccess(List<LiveInfoModel> listBeans);
    }
}
