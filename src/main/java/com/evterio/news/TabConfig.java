/*
 * Loads the home channel list in two requests and hands the merged result to a TabListener.
 * requestTabs fetches the top tabs, and only a response with code 0 and at least one tab continues
 * to queryBackChannels. That method appends the user's subscribed columns. Whether or not this
 * second call succeeds, it then calls compareChannels, which wraps the list in a code/message/data
 * JSON object and passes both forms to the listener. A failed or empty first request never calls
 * the listener.
 */
package com.evterio.news;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.news.model.SubsribedModel;
import com.evterio.news.model.SubsribedResult;
import com.evterio.news.model.TabResult;
import com.evterio.news.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TabConfig {

    /**
     * Shared by both callbacks: set from the first response, extended by the second, then passed
     * unchanged to the listener.
     */
    ArrayList<ChannelItem> channelItems;

    public void requestTabs(final TabListener tabListener) {
        String url = Api.getTopTabs();
        DefaultHttpManager.getInstance().callForJsonData(1, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                TabResult tabResult = JSON.parseObject(data, TabResult.class);
                Log.e("TabConfig", "success " + tabResult);
                if (tabResult != null) {
                    if (tabResult.getCode() == 0 && tabResult.getData() != null &&
                            tabResult.getData().size() > 0) {
                        if (channelItems != null) {
                            channelItems.clear();
                        }
                        channelItems = tabResult.getData();
                        queryBackChannels(tabListener);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
            }
        });
    }

    private void queryBackChannels(final TabListener tabListener) {
        String url = Api.querySubscribersByOpenId();
        Map<String, String> params = new HashMap<>();
        params.put("openId", IService.getService(IUserData.class).getUserId());
        // A millisecond timestamp, so every query sends a different value.
        params.put("randNum", System.currentTimeMillis() + "");
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "/querySubscribersByOpenId: " + data);
                SubsribedResult subsribedResult = JSON.parseObject(data, SubsribedResult.class);
                if (subsribedResult != null) {
                    if (subsribedResult.getCode() == 0) {
                        SubsribedModel model = subsribedResult.getData();
                        ArrayList<ChannelItem> results = model.getColumnList();
                        // Subscribed columns are appended after the top tabs, so the top tabs
                        // always come first in the tab order.
                        if (results != null && results.size() > 0) {
                            channelItems.addAll(results);
                        }
                    }
                }
                // Any other answer, like a network error below, still calls the listener with the
                // top tabs only.
                compareChannels(tabListener);
            }

            @Override
            public void onResponseError(Throwable error) {
                compareChannels(tabListener);
            }
        });
    }

    private void compareChannels(TabListener tabListener) {
        // The JSON is shaped like a server response: code 0, a success message and the merged list
        // as data.
        JSONObject object = new JSONObject();
        object.put("data", channelItems);
        object.put("code", 0);
        object.put("message", "处理成功");
        String channelData = object.toString();
        if (tabListener != null) {
            tabListener.success(channelData, channelItems);
        }
    }

    public interface TabListener {
        void success(String data, ArrayList<ChannelItem> channelArray);
    }
}
