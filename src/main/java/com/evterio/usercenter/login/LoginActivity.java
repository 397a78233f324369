package com.evterio.usercenter.login;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.evterio.chunAn.MainActivity;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Login: the older screens' host with the phone and password login (LoginFragment) as its root;
 * registration and password reset open from there. The screen is named by class, as Router names
 * the screens of other modules.
 */
public class LoginActivity extends MainActivity {

    /**
     * @param type the kind of login page; the one kind there is, phone and password, is shown
     */
    public static void launch(Context context, int type) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected SupportFragment getRootFragment() {
        return (SupportFragment) Fragment.instantiate(this, "com.evterio.chunAn.ui.fragment.userInfo.LoginFragment");
    }
}
