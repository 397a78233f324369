package com.evterio.chunAn.service.push;

import android.content.Context;

import com.evterio.base.service.push.IPush;

import cn.jpush.android.api.JPushInterface;

/**
 * Push through JPush: the alias is the user id, as the login screen sets it.
 */
public class PushImpl implements IPush {

    @Override
    public void setAlias(Context context, String alias) {
        JPushInterface.setAlias(context, alias, null);
    }
}
