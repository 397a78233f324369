/*
 * Gathers ids, display switches and endpoint addresses for the older screens. Final fields keep
 * their values after loading, while the non-final statics, such as the signed-in user id, the list
 * switches and the address fields, can be reassigned by any screen for the rest of the process.
 * The private helpers app, fans and comment build each address from a host, a path and a query
 * suffix, and several methods pass straight through to CommonApi or OnAirConsts.
 */
package com.evterio.chunAn;

import android.os.Environment;

import com.evterio.base.business.CommonApi;
import com.evterio.base.onair.OnAirConsts;

/**
 * Ids, switches and backend addresses of the older screens (NoHttp requests). Every address is
 * built from OnAirConsts, so all of them point at the one configured host. The fields are built
 * when this class loads; the methods rebuild their URL on every call.
 */
public class Consts {

    // the same ids as the current version
    public static final String ASSTOKEN = OnAirConsts.ACCESS_TOKEN;
    /**
     * These copy the OnAirConsts values once, so a later reassignment of those fields doesn't
     * reach them.
     */
    public static final String COMPANYID = OnAirConsts.COMPANY_ID;
    public static final String PRODUCTID = OnAirConsts.PRODUCT_ID;
    public static final String APPCODE = OnAirConsts.APP_CODE;
    public static final String APPSECRECT = OnAirConsts.APP_SECRECT;

    //登录用户id
    public static String USERID = "";

    // suffixes appended to picture URLs to ask for a size
    public static final String IMAGETYPE_SMALL = "?imageType=small";
    /**
     * Each suffix begins with '?', so it only fits a picture URL that has no query yet.
     */
    public static final String IMAGETYPE_BIG = "?imageType=big";
    public static final String IMAGETYPE_SUPERBIG = "?imageType=superbig";

    // font size values kept by Preferences.saveFontsize
    public static final String FONTSMALL = "small";
    public static final String FONTMIDDLE = "middle";
    public static final String FONTBIG = "big";
    public static final String FONTLARGE = "large";

    // list switches
    public static boolean isShowHotNum = true;
    /**
     * Mutable, so a change made by one screen holds for every later reader in the process.
     */
    public static boolean isShowSource = true;
    public static boolean isQuxianShown = true;
    public static boolean isLiveShown = true;

    // login ways
    public static final String ACTION_PASSWORD_LOGIN = "password";
    public static final String ACTION_YZM_LOGIN = "yzm";
    /**
     * The host's third-party sign-in maps wx to the WEIXIN platform and the source name weixin, qq
     * to QQ, and any other value to SINA.
     */
    public static final String ACTION_WX_LOGIN = "wx";
    public static final String ACTION_SINA_LOGIN = "sina";
    public static final String ACTION_QQ_LOGIN = "qq";

    // ends with a separator: callers join file names to it directly
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/chunAn/";

    // shown in the web views when there is no network
    public static final String NONETURL = "file:///android_asset/nonet.html";

    // H5 pages
    public static String PUBLICDETAILURL = OnAirConsts.H5_HOST + OnAirConsts.NORMAL_CONTENT_DETAIL;
    public static String PUBLICSPECAILURL = OnAirConsts.H5_HOST + "pages/special/special.html?companyId=" + COMPANYID;
    public static String TBGZURL = OnAirConsts.H5_HOST + "pages/special/index.html?companyId=" + COMPANYID + "&productId=" + PRODUCTID;
    /**
     * Ends with keyword=, so the search term is appended directly after it.
     */
    public static String SEARCHURL = OnAirConsts.H5_HOST + "pages/search/search.html?companyId=" + COMPANYID + "&productId=" + PRODUCTID + "&keyword=";
    public static String SHAREURL = OnAirConsts.H5_HOST + "share/";

    // hosts that callers add paths to
    public static String LOGUR = OnAirConsts.publicUrl() + "api/log/";
    /**
     * Ends with '/' after the common path parameters, whereas comment() expects its path to start
     * with '/'.
     */
    public static String COMMENTAPIURL = OnAirConsts.COMMENT_HOST + OnAirConsts.pathCommonParam() + "/";

    /**
     * GETWELCOME, for example, is publicUrl() + "api/xy/app/v1/getWelcome" + faBuAppCode(),
     * evaluated when this class first loads.
     */
    public static String GETWELCOME = app("getWelcome");
    public static String GETNEWSLIST = app("getNewsList");
    public static String GETNORMALNEWSLIST = app("getNormalNewsList");
    public static String GETSHORTVIDEOLIST = app("getShortVideoList");
    public static String GETLIVELIST = app("getLiveList");
    public static String DELETEUGC = app("deleteUgc");

    /**
     * The path already ends in '/', so name must not start with one.
     */
    private static String app(String name) {
        return OnAirConsts.publicUrl() + "api/xy/app/v1/" + name + OnAirConsts.faBuAppCode();
    }

    /**
     * The path carries its own version segment, as in "v3/getFansPhoneCode".
     */
    private static String fans(String path) {
        return OnAirConsts.publicUrl() + "api/xy/fans/" + path + OnAirConsts.faBuAppCode();
    }

