/*
 * Started through launch, which puts the title and url into the intent. onCreate makes a
 * JZVideoPlayerStandard the whole content, sets it up and starts playback. Every player is
 * released once the screen loses the foreground.
 */
package com.evterio.chunAn.ui.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

/**
 * Plays one video filling the screen; back first leaves the player's own full-screen mode, then
 * the screen.
 */
public class VideoFullScreenActivity extends Activity {

    private static final String TITLE = "title";
    private static final String URL = "url";

    public static void launch(Context context, String title, String url) {
        Intent intent = new Intent(context, VideoFullScreenActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(URL, url);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JZVideoPlayerStandard player = new JZVideoPlayerStandard(this);
        setContentView(player);
        player.setUp(getIntent().getStringExtra(URL), JZVideoPlayer.SCREEN_WINDOW_NORMAL,
                getIntent().getStringExtra(TITLE));
        player.startVideo();
    }

    @Override
    public void onBackPressed() {
        // A true result means the player library used the press, so returning early skips super
        // and the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause stops the video while another screen covers this one, and nothing
        // here resumes it on return.
        JZVideoPlayer.releaseAllVideos();
    }
}
