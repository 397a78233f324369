/*
 * Builds JSON request bodies for two comment queries and posts them through
 * DefaultHttpManager.postJsonStringForData. Both bodies carry OnAirConsts.ACCESS_TOKEN, the
 * current time in milliseconds, sid and currentPage. The tree query also adds pid, commentId and
 * commentTimeStamp, depending on its flags and on which strings are non-empty.
 */
package com.evterio.base.business.apiutils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;

/**
 * 二级评论参数处理
 */

public class QueryCommentsUtils {

    /**
     * 获取所有评论
     * @param sid
     * @param currentPage
     * @param pageSize
     * @param callback
     */
    public static void queryComments(String sid, int currentPage, int pageSize,DefaultHttpCallback callback) {
        // Sends a JSON body with pageNum set to pageSize. The callback's type argument decides how the
        // reply is parsed.
        String url = CommonApi.queryComments();
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        params.put("pageNum", pageSize);
        params.put("sid", sid);
        params.put("currentPage", currentPage);
        Log.d("http","params: " + params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2,url,params.toString(),callback);
    }

    /**
     * 获取评论
     * @param sid
     * @param pid
     * @param commentId
     * @param isRoot
     * @param currentPage
     * @param commentTimeStamp
     * @param callback
     */
    public static void queryTreeComments(String sid,String pid,String commentId,boolean isRoot,int currentPage,String commentTimeStamp,DefaultHttpCallback callback) {
        String url = CommonApi.queryTreeComments();
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        // The tree query always asks for 10 items per page, whatever page is requested.
        params.put("pageNum", 10);
        params.put("sid", sid);
        if (!isRoot) {
            // For a non-root query, an empty or null pid falls back to sid: sid "s1" with pid ""
            // sends pid "s1". A root query sends no pid at all.
            params.put("pid", TextUtils.isEmpty(pid)?sid:pid);
        }
        if(!TextUtils.isEmpty(commentId)) {
            params.put("commentId", commentId);
        }
        // A first-page request never carries the timestamp, even when one is given. Later pages
        // send it only when it is non-empty.
        if(!TextUtils.isEmpty(commentTimeStamp) && currentPage != 1) {
            params.put("commentTimeStamp", commentTimeStamp);
        }
        params.put("currentPage", currentPage);
        Log.d("http","params: " + params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2,url,params.toString(),callback);
    }
}
