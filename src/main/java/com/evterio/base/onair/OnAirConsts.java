package com.evterio.base.onair;

/**
 * Backend settings. Every backend address is built from HOST, which points at this machine (the
 * local backend replacement listens there). setHost changes HOST and every address built from it.
 */
public class OnAirConsts {

    /**
     * Ends with "/", so paths such as "api/..." are appended directly.
     */
    public static String HOST = "http://127.0.0.1:18080/";

    public static String COMMENT_HOST;
    public static String H5_HOST;
    //文件上传地址
    public static String DOWNLOAD_URL;
    //新时代文明实践中心
    public static String centerUrl;
    public static String defaultHeadUrl;

    public static final String COMPANY_ID = "chunan";
    public static final String COMPANY_NAME = "淳安新闻";
    public static final String PRODUCT_ID = "news";
    public static final String APP_CODE = "chunan_app";
    public static final String SERVICE_CODE = "chunan_news";
    public static final String ACCESS_TOKEN = "chunan_access_token";
    public static final String APP_SECRECT = "chunan_app_secret";
    public static final String WECHAT_APP_ID = "wx0000000000000000";

    /**
     * H5 detail pages; each ends with "?", and the caller appends the query.
     */
    public static final String NORMAL_CONTENT_DETAIL = "pages/details/details.html?";
    public static final String MEDIANUM_CONTENT_DETAIL = "pages/officialDetails/details.html?";
    public static final String NORMAL_SINGLE_CONTENT_DETAIL = "pages/singleDetails/details.html?";
    public static final String MEDIANUM_SINGLE_CONTENT_DETAIL = "pages/singleOfficialDetails/details.html?";

    //登录用户id
    public static String USER_ID = "";
    //ugc发布用户id
    public static String UGC_USER_ID = "";

    static {
        setHost(HOST);
    }

    /**
     * @param host base address ending with "/", for example "http://127.0.0.1:18080/"
     */
    public static void setHost(String host) {
        HOST = host;
        // a base path of its own, so that its callers' "/api/..." paths never start the request target with "//"
        COMMENT_HOST = host + "comment/";
        H5_HOST = host + "h5/";
        DOWNLOAD_URL = host + "api/xy/file/v1/upload";
        centerUrl = H5_HOST + "pages/practiceCenter/index.html?companyId=" + COMPANY_ID;
        defaultHeadUrl = host + "static/default_head.png";
    }

    public static String publicUrl() {
        return HOST;
    }

    public static String appCode() {
        return "?appCode=" + APP_CODE + "&companyId=" + COMPANY_ID;
    }

    //发布库接口的公共参数
    public static String faBuAppCode() {
        return appCode() + "&productId=" + PRODUCT_ID + "&serviceCode=" + SERVICE_CODE;
    }

    /**
     * Sits between COMMENT_HOST and a path that starts with "/".
     */
    public static String pathCommonParam() {
        return "api/comment/" + COMPANY_ID;
    }

    public static String getCreateCatalogue() {
        return publicUrl() + "api/ugc/catalogue/v1/createCatalogue" + faBuAppCode();
    }

    public static String queryToBUerId() {
        return publicUrl() + "api/xy/app/v1/queryToBUerId" + faBuAppCode();
    }
}
