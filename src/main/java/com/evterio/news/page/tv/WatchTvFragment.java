/*
 * Plays video in a player view or audio through the shared play service, depending on the type
 * argument (0 for video, any other value for audio), and adds a TvTabFragment in a child
 * container. Selections arrive as TvVideoPlayEvent or TvMusicPlayEvent over EventBus. Each handler
 * stores the latest event but plays it only while the page is shown and the type matches, and
 * onPageShow replays the stored event, so a selection made while hidden starts once the page
 * returns. The play icon toggles audio based on isPlaying.
 */
package com.evterio.news.page.tv;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterio.base.RippleApi;
import com.evterio.base.musicplay.Music;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.player.VideoPlayerStandard;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.news.R;
import com.evterio.news.page.tv.tab.TvTabFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/news/WatchTvFragment")
public class WatchTvFragment extends BasePageFragment implements View.OnClickListener {
    private VideoPlayerStandard viewPalyer;
    private TvVideoPlayEvent tvPlayEvent;
    private TvMusicPlayEvent tvMusicPlayEvent;
    private RelativeLayout musicLayout;
    private ImageView musicImage;
    private ImageView playIcon;
    /**
     * 0 means video mode; any other value read from the arguments means audio.
     */
    private int type = 0;
    /**
     * Set only when the play service accepted a track from this fragment, and cleared by the pause
     * branch of onClick.
     */
    private boolean isPlaying = false;

    public static WatchTvFragment newInstance(int type) {
        WatchTvFragment fragment = new WatchTvFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_fragment_watchtv_layout, container, false);
        initViews(view);
        // Unregistering first keeps a recreated view from registering twice, which EventBus
        // rejects with an exception.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration outlives the view and ends only here, so events still update the stored
        // fields while the view is gone.
        EventBus.getDefault().unregister(this);
    }

    protected void initViews(final View view) {
        viewPalyer = (VideoPlayerStandard) view.findViewById(R.id.viewPalyer);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPalyer.getLayoutParams();
        int width = DPUtils.getScreenWidth(getActivity());
        params.width = width;
        // Fills the screen width at 16:9; for example, 1080 px wide gives 9720 / 16 = 607 px high
        // after integer division.
        params.height = width * 9 / 16;
        viewPalyer.setLayoutParams(params);
        viewPalyer.backButton.setVisibility(View.GONE);
        JZVideoPlayer.SAVE_PROGRESS = false;
        viewPalyer.progressBar.setEnabled(false);

        musicLayout = (RelativeLayout) view.findViewById(R.id.musicLayout);
        musicImage = (ImageView) view.findViewById(R.id.musicImage);
        playIcon = (ImageView) view.findViewById(R.id.playIcon);

        type = getArguments() != null ? getArguments().getInt("type") : 0;
        if (type == 0) {
            musicLayout.setVisibility(View.GONE);
            viewPalyer.setVisibility(View.VISIBLE);
        } else {
            musicLayout.setVisibility(View.VISIBLE);
            viewPalyer.setVisibility(View.GONE);
        }

        // Checking for an existing child avoids adding a second TvTabFragment when the view is
        // recreated and the child manager still holds the old one.
        if (getChildFragmentManager().findFragmentById(R.id.container) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.container, TvTabFragment.newInstance(type)).commitAllowingStateLoss();
        }
        playIcon.setOnClickListener(this);
    }

    /**
     * Switched by onPageShow and onPageHide; both event handlers play only while it is true.
     */
    private boolean pageShow = false;

    @Subscribe
    public void videoPlay(final TvVideoPlayEvent event) {
        // Stored even when it is not played, so that onPageShow can start it later.
        tvPlayEvent = event;
        if (type == 0 && pageShow) {
            ImageBinder.bind(viewPalyer.thumbImageView, event.image, R.drawable.default_img);
            // 0: normal (non-fullscreen) screen mode
            viewPalyer.setUp(event.url, 0, event.title);
            // Clicking the thumbnail after 1000 ms starts playback as a user tap would.
            HandlerUtils.postDelay(new Runnable() {
                @Override
                public void run() {
                    viewPalyer.thumbImageView.performClick();
                }
            }, 1000);
        }
    }

    @Subscribe
    public void musicPlay(final TvMusicPlayEvent event) {
        tvMusicPlayEvent = event;
        if (type == 1 && pageShow) {
            ImageBinder.bind(musicImage, event.image, R.drawable.default_img);
            musicPlay(event.url, event.id, event.title);
        }
    }

    /**
     * A non-empty URL plays the track and sets isPlaying only if a service exists, though the icon
     * changes either way; an empty URL pauses the service and shows the stopped icon.
     */
    private void musicPlay(String url, String id, String title) {
        if (!TextUtils.isEmpty(url)) {
            Music music = new Music();
            music.setId(id);
            music.setPath(url);
            music.setTitle(title);
            if (RippleApi.getInstance().getPlayService() != null) {
                RippleApi.getInstance().getPlayService().play(music);
                isPlaying = true;
            }
            playIcon.setImageResource(R.drawable.tele_icon_start);

        } else {
            if (RippleApi.getInstance().getPlayService() != null) {
                RippleApi.getInstance().getPlayService().pause();
            }
            playIcon.setImageResource(R.drawable.tele_icon_stop);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == playIcon) {
            // When not playing, replays the last audio event if there is one; otherwise it toggles
            // the service with playPause and marks playback stopped.
            if (!isPlaying) {
                if (tvMusicPlayEvent != null) {
                    musicPlay(tvMusicPlayEvent.url, tvMusicPlayEvent.id, tvMusicPlayEvent.title);
                }
            } else {
                RippleApi.getInstance().getPlayService().playPause();
                isPlaying = false;
                playIcon.setImageResource(R.drawable.tele_icon_stop);
            }
        }
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        pageShow = true;
        if (type == 0) {
            // In video mode, audio is silenced by playing an empty-path track and then stopping,
            // before the stored video is set up.
            if (RippleApi.getInstance().getPlayService() != null) {
                Music music = new Music();
                music.setPath("");
                RippleApi.getInstance().getPlayService().play(music);
                RippleApi.getInstance().getPlayService().stop();
            }
            if (tvPlayEvent != null) {
                ImageBinder.bind(viewPalyer.thumbImageView, tvPlayEvent.image, R.drawable.default_img);
                viewPalyer.setUp(tvPlayEvent.url, 0, tvPlayEvent.title);
                HandlerUtils.postDelay(new Runnable() {
                    @Override
                    public void run() {
                        viewPalyer.thumbImageView.performClick();
                    }
                }, 1000);
            }
        } else {
            // Audio mode restarts the last audio event received, if any.
            if (tvMusicPlayEvent != null) {
                musicPlay(tvMusicPlayEvent.url, tvMusicPlayEvent.id, tvMusicPlayEvent.title);
            }
        }
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        // This only keeps later events from playing; nothing here stops playback already running.
        pageShow = false;
    }
}
