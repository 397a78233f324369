package com.evterio.base.ui.player;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * The app's video player: the JiaoZi standard player (thumbnail, start button, progress,
 * fullscreen) as the lists and detail screens use it.
 */
public class VideoPlayerStandard extends JZVideoPlayerStandard {

    public VideoPlayerStandard(Context context) {
        super(context);
    }

    public VideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
