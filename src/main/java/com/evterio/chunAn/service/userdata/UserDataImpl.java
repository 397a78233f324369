/*
 * Answers questions about the current user, mostly by reading from UserInfoManager. Login is
 * judged by whether a stored user id exists. When none does, getUserId falls back to a device id
 * cached in DEFAULT_USERID, or to a generated id. querySpeakStatus asks the server for the user's
 * record and reports through the callback whether its status equals 1. The class is a singleton
 * reached through getInstance.
 */
package com.evterio.chunAn.service.userdata;

import android.text.TextUtils;

import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ApplicationUtils;
import com.evterio.chunAn.model.UserInfoResult;
import com.evterio.usercenter.utils.userinfo.UserInfoManager;
import com.evterio.usercenter.widget.timeselector.Utils.TextUtil;

import java.util.HashMap;
import java.util.Map;

public class UserDataImpl implements IUserData {
    /**
     * Cached fallback id for users who are not logged in; once filled it is reused for the life of
     * the singleton.
     */
    private String DEFAULT_USERID = "";

    private UserDataImpl() {

    }

    public static UserDataImpl getInstance() {
        return UserDataImplHolder.INSTANCE;
    }

    private static class UserDataImplHolder {
        public static final UserDataImpl INSTANCE = new UserDataImpl();
    }

    @Override
    public void updateUserInfo() {
    }

    @Override
    public boolean isLogined() {
        // Logged in means a non-empty stored user id; nothing checks it with the server.
        return !TextUtils.isEmpty(UserInfoManager.getUserId());
    }

    @Override
    public boolean isAdmin() {
        return false;
    }

    @Override
    public String getLevel() {
        return null;
    }

    @Override
    public String getUserId() {
        // A logged-in user's id always wins; the cached fallback is not consulted then.
        if (isLogined()) {
            return UserInfoManager.getUserId();
        }
        if (TextUtils.isEmpty(DEFAULT_USERID)) {
            // Tries the device id up to five times. If all five reads come back empty, the last
            // pass builds chunan followed by the current milliseconds, and caching keeps that
            // value stable afterwards.
            for (int i = 0; i < 5; i++) {
                DEFAULT_USERID = ApplicationUtils.getImei(RippleApi.getInstance().getContext());
                if (!TextUtil.isEmpty(DEFAULT_USERID)) {
                    break;
                } else if (i == 4) {
                    DEFAULT_USERID = "chunan" + System.currentTimeMillis();
                }
            }
        }
        return DEFAULT_USERID;
    }

    @Override
    public String getUserHead() {
        return UserInfoManager.getHeadpic();
    }

    @Override
    public String getNickName() {
        return UserInfoManager.getNickName();
    }

    @Override
    public String getClueLevel() {
        return null;
    }

    @Override
    public String getEmail() {
        return UserInfoManager.getEmail();
    }

    @Override
    public String getSexy() {
        return UserInfoManager.getSex();
    }

    @Override
    public String getBirthday() {
        return UserInfoManager.getBirthday();
    }

    @Override
    public String getPhoneNum() {
        return UserInfoManager.getPhone();
    }

    @Override
    public String getDesc() {
        return UserInfoManager.getDesc();
    }

    @Override
    public String getSinaLoginInfo() {
        return UserInfoManager.getSinaLoginInfo();
    }

    @Override
    public String getWXLoginInfo() {
        return UserInfoManager.getWXLoginInfo();
    }

    @Override
    public String getQQLoginInfo() {
        return UserInfoManager.getQQLoginInfo();
    }

    @Override
    public int getIdentity() {
        return UserInfoManager.getIdentity();
    }

    @Override
    public void querySpeakStatus(CallBack callBack) {
        String url = CommonApi.queryFansById();
        Map<String, String> param = new HashMap<>();
        // The id comes from whatever IUserData the service registry returns, and it may be the
        // fallback id when no one is logged in.
        param.put("id", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().callForJsonData(1, url, param,  new DefaultHttpCallback<UserInfoResult>() {
            @Override
            public void handleResponse(UserInfoResult result) {
                // The callback runs only for code 0 with non-null data; on any other reply or on a
                // network error it is never called, so the caller gets no answer.
                if(result != null && result.getCode() == 0 && callBack != null && result.getData()!= null){
                    callBack.status(result.getData().getStatus() == 1);
                }
            }

            @Override
            public void onResponseError(Throwable e) {

            }
        });
    }

    @Override
    public void loginOut() {
        // DEFAULT_USERID is not cleared, so after logout getUserId returns the cached fallback if
        // one was made earlier.
        UserInfoManager.clearUserInfo();
    }


}
