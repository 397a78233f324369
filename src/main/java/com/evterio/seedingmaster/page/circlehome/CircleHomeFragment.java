/*
 * Circle home screen: a header with search, "my circles" and a grid of recommended circles, above
 * a single-page ViewPager holding the new dynamics list. initData asks the presenter for the first
 * page of circles. queryCircleSuccess then either feeds the result to CircleHomeAdapter or hides
 * the grid and its divider. The child fragment can ask this screen to reload through
 * RefreshHomeData, and a double tap on the tab bar refreshes the child and re-expands the app bar.
 */
package com.evterio.seedingmaster.page.circlehome;

import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.ui.view.DoubleClickFrameLayout;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.CircleListInfo;
import com.evterio.seedingmaster.page.circlehome.newhotdynamic.CircleDetailsDynamicsActivity;
import com.evterio.seedingmaster.page.circlehome.newhotdynamic.CircleHomeNewDynamicsFragment;
import com.evterio.seedingmaster.page.circlehome.searchcircle.SearchOrMineCircleActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleHomeFragment extends BaseFragment<CircleHomePresenterImpl> implements CircleHomeConstant.CircleHomeView {
    private AppBarLayout appBarLayout;
    private RecyclerView rvRecomend;
    private CircleHomeAdapter adapter;
    private TextView tvMineMaster;
    private RelativeLayout rlSearch;
    private View viewLine;
    private DoubleClickFrameLayout flTab;
    private CircleHomeNewDynamicsFragment circleHomeNewDynamicsFragment;

    @Override
    public void queryCircleSuccess(List<CircleListInfo> list) {
        // Null and empty lists both hide the grid and divider without calling setDataList, so the
        // adapter keeps any earlier items while hidden.
        if (list == null || list.size() == 0) {
            rvRecomend.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        } else {
            rvRecomend.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            adapter.setDataList(list);
        }
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void showToast(String msg) {
    }

    private ViewPagerIndicator mTabLayout;
    private ViewPager mViewPager;

    /**
     * tab页
     */
    private final Fragment[] mFragments = new Fragment[1];

    @Override
    protected int getLayoutId() {
        return R.layout.sm_fragment_masterhome_layout;
    }

    @Override
    protected CircleHomePresenterImpl createPresenter() {
        return new CircleHomePresenterImpl();
    }

    @Override
    protected void initData() {

        // Requests page 1 with 8 circles, searching circleName with an empty keyValue, so the call
        // carries no search text. Eight matches the grid layout of seven circles plus the all tile
        // at position 7.
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", "1");
        params.put("pageNum", "8");
        params.put("keyWord", "circleName");
        params.put("keyValue", "");
        mPresenter.listAllOrSearchCircle(params);

    }

    @Override
    protected void initViews(View view) {
        RelativeLayout topLayout = (RelativeLayout) view.findViewById(R.id.topLayout);
        StatusBarUtil.darkMode(getActivity());
        StatusBarUtil.setPaddingSmart(getActivity(), topLayout);
        topLayout.setBackgroundResource(R.drawable.base_top_title_bg);
        flTab = (DoubleClickFrameLayout) view.findViewById(R.id.tb_layout);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appBarLayout);

        mTabLayout = (ViewPagerIndicator) view.findViewById(R.id.master_tablayout);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager_masterhome);
        rlSearch = view.findViewById(R.id.search_layout);
        tvMineMaster = view.findViewById(R.id.tv_mine_masters);
        if (MainColorUtils.isBlack()) {
            tvMineMaster.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            tvMineMaster.setTextColor(Color.parseColor("#1180D6"));
        }

        rvRecomend = view.findViewById(R.id.rv_recomend_masters);
        viewLine = view.findViewById(R.id.recomend_line);

        // The order matters: setListenter reads circleHomeNewDynamicsFragment, which initTabs
        // assigns. Run earlier, the refresh callback and the double-tap refresh would see null and
        // be skipped.
        setAdapter();
        initTabs();
        setListenter();
    }

    private void setAdapter() {
        // Four columns, so eight cells fill two rows.
        rvRecomend.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        adapter = new CircleHomeAdapter(getActivity());
        rvRecomend.setAdapter(adapter);
        adapter.setClickMasterItem(new CircleHomeAdapter.ClickMasterItem() {
            @Override
            public void clickItem(CircleListInfo info, boolean isTotal) {
                if (isTotal) {
                    SearchOrMineCircleActivity.launch(getActivity(), "全部圈子");
                } else {
                    CircleDetailsDynamicsActivity.launch(getActivity(), info.getCircleName(), info.get_id(), info.getCompanyId());
                }
            }
        });
    }

    private void initTabs() {
        // The child fragment is created only when the slot is empty, so a repeated initViews
        // reuses the existing one instead of making a second.
        if (mFragments[0] == null) {
            circleHomeNewDynamicsFragment = CircleHomeNewDynamicsFragment.newInstance();
            mFragments[0] = circleHomeNewDynamicsFragment;

        }

        // The offscreen limit equals the page count, so every page stays alive when swiped away.
        mViewPager.setOffscreenPageLimit(mFragments.length);
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }
        });
        mTabLayout.setViewPager(mViewPager, 0);
    }

    private void setListenter() {
        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchOrMineCircleActivity.launch(getActivity(), "搜索圈子");
            }
        });
        tvMineMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Viewing one's own circles requires login; otherwise the login screen opens
                // instead.
                if (IService.getService(IUserData.class).isLogined()) {
                    SearchOrMineCircleActivity.launch(getActivity(), "我的圈子");
                } else {
                    Router.launchLoginActivity(getActivity());
                }
            }
        });
        // Whenever the child calls refreshData, initData runs again and the recommended grid is
        // requested anew.
        if (circleHomeNewDynamicsFragment != null) {
            circleHomeNewDynamicsFragment.setmRefreshHomeData(new CircleHomeNewDynamicsFragment.RefreshHomeData() {
                @Override
                public void refreshData() {
                    initData();
                }
            });
        }
        flTab.setClickDouble(new DoubleClickFrameLayout.ClickDouble() {
            @Override
            public void onClickDouble() {
                // Refreshes the child list and snaps the collapsing header back open.
                if (circleHomeNewDynamicsFragment != null) {
                    circleHomeNewDynamicsFragment.clickTabRefreshData();
                    scrollToTop();
                }
            }
        });

    }


    /**
     * 展开多列表顶部
     */
    public void scrollToTop() {
        // Sets the AppBarLayout behavior offset to 0, the fully expanded position. If the layout
        // has no AppBarLayout.Behavior, nothing changes.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout
                .getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset(0);
        }
    }

}
