/*
 * Builds each address from the shared base constants on every call, so a changed base address is
 * picked up the next time a method runs.
 */
package com.evterio.chunAn.network;

import com.evterio.base.business.CommonApi;
import com.evterio.base.onair.OnAirConsts;

/**
 * Backend addresses of the app module.
 */
public class Api {

    //应用配置(主色、评论开关、分享、启动图)
    public static String queryConfig() {
        return CommonApi.queryConfig();
    }

    //举报
    public static String createReport() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/createReport" + OnAirConsts.faBuAppCode();
    }
}
