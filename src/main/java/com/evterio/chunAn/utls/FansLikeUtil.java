package com.evterio.chunAn.utls;

import com.evterio.base.business.CommonApi;
import com.evterio.chunAn.Consts;
import com.evterio.chunAn.network.HttpListener;
import com.evterio.chunAn.network.NetworkService;
import com.yolanda.nohttp.rest.CacheMode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点赞接口: likes of the current user on a post or a comment, and the like count of a post.
 * The check and action replies have the shape of the follow ones (FansFocusUtil): data.checkFlag
 * and data.influenceNum.
 */
public class FansLikeUtil {

    public static String TYPE_NEWS = "content";
    public static String TYPE_COMMENT = "comment";

    /**
     * 判断是否已经点赞
     */
    public static void checkLike(String id, HttpListener<String> listener) {
        JSONObject jsonObject = base();
        try {
            jsonObject.put("beLikedId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(CommonApi.checkLike(), jsonObject, listener);
    }

    /**
     * 点赞
     *
     * @param id        被点赞的内容或评论id
     * @param title     被点赞的内容
     * @param type      TYPE_NEWS 或 TYPE_COMMENT
     * @param publishId 被点赞内容的发布者id
     */
    public static void addLike(String id, String title, String type, String publishId, HttpListener<String> listener) {
        JSONObject jsonObject = base();
        try {
            jsonObject.put("beLikedId", id);
            jsonObject.put("beLikedName", title);
            jsonObject.put("beLikedType", type);
            jsonObject.put("beLikedUserId", publishId);
            jsonObject.put("fansName", Preferences.getNickName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(CommonApi.addLike(), jsonObject, listener);
    }

    /**
     * 取消点赞
     */
    public static void cancelLike(String id, HttpListener<String> listener) {
        JSONObject jsonObject = base();
        try {
            jsonObject.put("beLikedId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(CommonApi.cancelLike(), jsonObject, listener);
    }

    /**
     * Adds count (a whole number, may be negative) to the like count of id. The reply carries the
     * new count in data.num.
     */
    public static void addSupport(String count, String id, HttpListener<String> listener) {
        JSONObject jsonObject = base();
        try {
            jsonObject.put("beCountId", id);
            jsonObject.put("num", Integer.parseInt(count));
            jsonObject.put("countType", "supportNum");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(CommonApi.addCount(), jsonObject, listener);
    }

    /**
     * 点赞或取消点赞操作反馈
     */
    public static boolean focusActionResult(String result) {
        return FansFocusUtil.focusActionResult(result);
    }

    private static JSONObject base() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", Consts.ASSTOKEN);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("fansId", Preferences.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private static void post(String url, JSONObject jsonObject, HttpListener<String> listener) {
        NetworkService service = new NetworkService();
        service.setRequestBodyForJson(0, jsonObject.toString(), url, CacheMode.ONLY_REQUEST_NETWORK, listener);
    }
}
