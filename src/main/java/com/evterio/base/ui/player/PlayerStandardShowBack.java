package com.evterio.base.ui.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * Live-room player: the standard player whose back button (back) and title sit in a top bar laid
 * out as a RelativeLayout, which shows its cover without the retry box until it is set up, and
 * which tells a listener when it starts playing, fails or completes.
 */
public class PlayerStandardShowBack extends JZVideoPlayerStandard {

    public interface PlayLisenter {
        void onPlay();

        void onError();

        void onComplete();
    }

    public View back;
    private PlayLisenter playLisenter;

    public PlayerStandardShowBack(Context context) {
        super(context);
    }

    public PlayerStandardShowBack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        back = backButton;
        RelativeLayout bar = new RelativeLayout(context);
        moveInto(bar, backButton);
        moveInto(bar, titleTextView);
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleTextView.getLayoutParams();
        titleParams.addRule(RelativeLayout.RIGHT_OF, backButton.getId());
        topContainer.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        back.setVisibility(VISIBLE);
        mRetryLayout.setVisibility(GONE);
    }

    private static void moveInto(RelativeLayout bar, View view) {
        ((ViewGroup) view.getParent()).removeView(view);
        bar.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setPlayLisenter(PlayLisenter playLisenter) {
        this.playLisenter = playLisenter;
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (playLisenter != null) {
            playLisenter.onPlay();
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (playLisenter != null) {
            playLisenter.onError();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (playLisenter != null) {
            playLisenter.onComplete();
        }
    }
}
