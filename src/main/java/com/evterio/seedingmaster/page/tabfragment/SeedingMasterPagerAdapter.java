/*
 * Supplies one fragment per TabInfo, along with that tab's title. The owner sets the tab list and
 * module names, and they are read whenever the pager asks for a page.
 */
package com.evterio.seedingmaster.page.tabfragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.seedingmaster.model.TabInfo;
import com.evterio.seedingmaster.page.circlehome.CircleHomeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the module page, one per tab: type 2 is the circle home, other types the module's
 * posts.
 */
public class SeedingMasterPagerAdapter extends BasePagerAdapter {
    /**
     * Starts empty, so the pager sees zero pages until setTabInfos is called.
     */
    private List<TabInfo> tabInfos = new ArrayList<>();
    private String moduleName;
    private String moduleNamePinyin;

    public SeedingMasterPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setModuleName(String moduleName, String moduleNamePinyin) {
        this.moduleName = moduleName;
        // Must be set before post pages are built, because getPage copies these values into each
        // new post fragment.
        this.moduleNamePinyin = moduleNamePinyin;
    }

    public void setTabInfos(List<TabInfo> tabInfos) {
        // Replaces the list, and getCount and getPageTitle read from the new one from then on.
        this.tabInfos = tabInfos;
    }

    @Override
    protected Fragment getPage(int position) {
        // A type 2 tab becomes the circle home. Any other type value falls through to a post page.
        if (tabInfos.get(position).getType() == 2) {
            return new CircleHomeFragment();
        }
        return SeedingMasterPostFragment.newInstance(moduleName, moduleNamePinyin);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabInfos.get(position).getTitle();
    }

    @Override
    public int getCount() {
        return tabInfos.size();
    }
}
