/*
 * Builds endpoint and H5 page URL strings from the hosts, paths and IDs in OnAirConsts; the class
 * does no network work itself. API URLs take one of two forms. The first is publicUrl() plus a
 * path with no leading slash, followed by faBuAppCode(). The second is COMMENT_HOST plus
 * pathCommonParam() plus a path that starts with a slash. H5 page URLs are H5_HOST plus a page
 * path and a query string that ends on an empty parameter such as "&docid=" or "&_id=", so the
 * caller appends the item id.
 */
package com.evterio.base.business;

import com.evterio.base.onair.OnAirConsts;

public class CommonApi {

    public static String queryConfig() {
        // The path is joined directly to publicUrl() with no separator added, and faBuAppCode()
        // follows immediately after the path.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryConfig" + OnAirConsts.faBuAppCode();
    }

    //获取H5数据
    private static String contentDetail() {
        // getH5Url appends "companyId=" directly to this result, so the end of
        // NORMAL_CONTENT_DETAIL decides which separator comes before that parameter.
        return OnAirConsts.H5_HOST + OnAirConsts.NORMAL_CONTENT_DETAIL;
    }

    private static String mnContentDetail() {
        // Same pattern as contentDetail, but for the media-number detail page; getH5MNUrl appends
        // the query directly.
        return OnAirConsts.H5_HOST + OnAirConsts.MEDIANUM_CONTENT_DETAIL;
    }

    //获取评论列表
    public static String queryComments() {
        // The comment-host form puts pathCommonParam() between the host and the versioned path,
        // with no faBuAppCode() suffix.
        return OnAirConsts.COMMENT_HOST + OnAirConsts.pathCommonParam() + "/v2/comment/queryCommentByJsonEfficient";
    }

    //新增评论
    public static String addComment() {
        return OnAirConsts.COMMENT_HOST + OnAirConsts.pathCommonParam() + "/v4/comment/createCommentEfficient";
    }

    //新增评论新接口
    public static String createCommentByApp() {
        // The v1 app endpoint; createCommentByAppd points to the v2 path of the same name, and
        // createComment to the toc path.
        return OnAirConsts.publicUrl() + "api/xy/app/v1/createCommentByApp" + OnAirConsts.faBuAppCode();
    }

