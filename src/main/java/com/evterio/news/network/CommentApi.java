package com.evterio.news.network;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.UtilsTools;

/**
 * Comment calls of the detail screens: the comment count of a content (data.num), the app's
 * comment settings (data.comment.state), sending a comment on a web article and adding one to its
 * comment count. A web article is named by its url (docid= in it).
 */
public class CommentApi {

    public static void getCommentSizeTaskNew(String docId, DefaultHttpCallback<String> callback) {
        getCommentSize(docId, "comment", callback);
    }

    public static void getCommentSize(String id, String countType, DefaultHttpCallback<String> callback) {
        JSONObject body = new JSONObject();
        body.put("id", id);
        body.put("countType", countType);
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.queryStatisticNum(), body.toJSONString(), callback);
    }

    public static void requestCommentConfig(DefaultHttpCallback<String> callback) {
        DefaultHttpManager.getInstance().callForStringData(1, CommonApi.queryConfig(), null, callback);
    }

    /**
     * auditState "yes" publishes at once, "no" after review; isBanned marks a user who may not
     * speak.
     */
    public static void addCommentTask(String url, String stype, String auditState, String pid, String title,
                                      String content, boolean isBanned, DefaultHttpCallback<String> callback) {
        String docId = UtilsTools.decodeUrlInfo(url, "docid=");
        IUserData user = IService.getService(IUserData.class);
        JSONObject body = new JSONObject();
        body.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        body.put("timeStamp", System.currentTimeMillis());
        body.put("sid", docId);
        body.put("pid", pid == null ? docId : pid);
        body.put("stype", stype);
        body.put("ptype", stype);
        body.put("content", content);
        body.put("auditState", auditState);
        body.put("isBanned", isBanned);
        body.put("doCommentId", user.getUserId());
        body.put("doCommentName", user.getNickName());
        body.put("doCommentPortrait", user.getUserHead());
        JSONObject others = new JSONObject();
        others.put("title", title);
        others.put("commentLink", url);
        body.put("others", others);
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.createComment(), body.toJSONString(), callback);
    }

    /**
     * Adds one to the comment count of the article or live room the url names. The callers' callback
     * is untyped, so the answer (a String) reaches it through a typed one.
     */
    public static void addOneCommentCount(String url, String pid, String videoType, String title, final DefaultHttpCallback callback) {
        JSONObject body = new JSONObject();
        body.put("id", UtilsTools.decodeUrlInfo(url, "live".equals(videoType) ? "liveId=" : "docid="));
        body.put("name", title);
        body.put("countType", "comment");
        body.put("count", 1);
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.addCount(), body.toJSONString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (callback != null) {
                    callback.handleResponse(response);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (callback != null) {
                    callback.onResponseError(e);
                }
            }
        });
    }
}
