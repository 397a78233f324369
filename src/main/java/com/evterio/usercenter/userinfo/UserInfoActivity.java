package com.evterio.usercenter.userinfo;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.evterio.chunAn.MainActivity;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * The user's profile: the older screens' host with UserInfoFragment (the fields, their editing and
 * logging out) as its root. The screen is named by class, as Router names the screens of other
 * modules.
 */
public class UserInfoActivity extends MainActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, UserInfoActivity.class));
    }

    @Override
    protected SupportFragment getRootFragment() {
        return (SupportFragment) Fragment.instantiate(this, "com.evterio.chunAn.ui.fragment.userInfo.UserInfoFragment");
    }
}
