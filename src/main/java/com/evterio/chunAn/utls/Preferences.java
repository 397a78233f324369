/*
 * Reads and writes the logged-in user's profile fields, third-party login info and font size as
 * strings in SpManager, under fixed "chunan_" keys. Every write goes through save. clearUserInfo
 * blanks the USER_KEYS group, and saveUserInfo copies the non-null fields of a login answer.
 */
package com.evterio.chunAn.utls;

import android.text.TextUtils;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.UserInfo;
import com.evterio.chunAn.Consts;

/**
 * The logged-in user's profile and the font size of the older screens, kept in the app settings
 * (SpManager). Every getter gives "" when nothing is stored.
 */
public class Preferences {

    private static final String USER_ID = "chunan_user_id";
    private static final String NICK_NAME = "chunan_nick_name";
    private static final String HEADPIC = "chunan_headpic";
    private static final String EMAIL = "chunan_email";
    private static final String SEX = "chunan_sex";
    private static final String BIRTHDAY = "chunan_birthday";
    private static final String PHONE = "chunan_phone";
    private static final String QQ_LOGIN_INFO = "chunan_qq_login_info";
    private static final String SINA_LOGIN_INFO = "chunan_sina_login_info";
    private static final String WX_LOGIN_INFO = "chunan_wx_login_info";
    private static final String FONTSIZE = "chunan_fontsize";

    /**
     * The group that clearUserInfo blanks; FONTSIZE is not in it. A new profile key must be listed
     * here as well, or its value survives a logout.
     */
    private static final String[] USER_KEYS = {USER_ID, NICK_NAME, HEADPIC, EMAIL, SEX, BIRTHDAY, PHONE,
            QQ_LOGIN_INFO, SINA_LOGIN_INFO, WX_LOGIN_INFO};

    private static String get(String key) {
        return SpManager.getInstance().get(key);
    }

    private static void save(String key, String value) {
        // Null is stored as "", so a saved null reads back the same as a cleared value.
        SpManager.getInstance().set(key, value == null ? "" : value);
    }

    /**
     * Logs out: forgets every profile value, the font size stays.
     */
    public static void clearUserInfo() {
        for (String key : USER_KEYS) {
            // Keys are overwritten with "" rather than removed, and readers that test for empty
            // text treat both cases alike.
            save(key, "");
        }
    }

    /**
     * Keeps the user of a login or registration answer; fields the answer leaves out keep their
     * stored values.
     */
    public static void saveUserInfo(UserInfo userInfo) {
        UserInfo.Data user = userInfo.getData();
        // A reply without data leaves every stored value as it was.
        if (user == null) {
            return;
        }
        // Each pair is a key followed by its value. The three login-info keys are absent from this
        // list, so a login answer never changes them.
        String[][] fields = {{USER_ID, user.get_id()}, {NICK_NAME, user.getName()}, {HEADPIC, user.getThumbnailUrl()},
                {EMAIL, user.getEmail()}, {SEX, user.getSex()}, {BIRTHDAY, user.getBirthday()}, {PHONE, user.getPhone()}};
        for (String[] field : fields) {
            // Only null is skipped; an empty name "" does overwrite and so clears NICK_NAME.
            if (field[1] != null) {
                save(field[0], field[1]);
            }
        }
    }

    /**
     * FansLikeUtil sends this as fansId in every like request.
     */
    public static String getUserId() {
        return get(USER_ID);
    }

    public static void saveUserId(String userId) {
        save(USER_ID, userId);
    }

    /**
     * FansLikeUtil.addLike sends this as fansName.
     */
    public static String getNickName() {
        return get(NICK_NAME);
    }

    public static void saveNickName(String nickName) {
        save(NICK_NAME, nickName);
    }

    public static String getHeadpic() {
        return get(HEADPIC);
    }

    public static void saveHeadpic(String headpic) {
        save(HEADPIC, headpic);
    }

    public static String getEmail() {
        return get(EMAIL);
    }

    public static void saveEmail(String email) {
        save(EMAIL, email);
    }

    public static String getSex() {
        return get(SEX);
    }

    public static void saveSex(String sex) {
        save(SEX, sex);
    }

    public static String getBirthday() {
        return get(BIRTHDAY);
    }

    public static void saveBirthday(String birthday) {
        save(BIRTHDAY, birthday);
    }

    public static String getPhone() {
        return get(PHONE);
    }

    public static void savePhone(String phone) {
        save(PHONE, phone);
    }

    public static String getQQLoginInfo() {
        return get(QQ_LOGIN_INFO);
    }

    public static void saveQQLoginInfo(String info) {
        save(QQ_LOGIN_INFO, info);
    }

    public static String getSinaLoginInfo() {
        return get(SINA_LOGIN_INFO);
    }

    public static void saveSinaLoginInfo(String info) {
        save(SINA_LOGIN_INFO, info);
    }

    public static String getWXLoginInfo() {
        return get(WX_LOGIN_INFO);
    }

    public static void saveWXLoginInfo(String info) {
        save(WX_LOGIN_INFO, info);
    }

    /**
     * @return one of Consts.FONTSMALL, FONTMIDDLE, FONTBIG, FONTLARGE; FONTMIDDLE until one is saved
     */
    public static String getFontsize() {
        String size = get(FONTSIZE);
        // A missing value and one saved as null or "" both fall back to FONTMIDDLE; any other text
        // is returned without a check.
        return TextUtils.isEmpty(size) ? Consts.FONTMIDDLE : size;
    }

    public static void saveFontsize(String size) {
        save(FONTSIZE, size);
    }
}
