/*
 * Static navigation helpers that open news, topic, web and live-room screens through Router,
 * passing ids in a Bundle under fixed keys. jumpFormModel picks the screen by substrings of a
 * SkipData link. For live-room links it defers to queryDetailData, which chooses the screen only
 * when the network response arrives, so navigation happens later or not at all.
 */
package com.evterio.news.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.model.SkipData;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.router.Router;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.model.LiveRoomInfo;
import com.evterio.news.model.LiveRoomInfoResult;
import com.evterio.news.network.Api;
import com.evterio.news.page.newsdetail.NewsDetailActivity;

import java.util.HashMap;
import java.util.Map;

public class JumpUtils {


    public static void jumpDetail(Context context, String catId) {
        NewsDetailActivity.launch(context, catId);
    }


    /**
     * Opens the media-number news screen with only the document id. The overload below also passes
     * the channel id and name under DOC_pdid and DOC_pdname.
     */
    public static void jumpDetailNew(Context context, String docId) {
        Bundle bundle = new Bundle();
        bundle.putString("DOC_ID", docId);
        Router.launchMediaNumNewsActivity(context, bundle);
    }

    public static void jumpDetailNew(Context context, String docId, String docPDid, String docPDName) {
        Bundle bundle = new Bundle();
        bundle.putString("DOC_ID", docId);
        bundle.putString("DOC_pdid", docPDid);
        bundle.putString("DOC_pdname", docPDName);
        Router.launchMediaNumNewsActivity(context, bundle);
    }


    /**
     * Does nothing when srcLink is null or empty. Branches are tested in order, so a link
     * containing both "type=special" and a detail page path is treated as a topic. Each branch
     * that needs an id falls back to the web view when none is extracted from the link.
     */
    public static void jumpFormModel(Context context, SkipData skipData, boolean newsTask) {
        String link = skipData.srcLink;
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(link)) {
            if (link.contains("type=special") || link.contains("special/special.html")) {
                String id = UtilsTools.decodeUrlInfo(link, "_id=");
                String src = UtilsTools.decodeUrlInfo(link, "src=");
                // Example: if UtilsTools.decodeUrlInfo yields id "12" and src "4", the topic
                // screen opens with TOPIC_ID "12" and IS_TOPIC false. Any other src, including an
                // empty one, gives true.
                if (!TextUtils.isEmpty(id)) {
                    bundle.putString("TOPIC_ID", id);
                    bundle.putString("TOPIC_USER_NAME", skipData.userName);
                    bundle.putString("TOPIC_USER_ID", skipData.userId);
                    bundle.putString("TOPIC_COMPANY_ID", skipData.companyId);
                    bundle.putString("TOPIC_TITLE", skipData.title);
                    bundle.putString("TOPIC_DESC", "详情");
                    bundle.putString("TOPIC_IMAGE", skipData.imageUrl);
                    bundle.putBoolean("IS_TOPIC", !"4".equals(src));
                    Router.launchTopicDetailsActivity(context, bundle, newsTask);
                } else {
                    bundle.putString("WEB_URL", link);
                    bundle.putString("WEB_TITLE", skipData.title);
                    Router.launchWebViewActivity(context, bundle);
                }

            } else if (link.contains("singleDetails/details.html") || link.contains("singleOfficialDetails/details.html") ||
                    link.contains("officialDetails/details.html") || link.contains("details/details.html")) {
                // All four detail page paths open the news screen by docid, and the link's
                // dyytitle is preferred over the SkipData title. Without a docid they fall back to
                // the web view with the same title choice.
                String docId = UtilsTools.decodeUrlInfo(link, "docid=");
                String dyytitle = UtilsTools.decodeUrlInfo(link, "dyytitle=");
                if (!TextUtils.isEmpty(docId)) {
                    bundle.putString("DOC_ID", docId);
                    bundle.putString("WEB_TITLE", TextUtils.isEmpty(dyytitle) ? skipData.title : dyytitle);
                    Router.launchMediaNumNewsActivity(context, bundle);
                } else {
                    bundle.putString("WEB_URL", link);
                    bundle.putString("WEB_TITLE", TextUtils.isEmpty(dyytitle) ? skipData.title : dyytitle);
                    Router.launchWebViewActivity(context, bundle);
                }

            } else if (link.contains("liveDetails/detail.html")) {
                // The screen for a live room is only known after a lookup, so the room id goes to
                // queryDetailData and navigation happens in its callback.
                String roomId = UtilsTools.decodeUrlInfo(link, "_id=");
                if (!TextUtils.isEmpty(roomId)) {
                    queryDetailData(context, roomId, bundle, link, skipData.title, newsTask);
                } else {
                    bundle.putString("WEB_URL", link);
                    bundle.putString("WEB_TITLE", skipData.title);
                    Router.launchWebViewActivity(context, bundle);
                }
            } else {
                // Any other link opens in the web view and also carries SkipData's document and
                // channel fields.
                String dyytitle = UtilsTools.decodeUrlInfo(link, "dyytitle=");
                bundle.putString("WEB_URL", link);
                bundle.putString("WEB_TITLE", TextUtils.isEmpty(dyytitle) ? skipData.title : dyytitle);
                bundle.putString("DOC_ID", skipData.doc_id);
                bundle.putString("DOC_pdid", skipData.doc_PDid);
                bundle.putString("DOC_pdname", skipData.doc_PDName);
                Router.launchWebViewActivity(context, bundle);
            }
        }
    }


    /**
     * Requests room details with roomId as the only parameter, then picks the screen from the room
     * type. "stream" opens the live detail screen with LIVE_ID. "H5" opens the room's H5 URL in
     * the web view, with LIVE_ID also set. "imgText" shows a toast. Any other type, a null result
     * or null data does nothing.
     */
    private static void queryDetailData(Context context, String roomId, Bundle bundle, String link, String title, boolean newsTask) {
        String url = Api.getRoomDetails();
        Map<String, String> params = new HashMap<>();
        params.put("roomId", roomId);
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                LiveRoomInfoResult detailResult = JSON.parseObject(response, LiveRoomInfoResult.class);
                if (detailResult != null) {
                    if (detailResult.getData() != null) {
                        LiveRoomInfo roomInfo = detailResult.getData();
                        String streamType = roomInfo.getType(); //直播类型
                        roomInfo.getLiveTemplate();
                        roomInfo.getViewType(); //直播view类型,
                        // This new Bundle shadows the parameter, so the screen receives only the
                        // keys put here.
                        Bundle bundle = new Bundle();
                        bundle.putString("LIVE_ID", roomInfo.getLiveRoomId());
                        if ("stream".equals(streamType)) {//视频直播流
                            Router.launchLiveDetailActivity(context, bundle);
                        } else if ("H5".equals(streamType)) { // h5直播展示
                            bundle.putString("WEB_URL", roomInfo.getH5url());
                            Router.launchWebViewActivity(context, bundle);
                        } else if ("imgText".equals(streamType)) {//图文直播
                            ToastUtils.show("暂不支持图文直播");
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                // On failure only the stack trace is printed; no screen opens and no message is
                // shown.
                error.printStackTrace();
            }
        });
    }
}
