/*
 * Records a user's views, comments and likes against an item, and looks up its counts. Each method
 * builds a JSON body holding the access token and the current time in milliseconds, then posts it
 * through a fresh NetworkService with request id 0 and NoHttp's ONLY_REQUEST_NETWORK mode, so no
 * cached reply is used. The three add methods pass a null listener, so their replies are not
 * handled here, while queryCountNum hands its reply to the caller's listener.
 */
package com.evterio.chunAn.utls;

import com.evterio.chunAn.Consts;
import com.evterio.chunAn.network.HttpListener;
import com.evterio.chunAn.network.NetworkService;
import com.yolanda.nohttp.rest.CacheMode;

import org.json.JSONException;
import org.json.JSONObject;

public class UserHistoryUtils {


    /**
     * Sends one view record: num is fixed at 1 and countType is "lookNum". Only this variant also
     * carries the item's title.
     */
    public static void addLookHistory(String id, String title, String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", Consts.ASSTOKEN);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("type", type);
            jsonObject.put("beCountId", id);
            jsonObject.put("num", 1);
            jsonObject.put("countType", "lookNum");
            jsonObject.put("title", title);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        NetworkService httpRequest = new NetworkService();
        // The null listener means the caller learns nothing of success or failure.
        httpRequest.setRequestBodyForJson(0, jsonData, Consts.addLookHistory(), CacheMode.ONLY_REQUEST_NETWORK, null);
    }

    public static void addCommentHistory(String id, String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", Consts.ASSTOKEN);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("type", type);
            jsonObject.put("beCountId", id);
            jsonObject.put("num", 1);
            jsonObject.put("countType", "commentNum");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        NetworkService httpRequest = new NetworkService();
        httpRequest.setRequestBodyForJson(0, jsonData, Consts.addLookHistory(), CacheMode.ONLY_REQUEST_NETWORK, null);
    }

    /**
     * Same body as the comment variant except countType is "likeNum".
     */
    public static void addLikeHistory(String id, String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", Consts.ASSTOKEN);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("type", type);
            jsonObject.put("beCountId", id);
            jsonObject.put("num", 1);
            jsonObject.put("countType", "likeNum");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        NetworkService httpRequest = new NetworkService();
        httpRequest.setRequestBodyForJson(0, jsonData, Consts.addLookHistory(), CacheMode.ONLY_REQUEST_NETWORK, null);
    }

    /**
     * Sends only beCountId, with no type or countType, and delivers the reply as a String to
     * callback.
     */
    public static void queryCountNum(String beCountId, HttpListener<String> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", Consts.ASSTOKEN);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("beCountId", beCountId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        NetworkService httpRequest = new NetworkService();
        httpRequest.setRequestBodyForJson(0, jsonData, Consts.queryCountNum(), CacheMode.ONLY_REQUEST_NETWORK, callback);
    }


}
