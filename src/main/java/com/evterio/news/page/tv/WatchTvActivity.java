/*
 * Hosts WatchTvFragment under a toolbar in one of two modes chosen by the int "type" extra: 0 for
 * television, any other value for radio, which here changes only the title. The fragment is added
 * only on first creation, so a restored activity keeps the one it already has. While the activity
 * is resumed, JZVideoPlayer is held to portrait in both fullscreen and normal mode. On pause all
 * videos are released and fullscreen goes back to landscape.
 */
package com.evterio.news.page.tv;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;

public class WatchTvActivity extends BaseActivity {

    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, WatchTvActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        setContentView(R.layout.news_activity_watchtv_layout);
        initTitle();
        if (savedInstanceState == null) {
            // Passes the type on to the fragment; a missing intent defaults to 0.
            getSupportFragmentManager().beginTransaction().add(R.id.container, WatchTvFragment.newInstance((getIntent()!=null?getIntent().getIntExtra("type", 0):0))).commitAllowingStateLoss();
        }

    }

    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        int type = getIntent()!=null? getIntent().getIntExtra("type", 0) : 0;
        if(type == 0){
            title.setText("看电视");
        } else {
            title.setText("听广播");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These fields are static, so the setting affects every player until onPause changes it
        // back.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onBackPressed() {
        // Gives the player the chance to leave fullscreen first; the activity closes only when the
        // player did not consume the back press.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
}
