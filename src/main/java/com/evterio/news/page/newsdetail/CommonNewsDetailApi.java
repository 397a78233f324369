/*
 * Loads the data of one content's detail screen and follows or unfollows its media number. The
 * content is fetched by the docId given at construction, and the media number by the id of each
 * call. The three follow calls share post, which sends one JSON body and maps the answer to ok
 * when the code is 0 and to failed otherwise. The results reach the one listener set by
 * setListener; with no listener set, answers are dropped.
 */
package com.evterio.news.page.newsdetail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.news.network.Api;

import java.util.HashMap;
import java.util.Map;

/**
 * Data of a content's detail screen: the content itself, its media number (author) and whether
 * the user follows that media number, with follow and unfollow. Answers go to the listener.
 */
public class CommonNewsDetailApi {

    public interface CommonNewsDetailListener {
        /**
         * Receives the raw response text of the content query.
         */
        void onDetailInfoSuccess(String data);

        /**
         * Receives the raw response text of the media number query.
         */
        void onMediaNumInfo(String data);

        /**
         * byUser is true for a follow or unfollow just made, false for a state only read.
         */
        void focusStatus(boolean byUser, boolean focus);

        /**
         * Follow failed; a failed unfollow goes to cancelFocusFail instead.
         */
        void focusFail();

        void cancelFocusFail();
    }

    private final String docId;
    private CommonNewsDetailListener listener;

    public CommonNewsDetailApi(String docId) {
        this.docId = docId;
    }

    public void setListener(CommonNewsDetailListener listener) {
        this.listener = listener;
    }

    public void queryContentByDocId() {
        Map<String, String> params = new HashMap<>();
        params.put("docid", docId);
        // Form parameter docid. A failure calls nothing on the listener.
        DefaultHttpManager.getInstance().callForStringData(1, Api.queryContentByDocId(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (listener != null) {
                    listener.onDetailInfoSuccess(response);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
            }
        });
    }

    public void queryMediaNumDetail(String mediaId) {
        Map<String, String> params = new HashMap<>();
        // The media number id is sent as _id.
        params.put("_id", mediaId);
        DefaultHttpManager.getInstance().callForStringData(1, Api.queryColorfulFansDetail(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (listener != null) {
                    listener.onMediaNumInfo(response);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
            }
        });
    }

    public void queryFocus(String mediaId) {
        post(CommonApi.isFocus(), mediaId, new Answer() {
            @Override
            public void ok(JSONObject data) {
                // post calls ok only when a listener is set. A missing data object or a missing
                // checkFlag reads as not followed.
                listener.focusStatus(false, data != null && data.getBooleanValue("checkFlag"));
            }

            @Override
            public void failed() {
            }
        });
    }

    public void addFocus(String mediaId) {
        post(CommonApi.attention(), mediaId, new Answer() {
            @Override
            public void ok(JSONObject data) {
                // The follow succeeded, so the state is now followed, and byUser is true.
                listener.focusStatus(true, true);
            }

            @Override
            public void failed() {
                listener.focusFail();
            }
        });
    }

    public void cancelFocus(String mediaId) {
        post(CommonApi.unsubscribe(), mediaId, new Answer() {
            @Override
            public void ok(JSONObject data) {
                // The unfollow succeeded, so the state is now not followed.
                listener.focusStatus(true, false);
            }

            @Override
            public void failed() {
                listener.cancelFocusFail();
            }
        });
    }

    /**
     * Result of one post. ok gets the data object of an answer whose code is 0, possibly null;
     * failed covers every other answer and network errors.
     */
    private interface Answer {
        void ok(JSONObject data);

        void failed();
    }

    /**
     * Sends the follow request body for the current user and mediaId to url, then calls one of
     * answer's methods once.
     */
    private void post(String url, String mediaId, final Answer answer) {
        JSONObject body = new JSONObject();
        body.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        // Request time in milliseconds, taken when the request is built.
        body.put("timeStamp", System.currentTimeMillis());
        body.put("fansId", IService.getService(IUserData.class).getUserId());
        body.put("beFollowedId", mediaId);
        // The followed side is always sent as type "official".
        body.put("beFollowedType", "official");
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, body.toJSONString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject result = JSON.parseObject(response);
                // Checked after parsing: without a listener nothing is called.
                if (listener == null) {
                    return;
                }
                // getIntValue yields 0 for an absent code, so an answer with no code also goes to
                // ok.
                if (result != null && result.getIntValue("code") == 0) {
                    answer.ok(result.getJSONObject("data"));
                } else {
                    answer.failed();
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // A network error counts as failed. queryFocus ignores it, while follow and
                // unfollow report it to the listener.
                if (listener != null) {
                    answer.failed();
                }
            }
        });
    }
}
