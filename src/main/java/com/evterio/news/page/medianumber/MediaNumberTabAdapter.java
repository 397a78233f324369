/*
 * Supplies one list page per channel to a pager, with the tab title taken from each channel's
 * name. The owner fills the channel list through setChannelItems and must then call
 * notifyDataSetChanged so the pager and tabs pick up the new count.
 */
package com.evterio.news.page.medianumber;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.news.page.list.CommonListFragment;

import java.util.ArrayList;
import java.util.List;

public class MediaNumberTabAdapter extends BasePagerAdapter {

    public MediaNumberTabAdapter(FragmentManager fm) {
        super(fm);
    }

    private List<ChannelItem> channelItems;

    /**
     * Appends when a list is already held and the new one has items. Otherwise it replaces the
     * held list, so passing an empty list clears the pages.
     */
    public void setChannelItems(List<ChannelItem> channelItems) {
        if(this.channelItems != null && channelItems.size() != 0){
            this.channelItems.addAll(channelItems);
        }else{
            this.channelItems = channelItems;
        }
    }

    /**
     * Creates an empty list on first access, so callers can add to it directly.
     */
    public List<ChannelItem> getChannelItems(){
        if(channelItems == null){
            channelItems = new ArrayList<>();
        }
        return channelItems;
    }

    @Override
    protected Fragment getPage(int position) {
        return CommonListFragment.newInstance(channelItems.get(position), position);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Returns an empty title when there is no list or the entry at that position is null.
        return channelItems != null && channelItems.get(position) != null ?
                channelItems.get(position).getName(): "";
    }

    @Override
    public int getCount() {
        return channelItems == null ? 0 : channelItems.size();
    }
}
