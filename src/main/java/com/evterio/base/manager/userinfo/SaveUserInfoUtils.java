package com.evterio.base.manager.userinfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.model.UserInfo;
import com.evterio.chunAn.utls.Preferences;

/**
 * Keeps what a login or registration answer says about the user. Everything lands in the one
 * store (chunAn.utls.Preferences) that IUserData reads.
 */
public class SaveUserInfoUtils {

    public static void saveUserInfo(UserInfo userInfo) {
        Preferences.saveUserInfo(userInfo);
    }

    /**
     * Keeps the user's bound third-party accounts (data.thirdPartyPlatform: [{source, ...}]) by
     * source "qq", "sina" or "weixin"; the others are cleared.
     */
    public static void saveThirdPlatformInfo(String response) {
        JSONObject data = JSON.parseObject(response).getJSONObject("data");
        JSONArray platforms = data == null ? null : data.getJSONArray("thirdPartyPlatform");
        String qq = "", sina = "", wx = "";
        for (int i = 0; platforms != null && i < platforms.size(); i++) {
            JSONObject platform = platforms.getJSONObject(i);
            String source = platform.getString("source");
            if ("qq".equals(source)) {
                qq = platform.toJSONString();
            } else if ("sina".equals(source)) {
                sina = platform.toJSONString();
            } else if ("weixin".equals(source)) {
                wx = platform.toJSONString();
            }
        }
        Preferences.saveQQLoginInfo(qq);
        Preferences.saveSinaLoginInfo(sina);
        Preferences.saveWXLoginInfo(wx);
    }
}
