/*
 * Binds NewsInfo items to fixed-size thumbnail cells, loading each picture with a placeholder. The
 * play icon is shown unless the item's state is "select". Cells are inflated once and then reused
 * through a ViewHolder stored in the view tag.
 */
package com.evterio.chunAn.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.chunAn.R;
import com.evterio.chunAn.entity.NewsInfo;
import com.evterio.chunAn.utls.UtilsTools;

import java.util.ArrayList;

/**
 * 首页适配器
 * 
 */
public class HorizonalChannelAdapter extends BaseAdapter {

	private String thumbnail;

	private Context mContext;

	ArrayList<NewsInfo> mDadaList;

	protected LayoutInflater mInflater;

	int screenWith;

	int padding;

	public HorizonalChannelAdapter(Context mActivity,
			ArrayList<NewsInfo> mDataJson) {

		mContext = mActivity;

		mDadaList = mDataJson;

		// Screen width is read once here, and every cell size derives from it.
		screenWith = UtilsTools.getwidth(mActivity);

		padding = UtilsTools.dip2px(mActivity, 10);

		mInflater = LayoutInflater.from(mContext);

	}

	@Override
	public int getCount() {
		return mDadaList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDadaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int index = position;
		ViewHolder viewHolder;
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.fragment_live_channel_item, null);

			viewHolder = new ViewHolder();

			viewHolder.mBigPicShow = convertView.findViewById(R.id.pic_big);

			viewHolder.mIcon = convertView.findViewById(R.id.video_icon);

			// Width is screen width divided by 2.8, and height is about 56% of that; a 1080-pixel
			// screen gives 385 by 216 after the int casts. The params are set only at inflation,
			// since a reused cell keeps them.
			int width = (int) (screenWith / 2.8);

			int height = (int) (width * 0.5629);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					width, height);

			viewHolder.mBigPicShow.setLayoutParams(params);

			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		RequestOptions options = new RequestOptions();
		options.placeholder(R.drawable.default_img).diskCacheStrategy(DiskCacheStrategy.RESOURCE);

		Glide.with(mContext).load(mDadaList.get(index).getPicUrl())
				.apply(options)
				.into(viewHolder.mBigPicShow);

		// Visibility is set in both branches so a reused cell does not keep the previous item's
		// icon state. INVISIBLE keeps the icon's space in the layout.
		if (mDadaList.get(index).getState().equals("select")) {
			viewHolder.mIcon.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.mIcon.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	public class ViewHolder {

		ImageView mBigPicShow;

		ImageView mIcon;

	}

}
