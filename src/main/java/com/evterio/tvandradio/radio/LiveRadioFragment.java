/*
 * Lists the radio channels and plays the tapped one. onCreateView sets the click callback,
 * requests the channels with type "radio", and registers for PlayPasueEvent. A tap builds a Music
 * from the channel and hands it to the shared PlayService. It records the URL in RippleApi and
 * moves the playing mark from the previous channel to the tapped row. playingId carries the
 * previous channel's id from one tap to the next. The pause event pauses the service only when
 * RippleApi reports nothing live and the service is playing.
 */
package com.evterio.tvandradio.radio;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.utils.ToastUtils;
import com.evterio.tvandradio.R;
import com.evterio.tvandradio.adapter.TvListAdapter;
import com.evterio.tvandradio.event.PlayPasueEvent;
import com.evterio.tvandradio.model.TvItemModel;
import com.evterio.tvandradio.network.Api;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * The radio tab: the radio channels; a tap plays the channel through the play service and marks
 * it in the list. Playback pauses while the page is hidden.
 */
public class LiveRadioFragment extends Fragment {
    private TvListAdapter adapter;
    /**
     * Id of the channel last handed to the play service. It starts as "", so the first tap passes
     * an empty previous id to updatePlayItem.
     */
    private String playingId = "";

    public static Fragment newInstance(String tabName) {
        LiveRadioFragment fragment = new LiveRadioFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tabName", tabName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.tv_fragment_radio_layout, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TvListAdapter(getActivity());
        adapter.setCallBack(new TvListAdapter.CallBack() {
            @Override
            public void onClickItem(TvItemModel model, int position) {
                PlayService playService = RippleApi.getInstance().getPlayService();
                // The service may not be available yet. The user then gets a toast and nothing
                // plays or is marked.
                if (playService == null) {
                    ToastUtils.show("播放服务未启动");
                    return;
                }
                Music music = new Music();
                music.setId(model.get_id());
                music.setTitle(model.getName());
                music.setPath(model.getLiveUrl());
                playService.play(music);
                RippleApi.getInstance().setPlayUrl(model.getLiveUrl());
                // The order matters: updatePlayItem gets the old id before playingId takes the new
                // one. Swapped, it would receive the tapped channel as the previous one.
                adapter.updatePlayItem(playingId, position);
                playingId = model.get_id();
            }
        });
        recyclerView.setAdapter(adapter);
        Map<String, String> params = new HashMap<>();
        params.put("type", "radio");
        DefaultHttpManager.getInstance().callForStringData(1, Api.queryTvChannels(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                JSONObject result = JSON.parseObject(s);
                if (result == null || result.getIntValue("code") != 0) {
                    return;
                }
                // The current list is emptied before the parsed channels are set. A failed or
                // non-zero answer returns earlier and leaves the list as it was.
                adapter.getModels().clear();
                adapter.setModels(JSON.parseArray(result.getString("data"), TvItemModel.class));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResponseError(Throwable throwable) {
            }
        });
        // Paired with unregister in onDestroyView, so pause events reach this page only while its
        // view exists.
        EventBus.getDefault().register(this);
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onPlayPause(PlayPasueEvent event) {
        PlayService playService = RippleApi.getInstance().getPlayService();
        // Checks all three conditions, so a null service or one already paused is left alone.
        if (!RippleApi.getInstance().isLive() && playService != null && playService.isPlaying()) {
            playService.pause();
        }
    }
}
