/*
 * Builds the endpoint URL strings the UGC module calls, from hosts and parameters held in
 * OnAirConsts. Most methods join publicUrl(), a fixed API path and the faBuAppCode() suffix. Two
 * delegate wholly to OnAirConsts, querySupportNumBatch uses the COMMENT_HOST field as its host,
 * and queryByUserIdUGC writes its own query string. The concatenating methods rebuild their string
 * on every call, so they reflect OnAirConsts as it is at that moment.
 */
package com.evterio.ugc.network;

import com.evterio.base.onair.OnAirConsts;

public class Api {

    public static String getCreateCatalogue(){
        return OnAirConsts.getCreateCatalogue();
    }

    public static String queryContentList(){
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryContentList" + OnAirConsts.faBuAppCode();
    }

    public static String queryCatalogueById(){
        return OnAirConsts.publicUrl() + "api/ugc/catalogue/v1/queryCatalogueById" + OnAirConsts.faBuAppCode();
    }

    public static String createAppPost(){
        return OnAirConsts.publicUrl() + "api/xy/app/v1/createAppPost" + OnAirConsts.faBuAppCode();
    }

    public static String queryToBUerId(){
        return OnAirConsts.queryToBUerId();
    }

    public static String querySupportNumBatch(){
        // The host is the COMMENT_HOST field rather than publicUrl(), so this endpoint can live on
        // a different server from the rest.
        return OnAirConsts.COMMENT_HOST + "api/statistic/v1/querySupportNumBatch" + OnAirConsts.faBuAppCode();
    }

    public static String createActions(){
        return OnAirConsts.publicUrl() + "api/xy/fb/v1/createActions" + OnAirConsts.faBuAppCode();
    }

    public static String queryByUserIdUGC(){
       // The URL ends with "&userId=" and no value, so the caller must append the user id; unlike
       // the others it spells out appCode, companyId, productId and serviceCode instead of using
       // faBuAppCode().
       return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryByUserIdUGC?appCode=" + OnAirConsts.APP_CODE +
                "&companyId=" + OnAirConsts.COMPANY_ID +
                "&productId=" + OnAirConsts.PRODUCT_ID +
                "&serviceCode=" + OnAirConsts.SERVICE_CODE + "&userId=";
    }

    public static String queryFollowNums(){
        return OnAirConsts.publicUrl() + "api/xy/app/v1/queryFollowNums" + OnAirConsts.faBuAppCode();
    }

    public static String checkFollow(){
        return OnAirConsts.publicUrl() + "api/xy/app/v1/checkFollow" + OnAirConsts.faBuAppCode();
    }

    public static String cancelFollowByApp(){
        return OnAirConsts.publicUrl() + "api/xy/app/v1/cancelFollowByApp" + OnAirConsts.faBuAppCode();
    }

    public static String createFollowByApp(){
        return OnAirConsts.publicUrl() + "api/xy/app/v1/createFollowByApp" + OnAirConsts.faBuAppCode();
    }


}
