/*
 * Turns a NewsInfo list into grid cards, loading each picture through Glide and setting its title.
 * The list is kept by reference, and its size is the number of cells.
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
import com.evterio.chunAn.entity.NewsInfo;

import java.util.ArrayList;

/**
 * Cards of the district strip: one picture with its title per entry, as many as the strip's grid
 * is sized for.
 */
public class HorizonalQuxianGridAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<NewsInfo> mMessageList;
    protected LayoutInflater mInflater;

    public HorizonalQuxianGridAdapter(Context mActivity, ArrayList<NewsInfo> mMessageList) {
        mContext = mActivity;
        this.mMessageList = mMessageList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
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
        NewsInfo mInfo = mMessageList.get(position);
        if (convertView == null) {
            // Only a missing convertView is inflated; a recycled card keeps its views and is
            // filled again below.
            convertView = mInflater.inflate(R.layout.home_specialtype_item, null);
        }
        // New options are built on every bind. The default image shows while the picture loads,
        // and DiskCacheStrategy.RESOURCE keeps the decoded, resized image on disk rather than the
        // original download.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.default_img).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // Glide.with(mContext) ties the load to that context's lifecycle. Loading into an
        // ImageView replaces any earlier request on it, so a reused card does not show the picture
        // of its previous entry.
        Glide.with(mContext).load(mInfo.getPicUrl()).apply(options).into((ImageView) convertView.findViewById(R.id.pic_big));
        ((TextView) convertView.findViewById(R.id.title)).setText(mInfo.getTitle());
        return convertView;
    }
}
