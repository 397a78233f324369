/*
 * Fills a list of review entries, each a title, a date and an optional picture with a video icon.
 * getView inflates the news row layout and caches its views in a ViewHolder once per new view. On
 * every call it shows or hides the picture area by whether the entry has a URL, and colours the
 * title by the entry's selected flag. The list belongs to the caller and is read in place.
 */
package com.evterio.chunAn.ui.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.chunAn.R;
import com.evterio.chunAn.entity.ReviewInfo;
import com.evterio.chunAn.ui.view.RoundRectImageView;

import java.util.ArrayList;

public class PageViewReviewAdapter extends BaseAdapter {

    private ArrayList<ReviewInfo> mMessageList;

    protected LayoutInflater mInflater;
    private Context mContext ;
    private String TAG = "PageViewLiveAdapter";

    public PageViewReviewAdapter(Context mActivity, ArrayList<ReviewInfo> mMessageList) {
        mContext =  mActivity;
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
        final ReviewInfo mInfo = mMessageList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_news_list_newstype1_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mNewsTitle = (TextView) convertView.findViewById(R.id.title);
            viewHolder.mNewsTime = (TextView) convertView.findViewById(R.id.date);
            viewHolder.mNewsPic = (RoundRectImageView) convertView.findViewById(R.id.icon_pic);
            viewHolder.mVideoIcon = (ImageView) convertView.findViewById(R.id.icon_video);
            viewHolder.mPicLayout = (RelativeLayout) convertView.findViewById(R.id.pic_layout);

            // The hot icon is hidden once, at inflation, since no binding step changes it;
            // INVISIBLE keeps its space in the layout.
            convertView.findViewById(R.id.icon_hot).setVisibility(View.INVISIBLE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String path = mInfo.getPicUrl();
        // A null or empty URL hides the whole picture area. Otherwise the area is shown again,
        // because a recycled row may have hidden it, and the image is centre-cropped into the
        // view.
        if(TextUtils.isEmpty(path)){
            viewHolder.mPicLayout.setVisibility(View.GONE);
        }else{
            viewHolder.mPicLayout.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.default_img)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(mContext).load(path).apply(options).into(viewHolder.mNewsPic);
            viewHolder.mVideoIcon.setVisibility(View.VISIBLE);
        }

        viewHolder.mNewsTitle.setText(mInfo.getTitle());
        // Selected entries get maincolor and others user_content_light; both branches run on every
        // bind, so a recycled row never keeps the previous entry's colour.
        if(mInfo.isSelect()){
            viewHolder.mNewsTitle.setTextColor(mContext.getResources().getColor(R.color.maincolor));
        }else{
            viewHolder.mNewsTitle.setTextColor(mContext.getResources().getColor(R.color.user_content_light));
        }

        viewHolder.mNewsTime.setText(mInfo.getDate());

        return convertView;
    }

    /**
     * Holds the five looked-up views so getView binds without repeated findViewById calls.
     */
    public class ViewHolder {
        TextView mNewsTitle;
        TextView mNewsTime;
        RoundRectImageView mNewsPic;
        ImageView mVideoIcon;
        RelativeLayout mPicLayout;

    }

}