    //新增评论新接口2
    public static String createComment() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/createComment" + OnAirConsts.faBuAppCode();
    }


    public static String createCommentByAppd() {
        return OnAirConsts.publicUrl() + "api/xy/app/v2/createCommentByApp" + OnAirConsts.faBuAppCode();
    }

    public static String getH5Url() {
        // Ends with "&docid=" so the caller appends the document id; for example, appending 123
        // yields ...&productId=<PRODUCT_ID>&docid=123.
        return contentDetail() + "companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&docid=";
    }

    public static String getH5LiveUrl() {
        // The live detail page takes its id through "_id" rather than "docid".
        return OnAirConsts.H5_HOST + "pages/liveDetails/detail.html?companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&_id=";
    }

    public static String getH5MNUrl() {
        return mnContentDetail() + "companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&docid=";
    }


    public static String getPostH5Url() {
        return OnAirConsts.H5_HOST + "pages/postDetails/details.html?companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&postId=";
    }

    public static String getWorkMarkH5Url() {
        return OnAirConsts.H5_HOST + "pages/workmark/workmark.html?companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&_id=";
    }

    public static String topicDetail(boolean isTopic) {
        // true gives src=3 and false gives src=4. The result already holds a "?", so getH5TopicUrl
        // continues it with "&companyId=".
        return OnAirConsts.H5_HOST + "pages/special/special.html?src=" + (isTopic ? "3" : "4");
    }

    public static String getShareH5Url() {
        // This page path starts with a slash, unlike the other H5 paths, and is joined to H5_HOST
        // as written.
        return OnAirConsts.H5_HOST + "/pages/ugcShare/share.html?companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&docid=";
    }


    public static String broadcastDetail() {
        return OnAirConsts.H5_HOST + "pages/urgentDetail/share.html?companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&_id=";
    }


    public static String getSingleDetailH5Url() {
        // The page path comes from the NORMAL_SINGLE_CONTENT_DETAIL constant, and the query is
        // appended directly to it, as in getH5Url.
        return OnAirConsts.H5_HOST + OnAirConsts.NORMAL_SINGLE_CONTENT_DETAIL + "companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&docid=";
    }

    public static String getSingleMNDetailH5Url() {
        return OnAirConsts.H5_HOST + OnAirConsts.MEDIANUM_SINGLE_CONTENT_DETAIL + "companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&docid=";
    }


    public static String getDynamicDetailH5Url() {
        return OnAirConsts.H5_HOST + "pages/dynamicDetails/details.html?companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&docid=";
    }

    public static String isFocus() {
        return OnAirConsts.publicUrl() + "api/xy/app/v1/checkFollow" + OnAirConsts.faBuAppCode();
    }

    public static String cancelFocus() {
        return OnAirConsts.publicUrl() + "api/xy/app/v1/cancelFollowByApp" + OnAirConsts.faBuAppCode();
    }

    public static String addFocus() {
        return OnAirConsts.publicUrl() + "api/xy/app/v1/createFollowByApp" + OnAirConsts.faBuAppCode();
    }

    public static String attention() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/attention" + OnAirConsts.faBuAppCode();
    }

    public static String unsubscribe() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/unsubscribe" + OnAirConsts.faBuAppCode();
    }

    public static String addBrowse() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/createContentView" + OnAirConsts.faBuAppCode();
    }

    // 检查是否点赞
    public static String checkLike() {
        return OnAirConsts.COMMENT_HOST + OnAirConsts.pathCommonParam() + "/v2/pushUp/checkPushUp";
    }

    // 新增点赞
    public static String addLike() {
        return OnAirConsts.COMMENT_HOST + OnAirConsts.pathCommonParam() + "/v2/pushUp/createPushUp";
    }

    // 新增点赞接口2
    public static String addLikeNew() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/createLikeByApp" + OnAirConsts.faBuAppCode();
    }

    // 取消点赞
    public static String cancelLike() {
        return OnAirConsts.COMMENT_HOST + OnAirConsts.pathCommonParam() + "/v2/pushUp/deletePushUp";
    }

    // 取消点赞 接口2
    public static String cancelLikeNew() {
        return OnAirConsts.publicUrl() + "api/xy/app/v2/cancelLikeByApp" + OnAirConsts.faBuAppCode();
    }


    //add统计数
    public static String addCount() {
        // The statistics endpoints use COMMENT_HOST without pathCommonParam() but with the
        // faBuAppCode() suffix.
        return OnAirConsts.COMMENT_HOST + "/api/statistic/v1/addCount" + OnAirConsts.faBuAppCode();
    }

    //计数统计数
    public static String queryStatisticNum() {
        return OnAirConsts.COMMENT_HOST + "/api/statistic/v1/queryStatisticNum" + OnAirConsts.faBuAppCode();
    }

    //获取点赞数 接口
    public static String querySupportNum() {
        return OnAirConsts.COMMENT_HOST + "/api/statistic/v1/querySupportNum" + OnAirConsts.faBuAppCode();
    }

    //批量获取 PV/UV 数接口
    public static String queryPvUvNumBatch() {
        // The batch PV/UV query is on publicUrl(), not on the comment host used by the other
        // statistics endpoints.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryPvUvNumBatch" + OnAirConsts.faBuAppCode();
    }

    //获取粉丝数接口
    public static String queryFansById() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/queryFansById" + OnAirConsts.faBuAppCode();
    }


    //获取评论列表接口
    public static String queryTreeComments() {
        return OnAirConsts.COMMENT_HOST + OnAirConsts.pathCommonParam() + "/v1/comment/queryTreeComment";
    }

    //撤回内容
    public static String recallContent() {
        return OnAirConsts.publicUrl() + "api/xy/content/v1/recallContent" + OnAirConsts.faBuAppCode();
    }

    //获取个人主题页数据H5接口
    public static String getH5PersonTopicUrl(boolean isTopic) {
        // Example: getH5PersonTopicUrl(true) gives H5_HOST +
        // "pages/personTopics/person.html?src=3&companyId=<COMPANY_ID>&productId=<PRODUCT_ID>&_id=",
        // and the caller appends the id.
        return personTopicDetail(isTopic) + "&companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&_id=";
    }

    public static String personTopicDetail(boolean isPersonTopic) {
        return OnAirConsts.H5_HOST + "pages/personTopics/person.html?src=" + (isPersonTopic ? "3" : "4");
    }

    public static String getH5TopicUrl(boolean isTopic) {
        // Same shape as getH5PersonTopicUrl, built on the special page, with src=3 when isTopic is
        // true and src=4 otherwise.
        return topicDetail(isTopic) + "&companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&_id=";
    }



}
