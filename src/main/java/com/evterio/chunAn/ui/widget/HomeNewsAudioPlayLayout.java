/*
 * Bar that mirrors the news audio held by the shared PlayService: it shows the title, toggles play
 * and pause, stops playback on close and opens the news detail when tapped elsewhere. The host
 * must call onResume to sync visibility and the icon with the service. AudioPlayEvent messages
 * received over EventBus between attach and detach keep it current. isPlaying is a local copy of
 * the play state that each path updates alongside the PlayPauseView.
 */
package com.evterio.chunAn.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.event.AudioPlayEvent;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.Notifier;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.router.Router;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.chunAn.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeNewsAudioPlayLayout extends LinearLayout implements View.OnClickListener {

    private PlayPauseView audioPlayOrPause;
    private ImageView close;
    private TextView newsTitle;
    /**
     * The toggle in onClick flips this rather than asking the service, so it stays right only
     * while onResume and the events keep it in step.
     */
    private boolean isPlaying = false;

    public HomeNewsAudioPlayLayout(Context context) {
        this(context, null);
    }

    public HomeNewsAudioPlayLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        // Inflating with this as root puts the layout's children straight into the bar, so
        // initViews can find them.
        View.inflate(context, R.layout.core_home_audioplay_view_layout, this);
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with the unregister in onDetachedFromWindow, so events reach the
        // bar only while it is attached.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        audioPlayOrPause = (PlayPauseView) findViewById(R.id.audioPlayOrPause);
        close = (ImageView) findViewById(R.id.close);
        newsTitle = (TextView) findViewById(R.id.newsTitle);
        audioPlayOrPause.setOnClickListener(this);
        close.setOnClickListener(this);
        // The bar itself is also a click target, handled as the open-detail branch of onClick.
        setOnClickListener(this);
    }

    /**
     * Without a PlayService nothing changes. With one, NEWS-type music shows the bar after a 500
     * ms delay, while other music or none hides it at once.
     */
    public void onResume() {
        final PlayService playService = RippleApi.getInstance().getPlayService();
        if (playService != null) {
            final Music music = playService.getPlayingMusic();
            if (music != null && music.getType() == Music.Type.NEWS) {
                HandlerUtils.postDelay(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(View.VISIBLE);
                        if (playService.isPlaying()) {
                            audioPlayOrPause.play();
                            isPlaying = true;
                        } else {
                            audioPlayOrPause.pause();
                            isPlaying = false;
                        }
                        //设置标题
                        newsTitle.setText(music.getTitle());
                    }
                }, 500);
            } else {
                setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Close always hides the bar, but stops playback and cancels the notification only when
        // something is loaded.
        if (v == close) {
            //点击关闭
            setVisibility(View.GONE);
            //停止播放并取消通知
            if (null != RippleApi.getInstance().getPlayService().getPlayingMusic()) {
                RippleApi.getInstance().getPlayService().stop();
                Notifier.cancel();
            }
        } else if (v == audioPlayOrPause) {
            RippleApi.getInstance().getPlayService().playPause();
            // Flipped after asking the service to toggle, so false becomes true and the playing
            // icon is shown.
            isPlaying = !isPlaying;
            if (isPlaying) {
                audioPlayOrPause.play();
            } else {
                audioPlayOrPause.pause();
            }
        } else if (v == this) {
            //点击跳转到详情界面
            Music music = RippleApi.getInstance().getPlayService().getPlayingMusic();
            // The detail screen opens only for loaded music, keyed by its id as DOC_ID.
            if (music != null) {
                Bundle bundle = new Bundle();
                bundle.putString("DOC_ID", music.getId());
                Router.launchMediaNumNewsActivity(v.getContext(), bundle);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void playStatusChange(AudioPlayEvent event) {
        // Type 1 stops playback and hides the bar. Types 2 and 3 update the icon and
        // isPlaying.
        if (event.type == 1) {
            if (null != RippleApi.getInstance().getPlayService().getPlayingMusic()) {
                RippleApi.getInstance().getPlayService().stop();
                Notifier.cancel();
            }

            setVisibility(View.GONE);
        } else if (event.type == 2) {
            audioPlayOrPause.play();
            isPlaying = true;
        } else if (event.type == 3) {
            audioPlayOrPause.pause();
            isPlaying = false;
        }
    }
}
