/*
 * Pager adapter over TvTabModel tabs, with each page titled by the tab's item name. Page 0 is a
 * TvContainerFragment for that tab's item id, and every later page is a ChangeTvListFragment for
 * its tab id and item id. The list starts empty and setTabModels swaps in the caller's list by
 * reference. POSITION_NONE makes the pager rebuild its pages after a data change is reported.
 */
package com.evterio.tvandradio.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.tvandradio.container.TvContainerFragment;
import com.evterio.tvandradio.model.TvTabModel;
import com.evterio.tvandradio.tv.ChangeTvListFragment;

import java.util.ArrayList;
import java.util.List;

public class TvTabPagerAdapter extends BasePagerAdapter {

    private Context context;
    private List<TvTabModel> tvTabModelList;

    public TvTabPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        tvTabModelList = new ArrayList<>();
    }

    @Override
    protected Fragment getPage(int position) {

        TvTabModel tabModel = tvTabModelList.get(position);
        // The page type is chosen by index alone, so whichever model comes first gets the
        // container page.
        if(position == 0) {
            return TvContainerFragment.newInstance(tabModel.getItemId());
        } else {
            return ChangeTvListFragment.newInstance(tabModel.getTabId(), tabModel.getItemId());
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tvTabModelList.get(position).getItemName();
    }

    @Override
    public int getCount() {
        return tvTabModelList.size();
    }

    public void setTabModels(List<TvTabModel> tvTabModelList) {
        // The list must be non-null, since getCount and getPageTitle use it without a check; the
        // caller must call notifyDataSetChanged afterwards.
        this.tvTabModelList = tvTabModelList;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
