/*
 * Screen of an image-text live room. launch carries the room id in LIVE_ID, and onCreate hands it
 * to an ImageTextFragment that fills the content view.
 */
package com.evterio.news.page.livedetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evterio.base.ui.BaseActivity;
import com.evterio.news.page.imgtext.ImageTextFragment;

/**
 * Screen of an image-text live room: hosts the room's ImageTextFragment.
 */
public class LiveImageDetailActivity extends BaseActivity {

    private static final String LIVE_ID = "LIVE_ID";

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so callers pass an activity context.
     */
    public static void launch(Context context, String liveId) {
        Intent intent = new Intent(context, LiveImageDetailActivity.class);
        intent.putExtra(LIVE_ID, liveId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment already added, so adding it
        // again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, ImageTextFragment.newInstance(getIntent().getStringExtra(LIVE_ID))).commit();
        }
    }
}
