/*
 * Pager adapter that turns the filtered channel list into one page and one tab title per channel.
 * The fragment fills it through setChannelItems and then notifies it. getPage picks a web,
 * live-list or common-list fragment from each item's type and name.
 */
package com.evterio.news.page.videos;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.news.page.htmlcontent.WebViewFragment;
import com.evterio.news.page.list.CommonListFragment;
import com.evterio.news.page.livelist.LiveListFragment;

import java.util.ArrayList;
import java.util.List;

public class SecondVideoTabAdapter extends BasePagerAdapter {


    private List<ChannelItem> channelItems;

    public SecondVideoTabAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Appends when a list already exists and the new one has items. Otherwise it stores the given
     * list itself, not a copy, so an empty list replaces the current one. Duplicates are not
     * filtered: a second call with the same two channels gives four pages.
     */
    public void setChannelItems(List<ChannelItem> items) {
        if (this.channelItems != null && items.size() != 0) {
            this.channelItems.addAll(items);
        } else {
            this.channelItems = items;
        }
    }

    /**
     * Lazily creates an empty list so this getter never returns null.
     */
    public List<ChannelItem> getChannelItems() {
        if (channelItems == null){
            channelItems = new ArrayList<>();
        }
        return channelItems;
    }

    @Override
    protected Fragment getPage(int position) {
        ChannelItem channelItem = channelItems.get(position);
        channelItem.setPosition(position);
        // The type check runs before the name check, so a web-link item opens a WebViewFragment
        // even if it is named "淳直播".
        if ("sitelink".equals(channelItem.getType()) || "outerUrl".equals(channelItem.getType())) {
            return WebViewFragment.newInstance(channelItem.getOuterUrl());
        }
        if (channelItem.getName().equals("淳直播")){
            return LiveListFragment.newInstance(channelItem);
        }
        return CommonListFragment.newInstance(channelItems.get(position), position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null list or null item gives an empty title. "淳直播" is shown as "直播", and any other
        // name is shown as is.
        return channelItems == null || channelItems.get(position) == null ? "" :
                "淳直播".equals(channelItems.get(position).getName()) ? "直播": channelItems.get(position).getName();
    }

    @Override
    public int getCount() {
        return channelItems == null ? 0 : channelItems.size();
    }
}
