/*
 * Fetches the hidden-page channel list from the server and passes on only the channels named "淳直播"
 * or "短视频". requestTabs sends an asynchronous request through DefaultHttpManager. Its callback
 * parses the JSON body into a TabResult and reports the outcome to the TabListener, through
 * success with the filtered list or through error.
 */
package com.evterio.news.page.videos;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.news.model.TabResult;
import com.evterio.news.network.Api;

import java.util.ArrayList;
import java.util.List;

public class HideVideoTabConfig {
    /**
     * Callback pair for requestTabs. Each result path below calls one of the two methods, and the
     * call is skipped when the listener passed in is null.
     */
    public interface TabListener{
        void success(List<ChannelItem> channelItems);
        void error();
    }

    public void requestTabs(TabListener tabListener) {
        String url = Api.queryHidePage();

        DefaultHttpManager.getInstance().callForJsonData(1, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                TabResult channelResult = JSON.parseObject(response, TabResult.class);
                Log.e("HideVideoTab", "success " + channelResult);
                // A null parse result or any code other than 0 counts as failure, and so does a
                // null or empty data list.
                if (channelResult != null && channelResult.getCode() == 0) {
                    if (channelResult.getData() != null && channelResult.getData().size() > 0) {
                        List<ChannelItem> orgChannels = channelResult.getData();
                        List<ChannelItem> channelItems = new ArrayList<>();
                        if (orgChannels != null && orgChannels.size() > 0){
                            // Items keep their server order, and an item whose name matches
                            // neither string, including a null name, is dropped. If the server
                            // returns three items and only "短视频" matches, success gets a one-item
                            // list. If none match, success still fires, with an empty list.
                            for (ChannelItem channelItem : orgChannels){
                                if ("淳直播".equals(channelItem.getName())){
                                    channelItems.add(channelItem);
                                }
                                if ("短视频".equals(channelItem.getName())){
                                    channelItems.add(channelItem);
                                }
                            }
                            if (tabListener != null){
                                tabListener.success(channelItems);
                            }
                        } else {
                            if (tabListener != null){
                                tabListener.error();
                            }
                        }
                    } else {
                        if (tabListener != null) {
                            tabListener.error();
                        }
                    }
                } else {
                    if (tabListener != null) {
                        tabListener.error();
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
                if (tabListener != null) {
                    tabListener.error();
                }
            }
        });
    }
}
