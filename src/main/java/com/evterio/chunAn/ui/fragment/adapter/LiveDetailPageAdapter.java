/*
 * Supplies the pages of a live detail pager: tab titles come from a copy of the caller's array,
 * and each page fragment is created for the given id.
 */
package com.evterio.chunAn.ui.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evterio.chunAn.ui.fragment.nativeHome.LiveCommentFragment;
import com.evterio.chunAn.ui.fragment.nativeHome.LivePicCommentFragment;
import com.evterio.chunAn.ui.fragment.nativeHome.LiveReviewFragment;

import java.util.Arrays;

public class LiveDetailPageAdapter extends FragmentPagerAdapter {

    private String[] mTab;
    private String id ;

    public LiveDetailPageAdapter (FragmentManager fm, String[] title, String ids) {
        super(fm);
        // Copied so later edits to the caller's array change neither tab titles nor count.
        mTab = Arrays.copyOf(title, title.length);
        this.id = ids;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 gives the picture-comment page, 1 the comment page, and any other the review
        // page, which takes no id.
        return position == 0 ? LivePicCommentFragment.newInstance(id)
                : position == 1 ? LiveCommentFragment.newInstance(id) : LiveReviewFragment.newInstance();

    }

    @Override
    public int getCount() {
        return mTab.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTab[position];
    }
}
