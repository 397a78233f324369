/*
 * Builds a two-tab home page locally from its fragment arguments instead of fetching the tabs, and
 * registers the page under an ARouter path. newInstance stores four strings. When the page
 * initialises, requestTab reads them and fills the adapter created in getPagerAdapter.
 * handleTabLocation centres and colours the tab indicator.
 */
package com.evterio.seedingmaster.page.tabfragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.TabInfo;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/seedingmaster/SeedingMasterHomeFragment")
public class SeedingMasterHomeFragment extends BaseTabFragment {
    public static final String MODULE_NAME = "MODULE_NAME";
    public static final String FIRST_TAB = "FIRST_TAB";
    public static final String SECOND_TAB = "SECOND_TAB";
    public static final String MODULE_NAME_PINYIN = "MODULE_NAME_PINYIN";

    private SeedingMasterPagerAdapter adapter;

    /**
     * Both tab titles become tab labels. The module name and its pinyin are passed to the adapter
     * as they are.
     */
    public static SeedingMasterHomeFragment newInstance(String moduleName, String moduleNamePinyin, String firstTab, String secondTab) {
        SeedingMasterHomeFragment seedingMasterHomeFragment = new SeedingMasterHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MODULE_NAME, moduleName);
        bundle.putString(FIRST_TAB, firstTab);
        bundle.putString(SECOND_TAB, secondTab);
        bundle.putString(MODULE_NAME_PINYIN,moduleNamePinyin);
        seedingMasterHomeFragment.setArguments(bundle);
        return seedingMasterHomeFragment;
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        adapter = new SeedingMasterPagerAdapter(getChildFragmentManager());
        return adapter;
    }

    /**
     * Reports the fragment as visible unconditionally, whatever hint the framework holds.
     */
    @Override
    public boolean getUserVisibleHint() {
        return true;
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        requestTab();
    }

    /**
     * Relies on adapter having been assigned by getPagerAdapter; otherwise the setter calls below
     * throw.
     */
    private void requestTab() {

        String firstItemName = getArguments().getString(MODULE_NAME);
        String firstTab = getArguments().getString(FIRST_TAB);
        String secondTab = getArguments().getString(SECOND_TAB);
        String moduleNamePinyin = getArguments().getString(MODULE_NAME_PINYIN);
        List<TabInfo> arr = new ArrayList<>();
        // Tab type 1 goes with firstTab and type 2 with secondTab. List order sets position, so
        // position 0 holds type 2.
        TabInfo info1 = new TabInfo();
        info1.setTitle(firstTab);
        info1.setType(1);

        TabInfo info2 = new TabInfo();
        info2.setTitle(secondTab);
        info2.setType(2);
        // the second tab is shown first
        arr.add(info2);
        arr.add(info1);

        adapter.setModuleName(firstItemName,moduleNamePinyin);
        adapter.setTabInfos(arr);
        // Makes the pager rebuild its pages from the new tab list.
        adapter.notifyDataSetChanged();

    }
    @Override
    public void handleTabLocation() {
        // The cast requires FrameLayout params. The indicator wraps its width, fills the height
        // and is centred horizontally.
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((FrameLayout.LayoutParams)layoutParams).gravity = Gravity.CENTER_HORIZONTAL;

        indecatorLayout.setLayoutParams(layoutParams);

        indecatorLayoutMain.setBackgroundColor(MainColorUtils.getMainColor(getActivity()));
        // Passes a fixed light-blue colour and the white resource to the base class's tab styling.
        changeTabStyle(Color.parseColor("#A8C1F7"), getActivity().getResources().getColor(R.color.white));

    }
}
