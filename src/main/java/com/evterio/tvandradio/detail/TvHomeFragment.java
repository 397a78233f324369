/*
 * Shows one channel's player above its schedule. onCreateView builds the list, registers on
 * EventBus and requests the schedule. The answer sets channelName and liveUrl, starts the live
 * stream and fills the adapter. EventBus events then steer the player. OnLiveEvent scrolls the
 * list when its id is this channel's. PlayBackEvent switches between the live stream and a
 * played-back programme, and records the choice in RippleApi. PlayPasueEvent stops all videos when
 * RippleApi reports nothing live. Every registered page receives every event, so each handler
 * first checks that the event belongs to this page.
 */
package com.evterio.tvandradio.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.player.VideoPlayerStandard;
import com.evterio.tvandradio.R;
import com.evterio.tvandradio.adapter.ProgrammeAdapter;
import com.evterio.tvandradio.event.OnLiveEvent;
import com.evterio.tvandradio.event.PlayBackEvent;
import com.evterio.tvandradio.event.PlayPasueEvent;
import com.evterio.tvandradio.network.Api;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jzvd.JZVideoPlayer;

/**
 * One TV channel: the player over the channel's schedule. A tap on the programme on air plays the
 * live stream, "回看" plays a programme back (ProgrammeAdapter announces both through EventBus).
 */
public class TvHomeFragment extends Fragment {
    private VideoPlayerStandard player;
    private RecyclerView recyclerView;
    private ProgrammeAdapter adapter;
    private String channelId;
    private String channelName;
    private String liveUrl;

    /**
     * Puts the arguments in a Bundle; onCreateView reads the "id" entry back as this page's
     * channel id.
     */
    public static TvHomeFragment newInstance(String tabName, String id, int position) {
        TvHomeFragment fragment = new TvHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tabName", tabName);
        bundle.putString("id", id);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tv_fragment_home_layout, container, false);
        // Relies on the fragment having been made by newInstance; without arguments,
        // getArguments() returns null and this line throws.
        channelId = getArguments().getString("id");
        player = view.findViewById(R.id.jz_video);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ProgrammeAdapter();
        adapter.setClickBackCallback(new ProgrammeAdapter.ClickBackCallback() {
            @Override
            public void playBack(int position) {
                // Hands the id of the programme in the tapped row to the adapter.
                adapter.playNextVideo(adapter.getProgrammeInfos().get(position).get_id());
            }

            @Override
            public void playLiveItem(int position) {
                // The live row passes an empty id instead of a programme id.
                adapter.playNextVideo("");
            }
        });
        recyclerView.setAdapter(adapter);
        // Registration here is paired with unregistering in onDestroyView. The page therefore gets
        // events only while its view exists, and a recreated view does not register the same
        // object twice, which EventBus refuses.
        EventBus.getDefault().register(this);
        queryProgrammes();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void queryProgrammes() {
        Map<String, String> params = new HashMap<>();
        params.put("channelId", channelId);
        DefaultHttpManager.getInstance().callForStringData(1, Api.queryTvProgrammes(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                JSONObject result = JSON.parseObject(s);
                // The answer can arrive after the view is gone. getView() is then null and nothing
                // is touched. A missing body or a non-zero code also leaves the page empty.
                if (result == null || result.getIntValue("code") != 0 || getView() == null) {
                    return;
                }
                JSONObject data = result.getJSONObject("data");
                // channelName is set before play runs, because play passes it to the player as the
                // title.
                channelName = data.getString("name");
                liveUrl = data.getString("liveUrl");
                List<ProgrammeInfo> programmes = JSON.parseArray(data.getString("results"), ProgrammeInfo.class);
                play(liveUrl);
                adapter.setProgrammeInfos(programmes, false);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResponseError(Throwable throwable) {
            }
        });
    }

    private void play(String url) {
        // SCREEN_WINDOW_NORMAL shows the video inside the page rather than full screen. RippleApi
        // keeps the URL now playing.
        player.setUp(url, JZVideoPlayer.SCREEN_WINDOW_NORMAL, channelName);
        RippleApi.getInstance().setPlayUrl(url);
    }

    /**
     * Checks whether the programme is in this page's schedule by a linear scan of the adapter's
     * list. With an empty schedule, for example before the answer arrives, it returns false, so
     * playback events are ignored.
     */
    private boolean isMine(String programmeId) {
        for (ProgrammeInfo info : adapter.getProgrammeInfos()) {
            if (info.get_id().equals(programmeId)) {
                return true;
            }
        }
        return false;
    }

    /** Scrolls the schedule to the programme on air. */
    @Subscribe
    public void onLive(OnLiveEvent event) {
        // Compares against this page's channel id, so only the matching page scrolls.
        if (channelId.equals(event.id)) {
            recyclerView.scrollToPosition(event.position);
        }
    }

    @Subscribe
    public void onPlayBack(PlayBackEvent event) {
        // Playback events reach every channel page; only the page whose schedule holds currentId
        // reacts.
        if (!isMine(event.currentId)) {
            return;
        }
        // A null or empty backUrl means going back to live. The back id and interval are reset to
        // "" and 0, and the live URL plays again.
        if (TextUtils.isEmpty(event.backUrl)) {
            RippleApi.getInstance().setBackId("");
            RippleApi.getInstance().setPlayIntervalTime(0L);
            play(liveUrl);
        } else {
            // Records which programme is played back and its length in seconds before switching
            // the player to its URL.
            RippleApi.getInstance().setBackId(event.currentId);
            RippleApi.getInstance().setPlayIntervalTime(event.playTotalTime);
            play(event.backUrl);
        }
        // Redraws the rows so they reflect the new play state.
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onPlayPause(PlayPasueEvent event) {
        // releaseAllVideos stops every JZ player, not only this page's, and only when RippleApi
        // reports that nothing live is playing.
        if (!RippleApi.getInstance().isLive()) {
            JZVideoPlayer.releaseAllVideos();
        }
    }
}
