/*
 * Hosts the second-level video tabs: a TabLayout bound to a ViewPager whose SecondVideoTabAdapter
 * starts empty. initViews wires the views, styles the tabs and status bar, and starts the tab
 * request. When HideVideoTabConfig reports success, the adapter is filled and notified, which
 * rebuilds the pager and its linked tabs.
 */
package com.evterio.news.page.videos;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.news.R;

import java.util.List;

public class SecondVideoTabFragment extends Fragment {


    private TabLayout tabLayout;
    private ViewPager viewPager;
    private SecondVideoTabAdapter adapter;
    private LinearLayout topLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_fragment_video_tab_layout, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        viewPager = view.findViewById(R.id.viewPager);
        tabLayout = view.findViewById(R.id.tabLayout);
        topLayout = view.findViewById(R.id.topLayout);
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        adapter = new SecondVideoTabAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Binding the tab strip before any data arrives lets the tabs follow later adapter changes
        // without binding again.
        tabLayout.setupWithViewPager(viewPager);
        if (MainColorUtils.isBlack()) {
            // On the black theme, unselected tab text is white at partial alpha and the selected
            // tab is opaque white.
            tabLayout.setTabTextColors(Color.parseColor("#99FFFFFF"), Color.parseColor("#FFFFFF"));
        }
        // The request is asynchronous, so the pager has no pages until success arrives. A new
        // request is made each time the view is created.
        requestTab();
        topLayout.setBackgroundResource(R.drawable.base_top_title_bg);
        StatusBarUtil.immersive(getActivity());
        StatusBarUtil.darkMode(getActivity(), false);
        StatusBarUtil.setPaddingSmart(getActivity(), topLayout);
    }

    private void requestTab() {
        new HideVideoTabConfig().requestTabs(new HideVideoTabConfig.TabListener() {
            @Override
            public void success(List<ChannelItem> channelItems) {
                adapter.setChannelItems(channelItems);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error() {

            }
        });
    }
}
