/*
 * Hosts a tab bar and a pager whose pages are channel lists. The channels come from one network
 * request made when the view is built. The response is parsed as JSON, and only channels whose
 * names match the five listed in the request's comment are kept, in server order. They are handed
 * to the adapter, and a data-change notification rebuilds both the pager and the tabs. A failed
 * request only prints the error, which leaves the pager with no pages.
 */
package com.evterio.news.page.medianumber;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.news.R;
import com.evterio.news.model.TabResult;
import com.evterio.news.network.Api;

import java.util.ArrayList;
import java.util.List;

public class MediaNumberTabFragment extends Fragment {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private MediaNumberTabAdapter adapter;
    private LinearLayout topLayout;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.news_fragment_medianumber_tab_layout, container, false);
        initViews(ret);
        return ret;
    }

    private void initViews(View view){
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        topLayout = (LinearLayout) view.findViewById(R.id.topLayout);
        // The dark theme gets white tab text, with the unselected tabs drawn at partial opacity.
        if (MainColorUtils.isBlack()){
            tabLayout.setTabTextColors(Color.parseColor("#99FFFFFF"), Color.parseColor("#FFFFFF"));
        }
        // The adapter must exist before requestTab runs, because the response callback writes into
        // it. setupWithViewPager then lets the tabs follow the adapter's pages and titles.
        adapter = new MediaNumberTabAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        requestTab();
        topLayout.setBackgroundResource(R.drawable.base_top_title_bg);

        // Makes the status bar immersive, then pads the top bar so its content is not drawn under
        // it.
        StatusBarUtil.immersive(getActivity());
        StatusBarUtil.setPaddingSmart(getActivity(),topLayout);
    }


    /**
     * 请求频道列表，只保留乡镇、部门、社区、商会、企业这几个频道
     */
    private void requestTab() {
        String url = Api.queryHidePage();
        DefaultHttpManager.getInstance().callForJsonData(1, url,
                null, new DefaultHttpCallback<String>() {

                    @Override
                    public void handleResponse(String s) {
                        TabResult tabResult = JSON.parseObject(s, TabResult.class);
                        Log.e("yzp","success "+tabResult);
                        // A code of 0 means success; any other code, or an empty data list, leaves
                        // the tabs unchanged.
                        if (tabResult != null && tabResult.getCode() == 0) {
                            if (tabResult.getData() != null && tabResult.getData().size() > 0) {
                                List<ChannelItem> channelItems = tabResult.getData();
                                List<ChannelItem> newChannelItems = new ArrayList<>();
                                if (channelItems != null && channelItems.size() > 0)
                                    for (ChannelItem item :channelItems){
                                        if ("乡镇".equals(item.getName()))
                                            newChannelItems.add(item);
                                        if ("部门".equals(item.getName()))
                                            newChannelItems.add(item);
                                        if ("社区".equals(item.getName()))
                                            newChannelItems.add(item);
                                        if ("商会".equals(item.getName()))
                                            newChannelItems.add(item);
                                        if ("企业".equals(item.getName()))
                                            newChannelItems.add(item);
                                    }
                                // On the first response the adapter holds no list, so the filtered
                                // list becomes its list. If the filter keeps nothing, the adapter
                                // receives an empty list.
                                adapter.setChannelItems(newChannelItems);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }


                    @Override
                    public void onResponseError(Throwable throwable) {
                        throwable.printStackTrace();
                    }

                });
    }
}
