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

    /**
     * Hears the playback states: start (preparing), playing, completion and error.
     */
    public interface PlayLisenter {
        void onStart();

        void onPlay();

        void onComplete();

        void onError();
    }

    private PlayLisenter playLisenter;

    public void setPlayLisenter(PlayLisenter playLisenter) {
        this.playLisenter = playLisenter;
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        if (playLisenter != null) {
            playLisenter.onStart();
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (playLisenter != null) {
            playLisenter.onPlay();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (playLisenter != null) {
            playLisenter.onComplete();
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (playLisenter != null) {
            playLisenter.onError();
        }
    }
}