    /**
     * Unlike app and fans, this adds no faBuAppCode suffix, and path must begin with '/'.
     */
    private static String comment(String path) {
        return OnAirConsts.COMMENT_HOST + OnAirConsts.pathCommonParam() + path;
    }

    //统计数：浏览、评论、点赞
    public static String addLookHistory() {
        // Addresses from CommonApi follow that class, not the helpers here.
        return CommonApi.addCount();
    }

    public static String queryCountNum() {
        return CommonApi.queryStatisticNum();
    }

    public static String querySupportNum() {
        return CommonApi.querySupportNum();
    }

    public static String querySupportNumBatch() {
        // Built on the comment host rather than publicUrl().
        return OnAirConsts.COMMENT_HOST + "api/statistic/v1/querySupportNumBatch" + OnAirConsts.faBuAppCode();
    }

    public static String queryPvUv() {
        return OnAirConsts.COMMENT_HOST + "api/statistic/v1/queryPvUv" + OnAirConsts.faBuAppCode();
    }

    //评论
    public static String createCommentByAppd() {
        return CommonApi.createCommentByAppd();
    }

    public static String createCommentEfficient() {
        return CommonApi.addComment();
    }

    public static String queryCommentsByApp() {
        return app("queryCommentsByApp");
    }

    public static String queryCommentByJson() {
        return comment("/v1/comment/queryCommentByJson");
    }

    public static String queryPicCommentList() {
        return comment("/v1/comment/queryPicCommentList");
    }

    //关注、收藏、消息
    public static String queryCollectionList() {
        return app("queryCollectionList");
    }

    public static String queryFollowByFansId() {
        return app("queryFollowByFansId");
    }

    public static String queryFollowNums() {
        return app("queryFollowNums");
    }

    public static String queryJPushContent() {
        return app("queryJPushContent");
    }

    //用户
    public static String fanLoginByApp() {
        // Login, registration and password reset end in appCode() rather than faBuAppCode().
        return OnAirConsts.publicUrl() + "api/xy/fans/v3/fanLoginByApp" + OnAirConsts.appCode();
    }

    public static String crearFansByPhone() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v1/crearFansByPhone" + OnAirConsts.appCode();
    }

    public static String resetPasswordByPhone() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v3/resetPasswordByPhone" + OnAirConsts.appCode();
    }

    public static String getFansPhoneCode() {
        return fans("v3/getFansPhoneCode");
    }

    public static String getYzm() {
        // Gives the same address as getFansPhoneCode.
        return getFansPhoneCode();
    }

    public static String checkYzm() {
        // Uses api/fans, without the xy segment that the other fan addresses have.
        return OnAirConsts.publicUrl() + "api/fans/messageCheck" + OnAirConsts.faBuAppCode();
    }

    public static String bindThirdPlatform() {
        return fans("v1/updateFansThirdPartyPlatform");
    }

    public static String unbindThirdPlatform() {
        return fans("v1/unbindFansThirdPartyPlatform");
    }

    public static String updateFansById() {
        return fans("v4/updateFansById");
    }

    public static String queryFansByName() {
        return fans("v2/queryFansByName");
    }

    //内容
    public static String queryContentByDocId() {
        return OnAirConsts.publicUrl() + "api/xy/content/v1/queryContentByDocId" + OnAirConsts.faBuAppCode();
    }

    public static String recallContent() {
        return CommonApi.recallContent();
    }

    public static String queryContentListNew() {
        // Goes through api/xy/toc, like searchContent, queryContentContainSource and
        // queryByUserIdUGC below.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryContentList" + OnAirConsts.faBuAppCode();
    }

    public static String searchContent() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/searchContent" + OnAirConsts.faBuAppCode();
    }

    public static String queryContentContainSource() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryContentContainSource" + OnAirConsts.faBuAppCode();
    }

    /**
     * Ends with "userId=": the caller appends the user id.
     */
    public static String queryByUserIdUGC() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryContentByUserId" + OnAirConsts.faBuAppCode() + "&userId=";
    }

    public static String queryContentByBroadcastId() {
        return app("queryContentByBroadcastId");
    }

    //直播
    public static String queryLiveList() {
        return app("queryLiveList");
    }

    public static String queryLiveById() {
        return app("queryLiveById");
    }

    public static String queryReviewById() {
        return app("queryReviewById");
    }

    public static String queryVideoRoomById() {
        return app("queryVideoRoomById");
    }

    public static String queryLiveNotice4page() {
        return app("queryLiveNotice4page");
    }

    public static String queryBroadcastList() {
        return app("queryBroadcastList");
    }

    public static String queryBroadcastNotice() {
        return app("queryBroadcastNotice");
    }

    //报料
    public static String queryToBUerId() {
        // Both pass straight through to OnAirConsts, so these addresses change only there.
        return OnAirConsts.queryToBUerId();
    }

    public static String getCreateCatalogue() {
        return OnAirConsts.getCreateCatalogue();
    }
}
