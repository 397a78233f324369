/*
 * Shows a topic as tabs over a pager: a total tab keyed by the topic id comes first, and the
 * sub-topics returned by TopicDetailsApi are appended after it. onPageInit reads the id from the
 * arguments that newInstance set, seeds the list, starts the request and copies each page
 * selection into RippleApi's tab position. The response callback builds a fresh TopicTabAdapter,
 * hands it the company id and the list, and then binds the pager and the tab strip to it. A click
 * on the state view's retry repeats the request.
 */
package com.evterio.news.page.topic;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.NoPreloadViewPager;
import android.view.View;

import com.evterio.base.RippleApi;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.news.model.SubSpecialBean;
import com.evterio.news.model.TopicInfoModel;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailTabFragment extends BaseTabFragment {

    /**
     * Argument key shared by newInstance, which writes the id, and onPageInit, which reads it
     * back.
     */
    private static final String TOPIC_ID = "TOPIC_ID";
    private String topicId;
    private String companyId;
    /**
     * Tabs in display order; index 0 is always the total tab from addTotalTab, and the adapter is
     * handed this same list reference.
     */
    private List<SubSpecialBean> specialBeanList;

    public TopicDetailTabFragment() {
    }

    public static TopicDetailTabFragment newInstance(String topicId) {
        TopicDetailTabFragment fragment = new TopicDetailTabFragment();
        Bundle args = new Bundle();
        args.putString(TOPIC_ID, topicId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        //获取专题Id
        topicId = getArguments().getString(TOPIC_ID);
        // Resets the shared tab position to the first page before any tab exists, matching
        // setCurrentItem(0) in the response handler.
        RippleApi.getInstance().setTabPosition(0);
        //设置TAB栏目
        addTotalTab();
        requestTab();
        pager.addOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //记录当前的tab 顺序
                RippleApi.getInstance().setTabPosition(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Hides the state view and sends the same request again; the list already built, including
        // the total tab, is kept.
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                stateFrameLayout.hideStateView();
                requestTab();
            }
        });
    }

    /**
     * Builds a new list holding only the total tab; it uses the topic id as its sub id, so its
     * page is keyed by the topic itself.
     */
    private void addTotalTab() {
        specialBeanList = new ArrayList<>();
        SubSpecialBean totalBean = new SubSpecialBean();
        totalBean.setSubName("全部");
        totalBean.setSubId(topicId);
        totalBean.setTotal(true);
        specialBeanList.add(totalBean);
    }

    private void requestTab() {
        // Passing true selects the topic-content URL; on a network error the listener is called
        // with null rather than skipped.
        new TopicDetailsApi(topicId).queryTopicContent(true, new TopicDetailsApi.TopicContentListener() {
            @Override
            public void getTopicDetails(TopicInfoModel topicContent) {
                // The response can arrive after the activity is gone. isDestroyed() exists only
                // from API 17, so older devices check only for a missing activity.
                if (getActivity() == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                        && getActivity().isDestroyed())) {
                    return;
                }
                // Runs on success and on error alike; with a null model only the total tab
                // remains, so the pager still gets one page.
                stateFrameLayout.hideStateView();
                if (topicContent != null) {
                    //记录公司ID
                    companyId = topicContent.getCompanyId();
                    if (topicContent.getSubSpecial() != null)
                        specialBeanList.addAll(topicContent.getSubSpecial());
                }
                // Example: no sub-topics leaves a size of 1, so the tab strip is hidden; one
                // sub-topic gives a size of 2 and shows it.
                if (specialBeanList.size() == 1) {
                    indecatorLayoutMain.setVisibility(View.GONE);
                } else {
                    indecatorLayoutMain.setVisibility(View.VISIBLE);
                }
                // Assigns a new adapter to mAdapter; the company id and the list are set before
                // setAdapter, so the first getPage calls already see them.
                getPagerAdapter();
                mAdapter.setCompanyId(companyId);
                mAdapter.setSpecialBeanList(specialBeanList);
                pager.setAdapter(mAdapter);
                // The tab strip takes its pages from the pager, so it is attached after the
                // adapter is set.
                tab.setViewPager(pager);
                pager.setCurrentItem(0);
            }
        });
    }

    /**
     * Set only by getPagerAdapter; it stays null until the first response arrives.
     */
    private TopicTabAdapter mAdapter;

    /**
     * Builds the adapter on the child fragment manager, so the tab pages belong to this fragment,
     * and keeps it in mAdapter for the response handler.
     */
    @Override
    protected BasePagerAdapter getPagerAdapter() {
        mAdapter = new TopicTabAdapter(getChildFragmentManager());
        return mAdapter;
    }
}
