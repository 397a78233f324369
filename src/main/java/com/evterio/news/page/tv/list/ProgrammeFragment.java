package com.evterio.news.page.tv.list;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.news.R;
import com.evterio.news.network.Api;
import com.evterio.news.page.tv.DateEvent;
import com.evterio.news.page.tv.TvVideoPlayEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The schedule of one channel on one day, given as an offset from today: time and name of each
 * programme, marked 直播中 (status "1") or 回看 (status "2"). Tapping 回看 plays that programme's
 * recording in the TV player. A DateEvent of the same channel switches the day.
 */
public class ProgrammeFragment extends Fragment {

    private String channelId;
    private JSONArray programmes = new JSONArray();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public static ProgrammeFragment newInstance(String channelId, int subtract) {
        ProgrammeFragment fragment = new ProgrammeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", channelId);
        bundle.putInt("subtract", subtract);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        channelId = getArguments().getString("id");
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tv_programme_item_layout, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final JSONObject programme = programmes.getJSONObject(position);
                ((TextView) holder.itemView.findViewById(R.id.programmeTime)).setText(programme.getString("programTime"));
                ((TextView) holder.itemView.findViewById(R.id.programmeName)).setText(programme.getString("programName"));
                holder.itemView.findViewById(R.id.playStatus).setVisibility("1".equals(programme.getString("status")) ? View.VISIBLE : View.GONE);
                TextView playBack = holder.itemView.findViewById(R.id.play_back);
                playBack.setText("回看");
                playBack.setVisibility("2".equals(programme.getString("status")) ? View.VISIBLE : View.GONE);
                playBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TvVideoPlayEvent event = new TvVideoPlayEvent();
                        event.url = programme.getString("backUrl");
                        event.title = programme.getString("programName");
                        EventBus.getDefault().post(event);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return programmes.size();
            }
        };
        recyclerView.setAdapter(adapter);
        EventBus.getDefault().register(this);
        query(getArguments().getInt("subtract"));
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void changeDay(DateEvent event) {
        if (channelId != null && channelId.equals(event.id)) {
            query(event.subtract);
        }
    }

    private void query(int subtract) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, subtract);
        Map<String, String> params = new HashMap<>();
        params.put("channelId", channelId);
        params.put("date", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
        DefaultHttpManager.getInstance().callForStringData(1, Api.queryTvProgrammes(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                JSONObject result = JSON.parseObject(s);
                if (result == null || result.getIntValue("code") != 0 || getView() == null) {
                    return;
                }
                JSONArray results = result.getJSONObject("data").getJSONArray("results");
                programmes = results == null ? new JSONArray() : results;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResponseError(Throwable throwable) {
            }
        });
    }
}
