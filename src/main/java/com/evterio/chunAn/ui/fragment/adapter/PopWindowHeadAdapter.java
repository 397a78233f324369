/*
 * Supplies the rows of a popup list: six fixed channel labels, each paired by index with an icon.
 * getView inflates a row only when the list has none to recycle, fixes its height at 40 dp, and
 * caches its two views in a ViewHolder tag. A recycled row is then only refilled with the label
 * and icon for its new position.
 */
package com.evterio.chunAn.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.chunAn.R;
import com.evterio.chunAn.utls.UtilsTools;

public class PopWindowHeadAdapter extends BaseAdapter{
	
	protected LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Parallel to drawa by index. getCount reads this array's length, so both arrays must keep the
	 * same length and order.
	 */
	private String[] name = {"淳安频道","大V频道","单位频道","商家频道","乡镇频道","村庄频道"};
	private int[] drawa = {R.drawable.channel_all,R.drawable.channel_vip,R.drawable.channel_danwei,
			R.drawable.channel_business,R.drawable.channel_town,R.drawable.channel_country};
    public PopWindowHeadAdapter(Context mActivity) {
        mContext = mActivity;
        mInflater = LayoutInflater.from(mContext);
    }

	@Override
	public int getCount() {
		return name.length;
	}

	@Override
	public Object getItem(int position) {
		return name[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			// The row is inflated without a parent, so the params from its layout file are not
			// applied; the next two lines set full width and a 40 dp height instead.
			convertView = mInflater.inflate(R.layout.item_popwindow,null);
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,UtilsTools.dip2px(mContext,40));
			convertView.setLayoutParams(param);
			viewHolder = new ViewHolder();
			viewHolder.mTitle = convertView.findViewById(R.id.tv_item_popupwindow);
			viewHolder.icon = convertView.findViewById(R.id.icon_pic);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.mTitle.setText(name[position]);
		viewHolder.icon.setImageResource(drawa[position]);
		return convertView;
	}
	

	public class ViewHolder{
		TextView mTitle;
		ImageView icon;
	}
}
