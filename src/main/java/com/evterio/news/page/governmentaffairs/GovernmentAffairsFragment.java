/*
 * Shows the service tab: a title bar styled by the app's main color, and below it a list for the
 * channel named "政务", looked up in a channel list that is fetched each time the view is created.
 * queryService parses the reply and hands the match to showList, which puts a CommonListFragment
 * into the container through the child fragment manager. The rest of the class pairs begin and end
 * analytics events for time spent on the page. These are driven by visibility hints and by resume
 * and pause, and isViewCreated stops hints that arrive before the view exists from sending events.
 */
package com.evterio.news.page.governmentaffairs;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.getui.MDEventManager;
import com.evterio.base.getui.MDKeys;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.news.R;
import com.evterio.news.model.TabResult;
import com.evterio.news.network.Api;
import com.evterio.news.page.list.CommonListFragment;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GovernmentAffairsFragment extends Fragment {

    /**
     * Set once in onViewCreated and never cleared; until then setUserVisibleHint, onResume and
     * onPause send no analytics event.
     */
    private boolean isViewCreated = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.news_fragment_government_affairs_layout, container, false);
        RelativeLayout relativeLayout = (RelativeLayout)root.findViewById(R.id.topLayout);
        relativeLayout.setBackgroundResource(R.drawable.base_top_title_bg);
        StatusBarUtil.immersive(getActivity());
        StatusBarUtil.darkMode(getActivity(), false);
        StatusBarUtil.setPaddingSmart(getActivity(), relativeLayout);
        Toolbar tb = (Toolbar) root.findViewById(R.id.toolbar);
        tb.setNavigationIcon(R.drawable.trans_bg);
        TextView mTitleTv = (TextView) root.findViewById(R.id.title);
        mTitleTv.setVisibility(View.VISIBLE);
        mTitleTv.setText("服务");
        // The title text is white when the main color mode is black, and blue otherwise.
        if (MainColorUtils.isBlack()){
            mTitleTv.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            mTitleTv.setTextColor(Color.parseColor("#1180D6"));
        }
        // The request starts each time the view is created, so a recreated view fetches the
        // channels again.
        queryService();
        return root;
    }

    private void queryService() {
        String url = Api.queryHidePage();
        DefaultHttpManager.getInstance().callForJsonData(1, url, null,
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        TabResult result = JSON.parseObject(response, TabResult.class);
                        Log.e("yzp", "success " + result);
                        ChannelItem servcieItem = null;
                        // A null result, a non-zero code or an empty list all leave the item null.
                        if (result != null && result.getCode() == 0 && result.getData() != null && result.getData().size() > 0) {
                            List<ChannelItem> citems = result.getData();
                            if (citems != null && citems.size() > 0) {
                                // The loop doesn't stop at a match, so if two channels share the
                                // name, the later one is shown.
                                for (ChannelItem item : citems) {
                                    if ("政务".equals(item.getName())) {
                                        servcieItem = item;
                                    }
                                }
                            }
                        }
                        // This is called even when nothing matched; showList then falls back to an
                        // empty item.
                        showList(servcieItem);
                    }

                    @Override
                    public void onResponseError(Throwable error) {
                        // Failures are only printed, and no list is put into the container.
                        error.printStackTrace();
                    }
                });
    }

    private void showList(ChannelItem item) {
        // The answer may come after the page has left.
        if (!isAdded()) {
            return;
        }
        if (item == null) {
            // An empty item still yields a list fragment, so a reply without the channel still
            // fills the container.
            item = new ChannelItem();
        }
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // A list kept from an earlier view of this page is replaced, not covered.
        transaction.replace(R.id.container, CommonListFragment.newInstance(item, 0));
        // This allows the commit even after the host has saved its state, since the reply can
        // arrive late; the transaction may then be lost rather than throwing.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before onViewCreated are ignored.
        if (isViewCreated) {
            if (isVisibleToUser) {
                addPageStartMD();
            } else {
                addPageEndMD();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume and pause only count while this page is the visible one, so a hidden page that is
        // kept alive logs no time.
        if (isViewCreated && getUserVisibleHint()) {
            addPageStartMD();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isViewCreated && getUserVisibleHint()) {
            addPageEndMD();
        }
    }

    private void addPageStartMD() {
        HashMap<String,String> map = new HashMap<>();
        map.put(MDKeys.Event_Name, "服务页停留时长");
        map.put(MDKeys.Page_Type, "服务");
        // This uses the same event id and fields as addPageEndMD, which lets the two calls mark
        // the start and end of one stay.
        MDEventManager.setBeginEvent("APS0007", map);
    }

    private void addPageEndMD() {
        HashMap<String,String> map = new HashMap<>();
        map.put(MDKeys.Event_Name, "服务页停留时长");
        map.put(MDKeys.Page_Type, "服务");
        MDEventManager.setEndEvent("APS0007", map);
    }
}
