/*
 * Home tab strip that loads the channel list, shows one page per channel and reports channel
 * analytics. TabConfig fetches the channels. Its success callback builds a fresh HomePagerAdapter
 * and binds it to the pager and tab strip. A page listener then drives two kinds of reporting: a
 * channel report started through IChannelReport for the visible channel, and begin/end timing
 * events under one key that measure how long each channel stays on screen. lastSelectTab and
 * isOnPageShow are shared by the page listener, the lifecycle callbacks and the show/hide
 * callbacks so that a begin event can be matched by an end event for the same channel.
 * ChannelChangeEvent posts on the event bus either jump to a tab or trigger a full reload.
 */
package com.evterio.news;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.NoPreloadViewPager;
import android.view.View;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.RippleApi;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.getui.MDEventManager;
import com.evterio.base.getui.MDKeys;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.log.channel.IChannelReport;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ScanUtils;
import com.evterio.news.event.ChannelChangeEvent;
import com.evterio.news.page.search.SearchActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;

public class HomeFragment extends BaseTabFragment {

    /**
     * Login state seen at creation or at the last login-driven reload. onResume compares against
     * it to refetch the tabs when the user logs in or out, since the subscribed channels are
     * queried by user id.
     */
    private boolean isLogined = false;
    private ArrayList<ChannelItem> channelItems;
    /**
     * Index of the tab whose timing event was last begun; -1 means none has begun yet, and the
     * lifecycle and show/hide hooks skip begin/end reporting while it is -1.
     */
    private int lastSelectTab = -1;
    private String jsonStr;
    private HomePagerAdapter focusAdapter;

    /**
     * True between onPageShow and onPageHide, so onResume and onPause only time a channel while
     * this home page is the visible one.
     */
    private boolean isOnPageShow = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so channelChannel receives channel edits
        // for the whole fragment lifetime.
        EventBus.getDefault().register(this);
        isLogined = IService.getService(IUserData.class).isLogined();
        ScanUtils.getInstance().init();
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        changeTabStyle(Color.parseColor("#666666"), Color.parseColor("#0094FF"));
        requestTab();
        pager.addOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stops any video still playing in the page being left.
                JZVideoPlayer.releaseAllVideos();
                RippleApi.getInstance().setTabPosition(position);
                navReport(position);

                // Closes the previous tab's timing event only if one was begun, its index still
                // falls inside the current list, and the user actually moved to a different tab.
                if (channelItems != null && channelItems.size() - 1 >= lastSelectTab && lastSelectTab != -1) {
                    if (lastSelectTab != position) {
                        sedPagerEndMD(lastSelectTab);
                    }
                }


