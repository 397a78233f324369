/*
 * Feeds a grid of news cells, each a title over a picture loaded by Glide, from a list the caller
 * owns and the adapter reads in place. getCount caps the grid at five cells. getView builds each
 * cell through a ViewHolder kept in the view's tag, so recycled cells skip the view lookups.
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

import java.util.ArrayList;

public class HorizonalSpecialGridAdapter extends BaseAdapter {

    private ArrayList<NewsInfo> mMessageList;

    protected LayoutInflater mInflater;
    private Context mContext ;

    public HorizonalSpecialGridAdapter(Context mActivity, ArrayList<NewsInfo> mMessageList) {
        mContext =  mActivity;
        this.mMessageList = mMessageList;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * A null list gives 0 cells; otherwise the count is the smaller of five and the list size. A
     * list of 8 shows 5, a list of 3 shows 3, and positions past the fifth are never requested.
     */
    @Override
    public int getCount() {
        // shows at most five items
        return mMessageList == null ? 0 : Math.min(5, mMessageList.size());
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
        // A holder is built only when the grid supplies no recycled view; a recycled view brings
        // its holder back through getTag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_specialtype_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.title);
            viewHolder.mBigPicShow = (MyRatioImageView) convertView.findViewById(R.id.pic_big);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String path = mInfo.getPicUrl();
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.default_img)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // Glide shows default_img while loading and keeps the decoded image, not the source, in
        // its disk cache; loading into a recycled view replaces any request still pending for it.
        Glide.with(mContext).load(path).apply(options).into(viewHolder.mBigPicShow);
        viewHolder.mTitle.setText(mInfo.getTitle());
        return convertView;
    }

    public class ViewHolder {
        MyRatioImageView mBigPicShow;
        TextView mTitle;
    }

}
