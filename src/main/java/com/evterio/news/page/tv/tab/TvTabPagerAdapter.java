/*
 * Pager adapter over a list of channel models; it makes one TvContainerFragment per channel, keyed
 * by the channel id and titled by its name.
 */
package com.evterio.news.page.tv.tab;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.page.tv.container.TvContainerFragment;

import java.util.List;

public class TvTabPagerAdapter extends BasePagerAdapter {

    private Context context;
    private List<LiveInfoModel> tvInfoModels;

    public TvTabPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    public List<LiveInfoModel> getTvInfoModels() {
        return tvInfoModels;
    }

    public void setTvInfoModels(List<LiveInfoModel> tvInfoModels) {
        this.tvInfoModels = tvInfoModels;
    }

    @Override
    protected Fragment getPage(int position) {
        LiveInfoModel liveInfoModel = tvInfoModels.get(position);
        String id = liveInfoModel != null ? liveInfoModel.get_id() :"";
        return TvContainerFragment.newInstance(id);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        LiveInfoModel liveInfoModel = tvInfoModels.get(position);
        return liveInfoModel == null ? "" : liveInfoModel.getName();
    }

    @Override
    public int getCount() {
        // A null list means no pages, so the pager stays empty until setTvInfoModels is called.
        return tvInfoModels == null ? 0 : tvInfoModels.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on a data change, so a
        // replaced list never shows through stale fragments.
        return  POSITION_NONE;
    }
}
