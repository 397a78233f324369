/*
 * Hosts the invitation list fragment in the title page's container.
 */
package com.evterio.usercenter.mynotices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evterio.usercenter.R;
import com.evterio.usercenter.TitlePageActivity;

/**
 * "消息管理": hosts MyNoticesFragment, the circles that invite the user.
 */
public class MyNoticesActivity extends TitlePageActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, MyNoticesActivity.class));
    }

    @Override
    protected String pageTitle() {
        return "消息管理";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets the fragment back from the fragment manager, so adding it only
        // on first creation avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new MyNoticesFragment()).commitAllowingStateLoss();
        }
    }
}
