/*
 * Builds a two-page screen with a TV tab and a radio tab, and keeps the shared RippleApi singleton
 * told which tab is current. onCreateView inflates the layout, and initView binds the views and
 * sizes the status-bar spacer. initData then fills the tab list, connects the TabLayout to the
 * ViewPager, and records each page change in tabTitle and RippleApi. When the fragment's
 * visibility hint changes and a play URL is set, it sets RippleApi's live flag and posts a
 * PlayPasueEvent carrying the current tab name over EventBus.
 */
package com.evterio.tvandradio;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.RippleApi;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.Logger;
import com.evterio.tvandradio.adapter.MyFragmentPagerAdapter;
import com.evterio.tvandradio.event.PlayPasueEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class TvAndRadioHomeTabFragment extends Fragment {
    /**
     * Holds "live" until onPageSelected first runs; setUserVisibleHint copies whatever value it
     * holds into the posted event.
     */
    private  String tabTitle="live";
    private TabLayout tab;
    private ViewPager viewPager;
    private StateFrameLayout stateFrameLayout;
    private ArrayList<ChannelItem> tabs;
    private MyFragmentPagerAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_fragment, container, false);
        // Must run after initView, because initData uses tab and viewPager, which initView
        // assigns.
        initView(view);
        initData();
        return view;
    }
    //初始化数据
    private void initData() {
        // Clearing before adding keeps the list at exactly two entries when the view is rebuilt;
        // otherwise each onCreateView would append another TV/radio pair.
        if (tabs != null) {
            tabs.clear();
        }
        // Resets the shared tab title to "live" each time the view is built; only onPageSelected
        // later replaces it with "tv" or "radio".
        RippleApi.getInstance().setTabTitle("live");
        ChannelItem tv = new ChannelItem();
        tv.setName("电视");
        ChannelItem radio = new ChannelItem();
        radio.setName("广播");
        if (tabs == null) {
            tabs= new ArrayList<ChannelItem>();
        }
        tabs.add(tv);
        tabs.add(radio);
        // The adapter is created only once and keeps the list passed here, which is refilled on
        // each call.
        if(adapter==null) {
            adapter = new MyFragmentPagerAdapter(getChildFragmentManager(), tabs, getActivity());
        }
        // The TabLayout takes its tab labels from the adapter's getPageTitle, which here gives
        // "电视" and "广播".
        tab.setupWithViewPager(viewPager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page index to tab name: 0 gives "tv"; 1 gives "radio";
                // any other index gives "radio".
                if(position == 0){
                    tabTitle= "tv";
                    RippleApi.getInstance().setTabTitle("tv");

                }else if(position == 1){
                    tabTitle= "radio";
                    RippleApi.getInstance().setTabTitle("radio");
                }else{
                    tabTitle= "radio";
                    RippleApi.getInstance().setTabTitle("radio");
                }

                Logger.e("TAG--LiveFragment","onPageSelected："+tabTitle+position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initView(View view) {
        tab=view.findViewById(R.id.live_tab);
        viewPager=view.findViewById(R.id.live_pager);
        stateFrameLayout = view.findViewById(R.id.live_state_layout);
        stateFrameLayout.hideStateView();
        // With only two pages, a limit of 3 keeps both pages alive once they are created.
        viewPager.setOffscreenPageLimit(3);
        showStatusBar(view);
    }
    /**
     * 状态栏适配
     */
    private void showStatusBar(View view) {
        View statusBarView = view.findViewById(com.evterio.base.R.id.view_status_bar_place);
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        // Makes the placeholder exactly as tall as the system status bar, so the content below
        // starts under it.
        layoutParams.height = StatusBarUtil.getStatusBarHeight(getActivity());
        statusBarView.setLayoutParams(layoutParams);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.e("TAG--LiveFragment","isVisibleToUser="+isVisibleToUser+tabTitle);
        // With no play URL set, nothing is sent, so neither the live flag nor any event changes.
        if (TextUtils.isEmpty(RippleApi.getInstance().getPlayUrl())) {
            return;
        }
        // Both branches post the same event with the current tabTitle; they differ only in setting
        // the live flag true when shown and false when hidden.
        if (isVisibleToUser) {
            RippleApi.getInstance().setLive(true);
            PlayPasueEvent playPasueEvent = new PlayPasueEvent();
            playPasueEvent.tabName= tabTitle;
            EventBus.getDefault().post(playPasueEvent);
        } else {
            RippleApi.getInstance().setLive(false);
            PlayPasueEvent playPasueEvent = new PlayPasueEvent();
            playPasueEvent.tabName= tabTitle;
            EventBus.getDefault().post(playPasueEvent);
        }
    }

}
