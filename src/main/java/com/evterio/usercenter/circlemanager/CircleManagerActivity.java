package com.evterio.usercenter.circlemanager;

import android.content.Context;
import android.content.Intent;

import com.evterio.usercenter.TitlePageActivity;

/**
 * "圈子管理": the page of the circles the user manages. The tree holds no such screen, so the page is only its title bar.
 */
public class CircleManagerActivity extends TitlePageActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, CircleManagerActivity.class));
    }

    @Override
    protected String pageTitle() {
        return "圈子管理";
    }
}
