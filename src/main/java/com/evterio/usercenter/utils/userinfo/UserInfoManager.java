/*
 * Static pass-throughs to the profile kept by Preferences, plus two values read from SpManager
 * under this class's own keys. Only the seven plain profile fields have save methods here. Desc,
 * identity and the three social login infos are read-only in this class.
 */
package com.evterio.usercenter.utils.userinfo;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.chunAn.utls.Preferences;

/**
 * The signed-in user's profile. It is the one the login stores in Preferences, so a login on any
 * screen is seen here; an empty user id means nobody is signed in.
 */
public class UserInfoManager {
    /**
     * SpManager keys for the description and the identity; no method here writes them.
     */
    private static final String DESC = "chunan_desc";
    private static final String IDENTITY = "chunan_identity";

    public static String getUserId() {
        return Preferences.getUserId();
    }

    public static String getHeadpic() {
        return Preferences.getHeadpic();
    }

    public static String getNickName() {
        return Preferences.getNickName();
    }

    public static String getEmail() {
        return Preferences.getEmail();
    }

    public static String getSex() {
        return Preferences.getSex();
    }

    public static String getBirthday() {
        return Preferences.getBirthday();
    }

    public static String getPhone() {
        return Preferences.getPhone();
    }

    public static String getDesc() {
        return SpManager.getInstance().get(DESC);
    }

    public static String getSinaLoginInfo() {
        return Preferences.getSinaLoginInfo();
    }

    public static String getWXLoginInfo() {
        return Preferences.getWXLoginInfo();
    }

    public static String getQQLoginInfo() {
        return Preferences.getQQLoginInfo();
    }

    public static int getIdentity() {
        // Returns 0 when no identity was stored.
        return SpManager.getInstance().get(IDENTITY, 0);
    }

    public static void saveUserId(String userId) {
        Preferences.saveUserId(userId);
    }

    public static void saveNickName(String nickName) {
        Preferences.saveNickName(nickName);
    }

    public static void saveHeadpic(String headpic) {
        Preferences.saveHeadpic(headpic);
    }

    public static void saveEmail(String email) {
        Preferences.saveEmail(email);
    }

    public static void saveSex(String sex) {
        Preferences.saveSex(sex);
    }

    public static void saveBirthday(String birthday) {
        Preferences.saveBirthday(birthday);
    }

    public static void savePhone(String phone) {
        Preferences.savePhone(phone);
    }

    /**
     * Signs out: the profile is forgotten.
     */
    public static void clearUserInfo() {
        // Delegates to Preferences; this class does not itself remove the DESC or IDENTITY
        // entries.
        Preferences.clearUserInfo();
    }
}
