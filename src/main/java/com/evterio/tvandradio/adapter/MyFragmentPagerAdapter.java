/*
 * State-saving pager adapter that picks each page from the name of the ChannelItem at that index.
 * "电视" gives a LiveTvFragment for "tv", "广播" gives a LiveRadioFragment for "radio", and any other
 * name gives an empty Fragment. The list is held by reference, so the caller's later changes to it
 * appear in the next count or title lookup.
 */
package com.evterio.tvandradio.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.tvandradio.radio.LiveRadioFragment;
import com.evterio.tvandradio.tv.LiveTvFragment;

import java.util.ArrayList;

public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
  
  /**
   * Held by reference and shared with whoever built the adapter, not copied.
   */
  private ArrayList<ChannelItem> list;
private Activity context;

public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<ChannelItem> list, Activity context) {  
        super(fm);  
       this.list=list;
       this.context=context;
    }  
  
    @Override
    public Fragment getItem(int arg0) {  
        Fragment f = null;

		// The page type depends only on an exact match of the display name string.
		if ("电视".equals(list.get(arg0).getName())) {
			ChannelItem tv=new ChannelItem();
			tv.setName("电视");
			f=LiveTvFragment.newInstance("tv");
		}else if ("广播".equals(list.get(arg0).getName())) {
			ChannelItem radio=new ChannelItem();
						radio.setName("广播");
			f=LiveRadioFragment.newInstance("radio");
		}else {
			f=new Fragment();
		}
        
        return f;  
    }  

    
    @Override  
    public int getCount() {  

        return list.size();  
    }  
  
    @Override  
    public CharSequence getPageTitle(int position) {  
        if (list == null || list.size() <= 0) {  
            return "";  

        }  

        return list.get(position).getName();  
    }  
  
    @Override  
    public int getItemPosition(Object object) {  
        // POSITION_NONE makes the pager drop and recreate every page whenever notifyDataSetChanged
        // is called.
        return POSITION_NONE;  
    }  

}
