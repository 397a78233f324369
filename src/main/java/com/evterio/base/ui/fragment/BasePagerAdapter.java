package com.evterio.base.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pager adapter of fragment pages: subclasses build the page for a position in getPage. Every
 * page is rebuilt on notifyDataSetChanged, so a changed channel list shows at once.
 */
public abstract class BasePagerAdapter extends FragmentStatePagerAdapter {

    public BasePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    protected abstract Fragment getPage(int position);

    @Override
    public Fragment getItem(int position) {
        return getPage(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
