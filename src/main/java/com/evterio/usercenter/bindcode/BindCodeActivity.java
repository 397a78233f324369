package com.evterio.usercenter.bindcode;

import android.content.Context;
import android.content.Intent;

import com.evterio.usercenter.TitlePageActivity;

/**
 * "邀请码": the invite code page. The tree holds no invite code screen, so the page is only its title bar.
 */
public class BindCodeActivity extends TitlePageActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, BindCodeActivity.class));
    }

    @Override
    protected String pageTitle() {
        return "邀请码";
    }
}
