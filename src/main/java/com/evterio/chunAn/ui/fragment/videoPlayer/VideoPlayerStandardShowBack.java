package com.evterio.chunAn.ui.fragment.videoPlayer;

import android.content.Context;
import android.util.AttributeSet;

import com.evterio.base.ui.player.PlayerStandardShowBack;

/**
 * The older screens' name for the player with a back button (back) in its top bar.
 */
public class VideoPlayerStandardShowBack extends PlayerStandardShowBack {

    public VideoPlayerStandardShowBack(Context context) {
        super(context);
    }

    public VideoPlayerStandardShowBack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