                if (channelItems != null && channelItems.size() - 1 >= position) {
                    String name = channelItems.get(position).getName();
                    HashMap<String, String> params = new HashMap<>();
                    params.put(MDKeys.Event_Name, "频道切换");
                    params.put(MDKeys.Event_Action, name);
                    params.put(MDKeys.Page_Type, "首页");
                    MDEventManager.setEvent("20001", params);
                    // Begins timing for the new current page. For example, moving from tab 1 to
                    // tab 3 ends the event for channel 1 above and begins one for channel 3 here.
                    sedPagerBeginMD(pager.getCurrentItem());
                }
                lastSelectTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        channelControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.launch(v.getContext());
            }
        });
        // Without a listener the header avatar stays hidden (see getHeaderVisible) and gets no
        // click handler.
        if (listener != null) {
            mHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                }
            });
            listener.showUserHead();
        }
    }

    private HeaderOnclickListener listener;

    /**
     * A host that sets it gets the header avatar: taps on it, and the call to fill it in.
     */
    public interface HeaderOnclickListener {
        void onClick(View v);

        void showUserHead();
    }

    public void setListener(HeaderOnclickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getHeaderVisible() {
        return listener != null ? View.VISIBLE : View.GONE;
    }

    public void setUserHead(String url) {
        ImageBinder.bind(mHeader, url, R.drawable.tx);
    }

    /**
     * Begins the dwell-time event for the channel at position. sedPagerEndMD uses the same key and
     * identical parameters, so the two calls pair up. position must lie within channelItems.
     */
    private void sedPagerBeginMD(int position) {
        if (channelItems == null || channelItems.size() == 0) {
            return;
        }
        String name = channelItems.get(position).getName();
        HashMap<String, String> paramsBegin = new HashMap<>();
        paramsBegin.put(MDKeys.Event_Name, "频道停留时长");
        paramsBegin.put(MDKeys.Event_Action, name);
        paramsBegin.put(MDKeys.Page_Type, "首页");
        paramsBegin.put(MDKeys.Event_ObjectType, "C90");
        MDEventManager.setBeginEvent("APS0021", paramsBegin);
    }


    /**
     * Counterpart of sedPagerBeginMD that closes the dwell-time event for the channel at position.
     */
    private void sedPagerEndMD(int position) {
        if (channelItems == null || channelItems.size() == 0) {
            return;
        }
        String name = channelItems.get(position).getName();
        HashMap<String, String> paramsEnd = new HashMap<>();
        paramsEnd.put(MDKeys.Event_Name, "频道停留时长");
        paramsEnd.put(MDKeys.Event_Action, name);
        paramsEnd.put(MDKeys.Page_Type, "首页");
        paramsEnd.put(MDKeys.Event_ObjectType, "C90");
        MDEventManager.setEndEvent("APS0021", paramsEnd);
    }

    /**
     * Stops any running channel report, then starts a new one for the channel at position unless
     * it is the channel named 关注, which leaves no report running. A position past the end of the
     * list does nothing, not even the stop.
     */
    private void navReport(int position) {
        if (channelItems != null && channelItems.size() - 1 >= position) {
            IService.getService(IChannelReport.class).stop();
            ChannelItem item = channelItems.get(position);
            if ("关注".equals(item.getName())) {
                return;
            }
            StatisticsInfo info = new StatisticsInfo();
            // wordMark channels are identified by their page id, all others by their own id.
            info.docId = "wordMark".equals(item.getType()) ? item.getPageId() : item.get_id();
            info.source = "dazzle";
            info.userId = IService.getService(IUserData.class).getUserId();
            info.docCompanyId = item.getCompanyId();
            info.docType = StatisticsInfo.getDocType(-6);
            info.title = item.getName();
            info.type = StatisticsInfo.getDocType(-6);
            info.pageId = "NavList";
            info.docUserId = item.getCuserId();
            info.userName = "管理员";
            IService.getService(IChannelReport.class).start(info);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the tabs when the login state changed while the fragment was away, then
        // records the new state.
        if (IService.getService(IUserData.class).isLogined() != isLogined) {
            requestTab();
            isLogined = IService.getService(IUserData.class).isLogined();
        }
        if (pager != null && lastSelectTab != -1 && isOnPageShow) {
            sedPagerBeginMD(pager.getCurrentItem());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pager != null && lastSelectTab != -1 && isOnPageShow) {
            sedPagerEndMD(pager.getCurrentItem());
        }
    }

    private void requestTab() {
        new TabConfig().requestTabs(new TabConfig.TabListener() {
            @Override
            public void success(String json, ArrayList<ChannelItem> dataList) {

                jsonStr = json;
                getPagerAdapter();
                // A new adapter is created on every load and set on the pager, replacing all
                // previous pages.
                pager.setAdapter(focusAdapter);
                // getChannelItems creates an empty list on the fresh adapter, so setChannelItems
                // then appends dataList into that new list. An empty dataList is instead stored as
                // the adapter's list itself.
                focusAdapter.getChannelItems().clear();
                channelItems = dataList;
                focusAdapter.setChannelItems(dataList);
                tab.setViewPager(pager);
                normalStyle();
                navReport(0);
                // Timing starts here, and lastSelectTab is set to the current page here, only when
                // all four permissions are granted. Otherwise timing waits for the first page
                // selection.
                if(EasyPermissions.hasPermissions(getContext(),
                        "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")){
                    sedPagerBeginMD(pager.getCurrentItem());
                    lastSelectTab = pager.getCurrentItem();
                }
            }
        });
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // Also stores the adapter in focusAdapter, which requestTab relies on right after calling
        // this.
        focusAdapter = new HomePagerAdapter(getChildFragmentManager());
        return focusAdapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        JZVideoPlayer.releaseAllVideos();
    }


    @Subscribe
    public void channelChannel(ChannelChangeEvent event) {
        if (event != null) {
            jsonStr = event.data;
            // An unchanged channel set with a position just jumps to that tab, and a changed set
            // refetches everything. An unchanged set with position -1 only stores the data.
            if (!event.changed && event.position != -1) {
                pager.setCurrentItem(event.position);
            } else if (event.changed) {
                requestTab();
            }
        }
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        if (pager != null) {
            navReport(pager.getCurrentItem());
        }
        if (pager != null && lastSelectTab != -1) {
            sedPagerBeginMD(pager.getCurrentItem());
        }

        isOnPageShow = true;
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        // Cleared before ending the timing event, so a later onPause no longer reports for a
        // hidden page.
        isOnPageShow = false;
        if (pager != null && lastSelectTab != -1) {
            sedPagerEndMD(pager.getCurrentItem());
        }
    }
}
