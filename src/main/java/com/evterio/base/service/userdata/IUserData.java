package com.evterio.base.service.userdata;

/**
 * The current user's identity and profile.
 */
public interface IUserData {

    void updateUserInfo();

    boolean isLogined();

    boolean isAdmin();

    String getLevel();

    /**
     * The logged-in user's id, else a device id.
     */
    String getUserId();

    String getUserHead();

    String getNickName();

    String getClueLevel();

    String getEmail();

    String getSexy();

    String getBirthday();

    String getPhoneNum();

    String getDesc();

    String getSinaLoginInfo();

    String getWXLoginInfo();

    String getQQLoginInfo();

    int getIdentity();

    /**
     * Asks the backend whether the user may speak; the answer arrives in callBack.
     */
    void querySpeakStatus(CallBack callBack);

    void loginOut();
}
