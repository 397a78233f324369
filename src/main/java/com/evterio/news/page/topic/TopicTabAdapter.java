/*
 * Pager adapter that turns each SubSpecialBean in the supplied list into a TopicListFragment and
 * caches it by sub id, so revisiting a position reuses the same fragment. On instantiate and
 * destroy, pages are shown and hidden through the fragment manager rather than removed.
 * getItemPosition makes the pager rebuild every item after a data change. setCompanyId and
 * setSpecialBeanList must be called before the pager asks for pages, because getPage reads both
 * when it creates a fragment.
 */
package com.evterio.news.page.topic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.news.model.SubSpecialBean;
import com.evterio.news.page.persontopic.TopicListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicTabAdapter extends BasePagerAdapter {
    /**
     * Cache keyed by sub id; two beans with the same sub id share one fragment.
     */
    private Map<String, Fragment> fragmentMap;

    private FragmentManager fm;
    private String companyId;

    public void setSpecialBeanList(List<SubSpecialBean> specialBeanList) {
        this.specialBeanList = specialBeanList;
    }

    private List<SubSpecialBean> specialBeanList;

    public TopicTabAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
        fragmentMap = new HashMap<>();
        specialBeanList = new ArrayList<>();
    }

    @Override
    protected Fragment getPage(int position) {
        // Positions past the end of the list get a blank placeholder fragment, which is not
        // cached.
        if (position >= specialBeanList.size()) {
            return new Fragment();
        }
        SubSpecialBean specialBean = specialBeanList.get(position);
        String subId = specialBean.getSubId();

        if (fragmentMap != null && fragmentMap.containsKey(subId)) {
            return fragmentMap.get(subId);
        }

        TopicListFragment topicListFragment;
        // With several tabs the sub name is passed as well; a single tab uses the shorter overload
        // without it.
        if (specialBeanList.size() > 1) {
            topicListFragment = TopicListFragment.newInstance(specialBean.getSubId(), companyId, specialBean.isTotal(), true, position, specialBean.getSubName());
        } else {
            topicListFragment = TopicListFragment.newInstance(specialBean.getSubId(), companyId, specialBean.isTotal(), true, position);
        }
        // The fragment keeps the companyId current at creation; a later setCompanyId does not
        // reach fragments already cached.
        fragmentMap.put(subId, topicListFragment);
        return topicListFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = specialBeanList == null ? "" : specialBeanList.get(position).getSubName();
        if (TextUtils.isEmpty(title)) {
            return "";
        } else {
            // Example: a 12-character name becomes its first 10 characters followed by "...",
            // while a name of 10 or fewer characters is returned unchanged.
            int max = 10;
            return title.length() > max ? title.substring(0, max) + "..." : title;
        }
    }

    @Override
    public int getCount() {
        return specialBeanList == null ? 0 : specialBeanList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object object = super.instantiateItem(container, position);
        // Shows the fragment again, since destroyItem only hid it earlier.
        fm.beginTransaction().show((Fragment) object).commitAllowingStateLoss();
        return object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Finds the fragment through getPage, which normally returns the cached one for this
        // position, and hides it instead of destroying it.
        Fragment f = getPage(position);
        fm.beginTransaction().hide(f).commitAllowingStateLoss();
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every item as changed whenever the data set changes.
        return POSITION_NONE;
    }
}
