/*
 * Builds the full request URLs for the circle, fan, content and post calls. Each method
 * concatenates a host from OnAirConsts, a fixed versioned path and the faBuAppCode() suffix at
 * call time. Nothing is cached, so a host change in OnAirConsts shows up on the next call.
 */
package com.evterio.seedingmaster.network;

import com.evterio.base.onair.OnAirConsts;

public class Api {
    /**
     * These paths start without a slash, so the joined URL relies on publicUrl() ending with the
     * separator.
     */
    public static String queryModuleLabel4Page() {
        return OnAirConsts.publicUrl() + "api/xy/app/v2/queryModuleLabel4Page" + OnAirConsts.faBuAppCode();
    }

    public static String queryPost4page() {
        return OnAirConsts.publicUrl() + "api/xy/app/v2/queryPost4page" + OnAirConsts.faBuAppCode();
    }

    public static String queryAppLabelInfo() {
        return OnAirConsts.publicUrl() + "api/xy/app/v1/queryAppLabelInfo" + OnAirConsts.faBuAppCode();
    }

    /**
     * Unlike the others, this uses COMMENT_HOST and a path with a leading slash, so the separator
     * comes from the path rather than the host.
     */
    public static String querySupportNumBatch() {
        return OnAirConsts.COMMENT_HOST + "/api/statistic/v1/querySupportNumBatch" + OnAirConsts.faBuAppCode();
    }

    public static String getDetailByMemberIdAndCircleId() {
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/getDetailByMemberIdAndCircleId" + OnAirConsts.faBuAppCode();
    }

    public static String listCircleMember() {
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/listCircleMember" + OnAirConsts.faBuAppCode();
    }

    public static String getDynamicsOfCircleByOrder() {
        return OnAirConsts.publicUrl() + "api/xy/circle/v1/getDynamicsOfCircleByOrder" + OnAirConsts.faBuAppCode();
    }

    public static String getContentOfficial4Page() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/getContentOfficial4Page" + OnAirConsts.faBuAppCode();
    }

    /**
     * The version segment is fixed inside each string (v1, v2, v3 differ per endpoint), so
     * changing an endpoint version means editing its path literal.
     */
    public static String getContentOfficial4PageV2() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v2/getContentOfficial4PageV2" + OnAirConsts.faBuAppCode();
    }

    public static String queryContentByDocId() {
        return OnAirConsts.publicUrl() + "api/xy/content/v1/queryContentByDocId" + OnAirConsts.faBuAppCode();
    }

    public static String queryFansInfo() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryFansInfo" + OnAirConsts.faBuAppCode();
    }

    public static String queryColorfulFansDetail() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v3/queryColorfulFansDetail" + OnAirConsts.faBuAppCode();
    }

    /**
     * This status query is on fans v2 while the detail query above is on v3. Each endpoint's
     * version is chosen independently.
     */
    public static String queryColorfulFansAttentionStatus() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/queryColorfulFansAttentionStatus" + OnAirConsts.faBuAppCode();
    }

    public static String getDynamicsByCompanyGroup() {
        return OnAirConsts.publicUrl() + "api/xy/circle/v1/getDynamicsByCompanyGroup" + OnAirConsts.faBuAppCode();
    }

    public static String getCircleById() {
        return OnAirConsts.publicUrl() + "api/xy/circle/v1/getCircleById" + OnAirConsts.faBuAppCode();
    }

    public static String applyCircleMember() {
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/applyCircleMember" + OnAirConsts.faBuAppCode();
    }

    /**
     * The path segment is exitCircle even though the method name says exitCircleMember.
     */
    public static String exitCircleMember() {
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/exitCircle" + OnAirConsts.faBuAppCode();
    }

    public static String queryAllCircle() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryAllCircle" + OnAirConsts.faBuAppCode();
    }

    public static String getCirclesByFansId() {
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/getCirclesByFansId" + OnAirConsts.faBuAppCode();
    }
}
