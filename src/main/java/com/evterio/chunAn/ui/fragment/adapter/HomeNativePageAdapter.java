/*
 * Supplies the home screen's channel pages to a ViewPager, one page per ChannelItem, with page
 * titles taken from channel names. getItem creates each page's fragment. The first position always
 * gets a PageViewTabFragment built from the five config strings, and later positions are chosen by
 * channel URL. instantiateItem swaps in a freshly built fragment under the same tag whenever a
 * channel's mode is "change", so such a page is rebuilt each time it is instantiated.
 */
package com.evterio.chunAn.ui.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.evterio.chunAn.entity.ChannelItem;
import com.evterio.chunAn.ui.fragment.first.FirstTabFragment;
import com.evterio.chunAn.ui.fragment.nativeHome.PageViewTabFragment;
import com.evterio.chunAn.ui.fragment.nativeHome.PageViewTabNormalFragment;
import com.evterio.chunAn.ui.fragment.second.VideoLiveTabFragment;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

public class HomeNativePageAdapter extends FragmentPagerAdapter {

	FragmentManager fm;
	private ArrayList<ChannelItem> mLanmuList;

	private String newsConfig; 	  // 第一个版面：新闻（综合） 数据获取
	private String lunboConfig;   // 第一个版面：轮播新闻
	private String noticeConfig;  // 第一个版面：公告
	private String behaviorConfig;// 第一个版面：行为

	private String specialConfig; // 专题


	public HomeNativePageAdapter(FragmentManager fm,
								 ArrayList<ChannelItem> mLanmuList,
								 String newsConfig,
								 String lunboConfig,
								 String noticeConfig,
								 String behaviorConfig,
								 String specialConfig) {
		super(fm);
		this.fm = fm;
		this.mLanmuList = mLanmuList;

		this.newsConfig     = newsConfig;
		this.lunboConfig    = lunboConfig;
		this.noticeConfig   = noticeConfig;
		this.behaviorConfig = behaviorConfig;

		this.specialConfig  = specialConfig;
	}

	// 得到每个页面
	@Override
	public Fragment getItem(int position) {

		SupportFragment fragment;
		// 修改第一个频道的数据
		if (position == 0) {
			fragment = PageViewTabFragment.newInstance(newsConfig,lunboConfig,noticeConfig,behaviorConfig,specialConfig);
		}

		// 其他频道的数据
		else {

			// Matched by exact URL: "special_list.html" gives a FirstTabFragment and
			// "live_list.html" a VideoLiveTabFragment. Any other URL gives a
			// PageViewTabNormalFragment keyed by the channel name.
			String tabUrl = mLanmuList.get(position).getUrl();
			// 专题  special_list.html
			if (tabUrl.equals("special_list.html")) {
				fragment = FirstTabFragment.newInstance();
			} else {
				// 直播 live_list.html
				if (tabUrl.equals("live_list.html")) {
					fragment = VideoLiveTabFragment.newInstance();
				} else {
					// 其他的
					fragment = PageViewTabNormalFragment.newInstance(mLanmuList.get(position).getName());
				}
			}
		}

		return fragment;
	}

	/**
	 * 刷新指定的频道
	 * @param container
	 * @param position
	 * @return
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// The superclass returns the fragment already held under this position's tag, or creates
		// one through getItem.
		Fragment fragment = (Fragment) super.instantiateItem(container, position);

		String fragmentTag = fragment.getTag();

		// The mode is read from the channel at this position, including position 0, even though
		// page 0's fragment type never depends on its URL.
		if (mLanmuList.get(position).getMode().equals("change")) {//changeFragment

			FragmentTransaction ft = fm.beginTransaction();
			ft.remove(fragment);

			// 第一个页面 重新获取数据并且显示
			if (position == 0) {
				fragment = PageViewTabFragment.newInstance(newsConfig,lunboConfig,noticeConfig,behaviorConfig,specialConfig);
			}

			// 其他频道的数据
			else {
				String tabUrl = mLanmuList.get(position).getUrl();
				if (tabUrl.equals("special_list.html")) {
					fragment = FirstTabFragment.newInstance();
				}else{
					if (tabUrl.equals("live_list.html")){
						fragment = VideoLiveTabFragment.newInstance();
					}
					else{
						fragment = PageViewTabNormalFragment.newInstance(mLanmuList.get(position).getName());
					}
				}
			}

			// Reusing the old fragment's tag lets the superclass find the replacement on its next
			// lookup for this position.
			ft.add(container.getId(), fragment, fragmentTag);
			ft.attach(fragment);
			ft.commit();
		}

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
