/*
 * Adapts a list of NewsInfo entries into rows showing each publisher's avatar and name. getView
 * reuses rows through a ViewHolder kept in the row's tag, so findViewById runs only when a row is
 * first inflated. The isSelf flag and the click listeners are stored through the constructor and
 * setters. The list is held by reference, so changes the caller makes to it show after
 * notifyDataSetChanged.
 */
package com.evterio.chunAn.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.chunAn.R;
import com.evterio.chunAn.entity.NewsInfo;
import com.evterio.chunAn.ui.view.RoundImageView;
import com.evterio.chunAn.utls.UtilsTools;

import java.util.ArrayList;

public class CircleSearchUserAdapter extends BaseAdapter {
    /**
     * 打印Log的TAG
     */
    private String TAG = "HomeCircleAdapter";
    private boolean isSelf = false;
    /**
     * 布局填充器
     */
    protected LayoutInflater mInflater;
    private Context mContext;
    private onItemHeadClickListener mOnItemHeadClickListener;
    private ArrayList<NewsInfo> mMessageList;
    private int videoWidth;
    private View.OnClickListener listener;

    public CircleSearchUserAdapter(Context mActivity, ArrayList<NewsInfo> mMessageList, boolean isSelf) {
        this.mContext = mActivity;
        this.mMessageList = mMessageList;
        this.isSelf = isSelf;
        mInflater = LayoutInflater.from(mContext);

        // Half of the width reported by UtilsTools.getwidth: 1080 gives 540.
        videoWidth = UtilsTools.getwidth(mContext) / 2;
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
        final NewsInfo mInfo = mMessageList.get(position);
        ViewHolder viewHolder = null;
        // A row is inflated and its views cached in the tag only when there is no view to recycle.
        // Recycled rows reuse the cached holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.circle_searchuser_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mName = (TextView) convertView.findViewById(R.id.user_name);
            viewHolder.mUserPic = (RoundImageView) convertView.findViewById(R.id.user_pic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String path = mInfo.getPublishHeadurl();
        // The avatar is loaded at 100 x 100 with the default head as placeholder. Every bind
        // starts a new load, so a recycled row shows the current item's image.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.febase_user_head).override(100);
        Glide.with(mContext).load(path).apply(options).into(viewHolder.mUserPic);


        viewHolder.mName.setText(mInfo.getPublishName());



        return convertView;
    }


    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the head-click callback given here.
     */
    public void setOnItemDeleteClickListener(onItemHeadClickListener mOnItemHeadClickListener) {
        this.mOnItemHeadClickListener = mOnItemHeadClickListener;
    }

    public class ViewHolder {
        RoundImageView mUserPic;

        TextView mName;


    }

    public interface onItemHeadClickListener {
        void onHeadClick(int pos);
    }

}
