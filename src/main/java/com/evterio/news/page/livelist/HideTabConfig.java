/*
 * Fetches a channel list from the hidden-page endpoint and reports, through TabListener, the
 * channel whose name equals a fixed label. The JSON reply is parsed into TabResult. A non-zero
 * code, a missing or empty list, or a transport failure calls error. A non-empty list calls
 * success once for each matching item, so no match leads to neither callback, and duplicate
 * matches lead to several success calls. Every listener call is guarded, so a null listener simply
 * drops the result.
 */
package com.evterio.news.page.livelist;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.news.model.TabResult;
import com.evterio.news.network.Api;

import java.util.List;

public class HideTabConfig {
    public void requestTabs(final TabListener tabListener) {
        String url = Api.queryHidePage();
        DefaultHttpManager.getInstance().callForJsonData(1, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String jsonStr) {
                TabResult data = JSON.parseObject(jsonStr, TabResult.class);//转换为javabean对象
                Log.e("yzp", "success "+ data);
                // A code of 0 marks a usable reply; any other code, or a reply that parses to
                // null, goes to error.
                if (data != null && data.getCode() == 0) {
                    if (data.getData() != null && data.getData().size() > 0) {
                        List<ChannelItem> channelItems = data.getData();
                        if (channelItems != null && channelItems.size() > 0) {
                            for (ChannelItem item : channelItems) {
                                // The match is on the exact display name, and the loop continues
                                // after a match instead of stopping.
                                if ("淳直播".equals(item.getName())) {
                                    if (tabListener != null) {
                                        tabListener.success(item);
                                    }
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
                } else {
                    if (tabListener != null) {
                        tabListener.error();
                    }
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                // A transport failure is logged and then reported through the same error callback
                // as a bad reply.
                t.printStackTrace();
                if (tabListener != null) {
                    tabListener.error();
                }
            }
        });
    }

    public interface TabListener {
        void success(ChannelItem channelItem);

        void error();
    }
}
