/*
 * Binds NewsInfo items to live-type grid cells that show a picture, a title, a formatted
 * participant count and a state text. Each cell reuses its child views through a ViewHolder kept
 * in the view tag. Every bind rewrites all four fields, so a recycled cell shows only the current
 * item.
 */
package com.evterio.chunAn.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.chunAn.R;
import com.evterio.chunAn.entity.NewsInfo;
import com.evterio.chunAn.ui.view.MyRatioImageView;
import com.evterio.chunAn.utls.UtilsTools;

import java.util.ArrayList;

public class HorizonalGridAdapter extends BaseAdapter {

	private Context mContext;

	private ArrayList<NewsInfo> mMessageList;

	protected LayoutInflater mInflater;

	public HorizonalGridAdapter(Context mActivity,
			ArrayList<NewsInfo> mMessageList) {

		this.mContext = mActivity;
		this.mMessageList = mMessageList;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * The count is the list's full size; nothing in this class limits it.
	 */
	@Override
	public int getCount() {

		// One cell per live item, as many as the strip's grid is sized for.
		return mMessageList.size();
	}

	@Override
	public Object getItem(int position) {

		return mMessageList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final NewsInfo mInfo = mMessageList.get(position);

		ViewHolder viewHolder;

		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.home_livetype_item, null);

			viewHolder = new ViewHolder();

			viewHolder.mTitle = convertView.findViewById(R.id.title);

			viewHolder.mState = convertView.findViewById(R.id.state);
			
			viewHolder.mHotNum = convertView.findViewById(R.id.hotnum);//热门
			
			viewHolder.mBigPicShow = convertView.findViewById(R.id.pic_big);

			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		//图片URL
		String path = mInfo.getPicUrl();

		RequestOptions options = new RequestOptions();
		// The placeholder shows until Glide finishes loading, and disk caching keeps the
		// transformed resource rather than the source data.
		options.placeholder(R.drawable.default_img).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
		
		Glide.with(mContext).load(path)
				.apply(options)
				.into(viewHolder.mBigPicShow);

		viewHolder.mTitle.setText(mInfo.getTitle());

		// The hot number is formatted by UtilsTools.NumberFormatToString and followed by the
		// literal "人参与".
		String number = UtilsTools.NumberFormatToString(mInfo.getHotNum());

		viewHolder.mHotNum.setText(number+"人参与");

		viewHolder.mState.setText(mInfo.getState());

		viewHolder.mTitle.setText(mInfo.getTitle());

		return convertView;
	}

	public class ViewHolder {

		MyRatioImageView mBigPicShow;

		TextView mTitle, mState,mHotNum;
	}

}
