package com.evterio.usercenter.recommend;

import android.content.Context;
import android.content.Intent;

import com.evterio.usercenter.TitlePageActivity;

/**
 * "推荐": the recommendation page. The tree holds no such screen, so the page is only its title bar.
 */
public class RecommendActivity extends TitlePageActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, RecommendActivity.class));
    }

    @Override
    protected String pageTitle() {
        return "推荐";
    }
}
