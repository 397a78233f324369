/*
 * Fills message rows from a NewsInfo list with the view-holder pattern. When a row is first
 * inflated, its three views are looked up once and stored in the row's tag. Every later bind reads
 * that holder back and only resets the head picture, the name and the text.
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

import java.util.ArrayList;

/**
 * ListView adapter for the user's messages: sender head (picUrl), sender name (title) and the
 * message text (context) of each NewsInfo.
 */
public class MessageAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<NewsInfo> mMessageList;

    public MessageAdapter(Context context, ArrayList<NewsInfo> mMessageList) {
        this.mContext = context;
        this.mMessageList = mMessageList;
        mInflater = LayoutInflater.from(context);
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
        ViewHolder viewHolder;
        // A null convertView means a new row. A recycled row already carries the ViewHolder set in
        // this branch, so the cast in the else branch relies on every row being made here.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.message_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mUserPic = (RoundImageView) convertView.findViewById(R.id.user_pic);
            viewHolder.mName = (TextView) convertView.findViewById(R.id.user_name);
            viewHolder.mContent = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RequestOptions options = new RequestOptions();
        // override(100) asks Glide for a 100 by 100 pixel image, which keeps the decoded head
        // picture small; the placeholder shows until it arrives.
        options.placeholder(R.drawable.febase_user_head).override(100);
        Glide.with(mContext).load(mInfo.getPicUrl()).apply(options).into(viewHolder.mUserPic);
        viewHolder.mName.setText(mInfo.getTitle());
        viewHolder.mContent.setText(mInfo.getContext());
        return convertView;
    }

    /**
     * Holds a row's views so findViewById runs once per inflated row instead of on every bind.
     */
    public class ViewHolder {
        RoundImageView mUserPic;
        TextView mName;
        TextView mContent;
    }
}
