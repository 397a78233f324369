/*
 * Supplies the video section's channel pages to a ViewPager, picking each page's fragment from the
 * channel's mode string and titling pages with channel names. instantiateItem only delegates to
 * the superclass.
 */
package com.evterio.chunAn.ui.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.evterio.chunAn.entity.ChannelItem;
import com.evterio.chunAn.ui.fragment.nativeHome.PageViewTabNormalFragment;
import com.evterio.chunAn.ui.fragment.second.BroadcastTabFragmentNew;
import com.evterio.chunAn.ui.fragment.second.VideoLiveTabFragment;
import com.evterio.chunAn.ui.fragment.third.ShortVideoTabFragment;

import java.util.ArrayList;

public class HomeVideoPageAdapter extends FragmentPagerAdapter {

	FragmentManager fm;
	private ArrayList<ChannelItem> mLanmuList;

	/**
	 * These values are matched exactly against ChannelItem.getMode() in getItem.
	 */
	public static String TYPE_LIVE = "TYPE_LIVE";// 直播
	public static String TYPE_SHORTVIDEO = "TYPE_SHORTVIDEO";// 短视频
	public static String TYPE_BROADCAST = "TYPE_BROADCAST";// 广播

	public HomeVideoPageAdapter(FragmentManager fm,
			ArrayList<ChannelItem> mLanmuList) {
		super(fm);
		this.fm = fm;
		this.mLanmuList = mLanmuList;
	}

	// 得到每个页面
	@Override
	public Fragment getItem(int position) {

		// TYPE_LIVE gives a VideoLiveTabFragment and TYPE_SHORTVIDEO a ShortVideoTabFragment with
		// the channel name. TYPE_BROADCAST gives a BroadcastTabFragmentNew, and any other mode a
		// PageViewTabNormalFragment with the channel name.
		return mLanmuList.get(position).getMode().equals(TYPE_LIVE) ? VideoLiveTabFragment
				.newInstance()
				: mLanmuList.get(position).getMode().equals(TYPE_SHORTVIDEO) ? ShortVideoTabFragment
						.newInstance(mLanmuList.get(position).getName())
						: mLanmuList.get(position).getMode()
								.equals(TYPE_BROADCAST) ? BroadcastTabFragmentNew
								.newInstance()
								: PageViewTabNormalFragment
										.newInstance(mLanmuList.get(position)
												.getName());
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		Fragment fragment = (Fragment) super.instantiateItem(container,
				position);

		return fragment;
	}

	@Override
	public int getCount() {
		return mLanmuList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mLanmuList.get(position).getName();
	}

}
