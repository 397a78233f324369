/*
 * Shows a tab strip bound to a ViewPager with one page per TV channel. The pages come from
 * LivePagerAdapter, which is filled by a channel request with type "tv". Each parsed channel is
 * stamped with this tab's name before the adapter gets it. A failed or non-zero answer leaves the
 * pager empty.
 */
package com.evterio.tvandradio.tv;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.LiveTvItem;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.tvandradio.R;
import com.evterio.tvandradio.adapter.LivePagerAdapter;
import com.evterio.tvandradio.network.Api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The TV tab: one page (TvHomeFragment) per TV channel, under a strip of the channel names.
 */
public class LiveTvFragment extends Fragment {
    private LivePagerAdapter adapter;

    public static Fragment newInstance(String tabName) {
        LiveTvFragment fragment = new LiveTvFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tabName", tabName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tv_fragment_channel_layout, container, false);
        final TabLayout tab = view.findViewById(R.id.live_tab);
        final ViewPager pager = view.findViewById(R.id.live_pager);
        // Uses the child fragment manager because the channel pages are fragments nested inside
        // this one.
        adapter = new LivePagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        // The strip takes its tabs from the pager adapter and rebuilds them when the adapter
        // reports a data change. notifyDataSetChanged in the callback therefore also fills the
        // strip.
        tab.setupWithViewPager(pager);
        // Read before the request so the callback can capture it as a final local.
        final String tabName = getArguments().getString("tabName");
        Map<String, String> params = new HashMap<>();
        params.put("type", "tv");
        DefaultHttpManager.getInstance().callForStringData(1, Api.queryTvChannels(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                JSONObject result = JSON.parseObject(s);
                if (result == null || result.getIntValue("code") != 0) {
                    return;
                }
                List<LiveTvItem> channels = JSON.parseArray(result.getString("data"), LiveTvItem.class);
                // Every channel gets this tab's name, so each channel page knows the tab it
                // belongs to.
                for (LiveTvItem channel : channels) {
                    channel.setTabName(tabName);
                }
                // Empties the adapter's current list before the parsed channels are set.
                adapter.getChannelItems().clear();
                adapter.setChannelItems(channels);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResponseError(Throwable throwable) {
            }
        });
        return view;
    }
}
