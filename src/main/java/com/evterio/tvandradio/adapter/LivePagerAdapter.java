/*
 * Pager adapter over a list of LiveTvItem entries, with one TvHomeFragment page per item, titled
 * by the item's name. setChannelItems either replaces or appends to the list. Because
 * getItemPosition returns POSITION_NONE, the pager rebuilds every page when the data set is
 * reported as changed.
 */
package com.evterio.tvandradio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evterio.base.business.model.LiveTvItem;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.tvandradio.detail.TvHomeFragment;

import java.util.ArrayList;
import java.util.List;

public class LivePagerAdapter extends BasePagerAdapter {
    /**
     * A null held list or an empty argument replaces the list; otherwise the items are appended,
     * e.g. 3 held plus 2 passed gives 5.
     */
    public void setChannelItems(List<LiveTvItem> channelItems) {
        if(this.channelItems == null || channelItems.size() == 0) {
            this.channelItems = channelItems;
        } else {
            this.channelItems.addAll(channelItems);
        }
    }

    private List<LiveTvItem> channelItems;
    /**
     * Creates an empty list on first use, so callers can add items to it directly before any set
     * call.
     */
    public List<LiveTvItem> getChannelItems() {
        if(this.channelItems == null) {
            this.channelItems = new ArrayList<>();
        }
        return this.channelItems;
    }

    public LivePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    protected Fragment getPage(int position) {
        // Stores the index on the item before building the page from its tab name, id and
        // position.
        LiveTvItem chItem = channelItems.get(position);
        chItem.setPosition(position);
        return TvHomeFragment.newInstance(chItem.getTabName(),chItem.get_id(),position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channelItems != null && channelItems.get(position) != null ?
                channelItems.get(position).getName() : "";
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return channelItems == null ? 0 : channelItems.size();
    }
}
