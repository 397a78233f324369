/*
 * Most methods go through toc or app, which differ only in the prefix placed between host and call
 * name. The statistic, content, fans and tv calls write their own prefixes inline. No method keeps
 * state; each returns a fresh String.
 */
package com.evterio.news.network;

import com.evterio.base.onair.OnAirConsts;

/**
 * Addresses of the news module's backend calls, built like CommonApi's: the public host, the path,
 * then the app code. Each method rebuilds its URL, so a changed host takes effect at the next call.
 */
public class Api {

    /**
     * Concatenates host, the toc v1 prefix, the call name and whatever faBuAppCode returns, adding
     * no separators, so the URL is well formed only if publicUrl ends with a slash.
     */
    private static String toc(String path) {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/" + path + OnAirConsts.faBuAppCode();
    }

    /**
     * Same joining as toc but under the app v1 prefix; only the three follow calls use it.
     */
    private static String app(String path) {
        return OnAirConsts.publicUrl() + "api/xy/app/v1/" + path + OnAirConsts.faBuAppCode();
    }

    //首页顶部频道
    public static String getTopTabs() {
        return toc("getTopTabs");
    }

    //用户订阅的栏目
    public static String querySubscribersByOpenId() {
        return toc("querySubscribersByOpenId");
    }

    //隐藏页频道（视频、媒体号、服务）
    public static String queryHidePage() {
        return toc("queryHidePage");
    }

    //频道的模块配置
    public static String getModelsConfig() {
        return toc("getModelsConfig");
    }

    //模块数据
    public static String getDatas() {
        return toc("getDatas");
    }

    public static String queryPvUvNumBatch() {
        return toc("queryPvUvNumBatch");
    }

    /**
     * Written out because its prefix is the statistic v1 path; the batch variant above goes
     * through toc instead.
     */
    public static String queryPvUv() {
        return OnAirConsts.publicUrl() + "api/statistic/v1/queryPvUv" + OnAirConsts.faBuAppCode();
    }

    public static String getRoomDetails() {
        return toc("getRoomDetails");
    }

    public static String getLiveById() {
        return toc("getLiveById");
    }

    public static String queryPictextList() {
        return toc("queryPictextList");
    }

    public static String queryMaterialByRoomId() {
        return toc("queryMaterialByRoomId");
    }

    public static String getTopicContent() {
        return toc("getTopicContent");
    }

    public static String getWordMarkContent() {
        return toc("getWordMarkContent");
    }

    public static String querySpecialDocList() {
        return toc("querySpecialDocList");
    }

    public static String querySubSpecialDocList() {
        return toc("querySubSpecialDocList");
    }

    public static String queryReleaseContent() {
        return toc("queryReleaseContent");
    }

    /**
     * Uses the content v1 prefix, so it cannot go through toc.
     */
    public static String queryContentByDocId() {
        return OnAirConsts.publicUrl() + "api/xy/content/v1/queryContentByDocId" + OnAirConsts.faBuAppCode();
    }

    public static String queryRecommend() {
        return toc("queryRecommend");
    }

    public static String queryArticleIsNoComment() {
        return toc("queryArticleIsNoComment");
    }

    public static String broadcastContent() {
        return toc("broadcastContent");
    }

    /**
     * The method and call names differ: search() asks for searchContent.
     */
    public static String search() {
        return toc("searchContent");
    }

    //媒体号（作者）详情
    public static String queryColorfulFansDetail() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v3/queryColorfulFansDetail" + OnAirConsts.faBuAppCode();
    }

    //电视（type 0）或广播（type 1）频道
    public static String tvPlusQueryPage() {
        return OnAirConsts.publicUrl() + "api/xy/tv/v1/tvPlusQueryPage" + OnAirConsts.faBuAppCode();
    }

    //频道节目单
    public static String queryTvProgrammes() {
        return OnAirConsts.publicUrl() + "api/xy/tv/v1/queryTvProgrammes" + OnAirConsts.faBuAppCode();
    }

    /**
     * The method names say Focus while the calls say Follow: isFocus asks checkFollow, addFocus
     * createFollowByApp and cancelFocus cancelFollowByApp.
     */
    public static String isFocus() {
        return app("checkFollow");
    }

    public static String addFocus() {
        return app("createFollowByApp");
    }

    public static String cancelFocus() {
        return app("cancelFollowByApp");
    }
}
