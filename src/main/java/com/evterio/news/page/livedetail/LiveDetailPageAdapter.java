/*
 * Pager adapter for the live detail tabs that builds each page's fragment from the tab's title
 * text rather than from its position. Tabs come from setmTab, and all fragments share the live id.
 */
package com.evterio.news.page.livedetail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evterio.news.page.comment.CommentFragment;
import com.evterio.news.page.hotsell.HotSellFragment;
import com.evterio.news.page.imgtext.ImageTextFragment;
import com.evterio.news.page.preview.PreviewFragment;

import java.util.List;

public class LiveDetailPageAdapter extends FragmentPagerAdapter {
	private List<String> mTab;
	private String id;
	private boolean self;

	/**
	 * Must be called before the pager asks for titles, because getPageTitle reads mTab without a
	 * null check.
	 */
	public void setmTab(List<String> mTab) {
		this.mTab = mTab;
	}

	public LiveDetailPageAdapter(FragmentManager fm, String id) {
		super(fm);
		this.id = id;
	}

	@Override
	public Fragment getItem(int position) {
		// Example: a tab titled "热门评论" gives a CommentFragment, and any title not matched below
		// falls back to HotSellFragment.
		CharSequence item = getPageTitle(position);
		if ("看现场".equals(item) || "图文直播".equals(item)) {
			return ImageTextFragment.newInstance(id);
		} else if ("热门评论".equals(item)) {
			// self is read only when the fragment is created, and FragmentPagerAdapter reuses
			// fragments it already holds, so setSelf must run before the pages are built.
			return CommentFragment.newInstance(id, "request", self);
		} else if ("精彩回顾".equals(item)) {
			return PreviewFragment.newInstance(id);
		}
		else {
			return HotSellFragment.newInstance(id);
		}
	}

	@Override
	public int getCount() {
		return mTab == null ? 0 : mTab.size();
	}


	@Override
	public CharSequence getPageTitle(int position) {
		return mTab.get(position);
	}

	public void setSelf(boolean self) {
		this.self = self;
	}
}
