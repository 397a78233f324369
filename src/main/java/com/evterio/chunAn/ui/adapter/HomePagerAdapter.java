/*
 * Feeds the pager from a replaceable array: setFragments swaps the array and tells the pager to
 * refresh, and getItem and getCount read it directly, so a position must stay below its length.
 */
package com.evterio.chunAn.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of the home screen, one fragment each, in the order given.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {
    /**
     * Starts empty, so getCount is 0 until setFragments is called.
     */
    private Fragment[] fragments = new Fragment[0];

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(Fragment[] fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
