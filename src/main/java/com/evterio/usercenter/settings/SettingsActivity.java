package com.evterio.usercenter.settings;

import android.content.Context;
import android.content.Intent;

import com.evterio.usercenter.TitlePageActivity;

/**
 * "设置": the user center's settings page. The tree holds no settings screen, so the page is only its title bar.
 */
public class SettingsActivity extends TitlePageActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    protected String pageTitle() {
        return "设置";
    }
}
