/*
 * Turns the channel list into pager pages, choosing a fragment for each channel from its type,
 * remark and name. It also supplies the tab titles and page count. Special pages are built by
 * route path through ARouter, and any channel that matches no rule becomes a CommonListFragment.
 * HomeFragment fills the list through getChannelItems and setChannelItems right after creating the
 * adapter.
 */
package com.evterio.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.news.page.htmlcontent.WebViewFragment;
import com.evterio.news.page.list.CommonListFragment;

import java.util.ArrayList;
import java.util.List;

public class HomePagerAdapter extends BasePagerAdapter {

    private List<ChannelItem> channelItems;

    /**
     * Appends a non-empty list into an existing one; otherwise the given list itself becomes the
     * backing list. items must not be null.
     */
    public void setChannelItems(List<ChannelItem> items) {
        if (this.channelItems != null && items.size() != 0) {
            this.channelItems.addAll(items);
        } else {
            this.channelItems = items;
        }
    }

    /**
     * Creates an empty list on first use, so callers can clear or fill it before any data has
     * arrived.
     */
    public List<ChannelItem> getChannelItems() {
        if (channelItems == null) {
            channelItems = new ArrayList<>();
        }
        return channelItems;
    }

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    protected Fragment getPage(int position) {
        ChannelItem item = channelItems.get(position);
        // Records the page index on the item itself.
        item.setPosition(position);
        // TV and radio channels share one route and differ only in the type argument: 0 for TV, 1
        // for radio.
        if (TypeConsts.TV_TYPE.equals(item.getType())) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            Fragment tvFragment = (Fragment) ARouter.getInstance().build("/news/WatchTvFragment").with(bundle).navigation();
            Log.e("TAG", "----" + tvFragment);
            return tvFragment;
        } else if (TypeConsts.RADIO_TYPE.equals(item.getType())) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            Fragment tvFragment = (Fragment) ARouter.getInstance().build("/news/WatchTvFragment").with(bundle).navigation();
            return tvFragment;
        } else if (TypeConsts.OUT_URL_TYPE.equals(item.getType()) || TypeConsts.SITE_LINK_TYPE.equals(item.getType())) {
            return WebViewFragment.newInstance(item.getOuterUrl());
        } else if (!TextUtils.isEmpty(item.getRemark()) && item.getRemark().contains("quan")) {
            String[] strings = item.getRemark().split("\\+");
            // Java's split drops trailing empty strings, so a remark like a+b+c+ gives three parts
            // and takes the three-part branch. strings[3] can only be empty here when more parts
            // follow, as in a+b+c++d.
            if (strings != null && strings.length >= 4) {

                // Without a circle id the seeding-master page receives the channel name; with one,
                // the new master page receives the circle id instead.
                if (TextUtils.isEmpty(strings[3])) {
                    Bundle bundle = new Bundle();
                    bundle.putString("MODULE_NAME", item.getName());//频道名称
                    bundle.putString("MODULE_NAME_PINYIN", strings[0]);//频道英文名
                    // Each tab label is padded with seven spaces on both sides.
                    bundle.putString("FIRST_TAB", "       " + strings[1] + "       ");//第一个tab位置显示文字
                    bundle.putString("SECOND_TAB", "       " + strings[2] + "       ");//第二个tab位置显示文字
                    Fragment masterFragment = (Fragment) ARouter.getInstance().build("/seedingmaster/SeedingMasterHomeFragment").with(bundle).navigation();
                    return masterFragment;
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("CIRCLE_ID", strings[3]);    //圈ID
                    bundle.putString("MODULE_NAME_PINYIN", strings[0]);//频道英文名
                    bundle.putString("FIRST_TAB", "       " + strings[1] + "       ");//第一个tab位置显示文字
                    bundle.putString("SECOND_TAB", "       " + strings[2] + "       ");//第二个tab位置显示文字
                    Fragment masterFragment = (Fragment) ARouter.getInstance().build("/seedingmaster/NewMasterHomeFragment").with(bundle).navigation();
                    return masterFragment;
                }

            } else if (strings != null && strings.length == 3) {
                Bundle bundle = new Bundle();
                bundle.putString("MODULE_NAME", item.getName());//频道名称
                bundle.putString("MODULE_NAME_PINYIN", strings[0]);//频道英文名
                bundle.putString("FIRST_TAB", "       " + strings[1] + "       ");//第一个tab位置显示文字
                bundle.putString("SECOND_TAB", "       " + strings[2] + "       ");//第二个tab位置显示文字
                Fragment masterFragment = (Fragment) ARouter.getInstance().build("/seedingmaster/SeedingMasterHomeFragment").with(bundle).navigation();
                return masterFragment;
            }

        } else if ("关注".equals(item.getName())) {
            // The channel named 关注 gets the focus page, with no arguments.
            Fragment fragment = (Fragment) ARouter.getInstance().build("/medianum/FocusFragment").navigation();
            return fragment;
        }

        // Default page for every channel that no rule above returned for, including quan remarks
        // that split into fewer than three parts.
        return CommonListFragment.newInstance(channelItems.get(position), position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns a blank title when the list or the item is null.
        return channelItems != null ? (channelItems.get(position) != null ? channelItems.get(position).getName() : "") : "";
    }

    @Override
    public int getCount() {
        return channelItems == null ? 0 : channelItems.size();
    }
}
