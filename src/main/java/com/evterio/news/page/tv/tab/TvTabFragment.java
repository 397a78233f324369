/*
 * Loads the channels of one type and shows one TvContainerFragment page per channel under a tab
 * strip. When the query succeeds, it builds the adapter, fills it, attaches it to the pager and
 * tabs, and posts a play event for the first channel. Each later page selection posts the same
 * kind of event for the selected channel. Type 0 posts video events with name, video URL and
 * thumbnail; any other type posts audio events that also carry the channel id and use the radio
 * URL.
 */
package com.evterio.news.page.tv.tab;

import android.os.Bundle;
import android.support.v4.view.NoPreloadViewPager;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.page.tv.TvMusicPlayEvent;
import com.evterio.news.page.tv.TvVideoPlayEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TvTabFragment extends BaseTabFragment {

    private TvTabPagerAdapter pagerAdapter;
    private TvNewListApi tvListApi;
    /**
     * 0 picks video play events and any other value picks audio ones; it is also passed to the
     * list query.
     */
    private int type;

    public static TvTabFragment newInstance(int type) {
        TvTabFragment fragment = new TvTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // The listener reads pagerAdapter only when a page is selected, so it sees the list set in
        // onSuccess.
        pager.addOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                List<LiveInfoModel> tvInfoModels = pagerAdapter.getTvInfoModels();
                // Skips selections made before a list arrives or when the list is empty.
                if (null != tvInfoModels && tvInfoModels.size() > 0) {
                    LiveInfoModel liveInfoModel = tvInfoModels.get(i);
                    if (type == 0) {
                        postVideoPlayEvent(liveInfoModel.getName(), liveInfoModel.getVideoUrl(), liveInfoModel.getThumbUrl());
                    } else {
                        postMusicPlayEvent(liveInfoModel.get_id(), liveInfoModel.getName(), liveInfoModel.getRadioUrl(), liveInfoModel.getThumbUrl());
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        pagerAdapter = new TvTabPagerAdapter(getChildFragmentManager(), getActivity());
        return pagerAdapter;
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        resetStyle();
        // Read before queryTabs, because the query and both event choices depend on it.
        type = getArguments() != null ? getArguments().getInt("type") : 0;
        queryTabs();
    }


    private void queryTabs() {
        tvListApi = new TvNewListApi();
        tvListApi.setListener(new TvNewListApi.MastNoteListener() {
            @Override
            public void onSuccess(List<LiveInfoModel> listBeans) {
                // Creates a fresh adapter; setTvInfoModels comes before setAdapter so the first
                // count and titles come from this list.
                getPagerAdapter();
                pagerAdapter.setTvInfoModels(listBeans);
                pager.setAdapter(pagerAdapter);
                tab.setViewPager(pager);
                // The first channel is posted directly; a null or empty list posts nothing.
                LiveInfoModel liveInfoModel = listBeans != null && !listBeans.isEmpty() ? listBeans.get(0) : null;
                if (null != liveInfoModel) {
                    if (type == 0) {
                        postVideoPlayEvent(liveInfoModel.getName(), liveInfoModel.getVideoUrl(), liveInfoModel.getThumbUrl());
                    } else {
                        postMusicPlayEvent(liveInfoModel.get_id(), liveInfoModel.getName(), liveInfoModel.getRadioUrl(), liveInfoModel.getThumbUrl());
                    }
                }

            }
        });
        tvListApi.tvPlusQueryPage(type);
    }

    private void postVideoPlayEvent(String title, String url, String image) {
        TvVideoPlayEvent event = new TvVideoPlayEvent();
        event.title = title;
        event.url = url;
        event.image = image;
        EventBus.getDefault().post(event);
    }

    private void postMusicPlayEvent(String id, String title, String url, String image) {
        TvMusicPlayEvent event = new TvMusicPlayEvent();
        event.id = id;
        event.title = title;
        event.url = url;
        event.image = image;
        EventBus.getDefault().post(event);
    }

}
