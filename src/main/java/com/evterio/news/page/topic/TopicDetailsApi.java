/*
 * Fetches topic details over HTTP and reports them through a listener. The constructor stores the
 * id, and queryTopicContent picks one of two endpoints, sends the id as the single "id" parameter,
 * parses the string reply with fastjson and passes on its inner data. A failed call reaches the
 * listener as null, so callers handle success and error in one method.
 */
package com.evterio.news.page.topic;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.news.model.TopicDetailsModel;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.network.Api;

import java.util.HashMap;
import java.util.Map;

public class TopicDetailsApi {
    /**
     * Sent as the id parameter; it stays null when the no-argument constructor is used.
     */
    private String pId;

    public TopicDetailsApi() {
    }

    public TopicDetailsApi(String topicId) {
        this.pId = topicId;
    }

    public void queryTopicContent(boolean isTopicContent, final TopicContentListener listener) {
        String url = "";
        if (isTopicContent) {
            url = Api.getTopicContent();
        } else {
            url = Api.getWordMarkContent();
        }
        Map<String, String> params = new HashMap<>(1);
        params.put("id", pId);
        // With a null listener, both outcomes are dropped without any call.
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                TopicDetailsModel topicDetailsModel = JSON.parseObject(data, TopicDetailsModel.class);
                if (listener != null) {
                    listener.getTopicDetails(topicDetailsModel.getData());
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                if (listener != null) {
                    listener.getTopicDetails(null);
                }
            }
        });
    }

    public interface TopicContentListener {
        void getTopicDetails(TopicInfoModel topicContent);
    }
}
