/*
 * Shows a list of History entries as rows, each with a title, a time and an optional image loaded
 * through Glide. Each row is inflated once and its views are cached in a ViewHolder kept as the
 * row's tag.
 */
package com.evterio.chunAn.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.chunAn.R;
import com.evterio.chunAn.entity.History;
import com.evterio.chunAn.utls.CheckUtil;

import java.util.List;

public class HisAdapter extends BaseAdapter {

	private Context mContext;
	protected LayoutInflater mInflater;
	/**
	 * Public and held by reference, so the owner can change its contents directly and then notify
	 * the adapter to redraw.
	 */
	public List<History> allList;
	private int lastPosition = -1;

	public HisAdapter(Context mActivity, List<History> allList) {
		mContext = mActivity;
		this.allList = allList;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return allList.size();
	}

	@Override
	public Object getItem(int position) {
		return allList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final History mInfo = allList.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.fragment_tab_four_coll_item, null);
			viewHolder = new ViewHolder();
			viewHolder.newstime = convertView.findViewById(R.id.newstime);
			viewHolder.newstitle = convertView.findViewById(R.id.newstitle);
			viewHolder.imgid = convertView.findViewById(R.id.imgid);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.newstitle.setText(mInfo.getNewsTitle());
		viewHolder.newstime.setText(mInfo.getNewsTime());

		String path = mInfo.getImgUrl();
		// When the URL passes the check, the image view is shown and loaded. Otherwise it is
		// hidden with GONE, so a recycled row keeps neither the previous entry's picture nor an
		// empty gap.
		if (CheckUtil.checkNotNull(path)) {
			viewHolder.imgid.setVisibility(View.VISIBLE);
			RequestOptions options = new RequestOptions();
			// RESOURCE makes Glide cache the decoded, transformed image on disk rather than the
			// original download.
			options.placeholder(R.drawable.default_img)
					.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
			Glide.with(mContext)
					.load(path)
					.apply(options)
					.into(viewHolder.imgid);
		} else {
			viewHolder.imgid.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class ViewHolder {
		TextView newstitle;
		TextView newstime;
		ImageView imgid;
	}
}
