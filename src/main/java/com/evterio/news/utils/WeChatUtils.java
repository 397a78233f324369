/*
 * Launches a WeChat mini program through the WeChat Open SDK. Each method creates an IWXAPI for an
 * app id, fills a WXLaunchMiniProgram request and sends it.
 */
package com.evterio.news.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evterio.base.onair.OnAirConsts;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatUtils {


    /**
     * Registers the API with the app id from OnAirConsts and uses a fixed mini program user name.
     * No path is set, so the program's home page opens; type 0 is the SDK's release version.
     */
    public static void jumpSmallRoutine(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, OnAirConsts.WECHAT_APP_ID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始 id
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * The same wechatAppId both creates the API and serves as the mini program user name. A null
     * or empty extData leaves the path unset, so the home page opens.
     */
    public static void jumpSmallRoutine(Context context, String extData, String wechatAppId) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, wechatAppId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = wechatAppId; // 小程序原始 id
        if (!TextUtils.isEmpty(extData))
            req.path = extData;// 拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }
}
