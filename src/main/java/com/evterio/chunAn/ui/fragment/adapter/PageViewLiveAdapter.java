/*
 * Fills a list of live rooms, each a full-width 16:9 picture with title, state and participant
 * count. getView inflates and sizes a row once per new view, then rebinds data on each call. It
 * also sets a click listener on the picture that builds a query string from the item. The listener
 * posts a StartBrotherEvent carrying a NewsDetailTabFragment on the default EventBus, leaving
 * navigation to whichever subscriber receives it.
 */
package com.evterio.chunAn.ui.fragment.adapter;

import android.content.Context;
import android.util.Log;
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
import com.evterio.chunAn.entity.NewsInfo;
import com.evterio.chunAn.event.StartBrotherEvent;
import com.evterio.chunAn.ui.fragment.nativeHome.NewsDetailTabFragment;
import com.evterio.chunAn.utls.UtilsTools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PageViewLiveAdapter extends BaseAdapter {

    private ArrayList<NewsInfo> mMessageList;

    protected LayoutInflater mInflater;
    private Context mContext ;
    private String TAG = "PageViewLiveAdapter";

    public PageViewLiveAdapter(Context mActivity, ArrayList<NewsInfo> mMessageList) {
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
        final NewsInfo mInfo = mMessageList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_livetype_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.title);
            viewHolder.mState = (TextView) convertView.findViewById(R.id.state);
            viewHolder.mHotNum = (TextView) convertView.findViewById(R.id.hotnum);
            viewHolder.mBigPicShow = (ImageView) convertView.findViewById(R.id.pic_big);

            // Height is width * 9 / 16 with integer division, so a width of 1080 gives 607.
            // CENTER_CROP fills that box without distortion, and the 8dp bottom margin spaces rows
            // apart.
            int width = UtilsTools.getwidth(mContext);
            RelativeLayout.LayoutParams mParam = new RelativeLayout.LayoutParams(width, (width* 9 / 16));
            mParam.bottomMargin = UtilsTools.dip2px(mContext, 8);
            viewHolder.mBigPicShow.setLayoutParams(mParam);
            viewHolder.mBigPicShow.setScaleType(ImageView.ScaleType.CENTER_CROP);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String path = mInfo.getPicUrl();
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.default_img)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(mContext).load(path).apply(options).into(viewHolder.mBigPicShow);
        viewHolder.mTitle.setText(mInfo.getTitle());
        // The count passes through UtilsTools.NumberFormatToString and gets a fixed suffix.
        String number = UtilsTools.NumberFormatToString(mInfo.getHotNum());
        viewHolder.mHotNum.setText(number + "人参与");
        viewHolder.mState.setText(mInfo.getState());
        viewHolder.mTitle.setText(mInfo.getTitle());

        // A new listener replaces the old one on every call, so a recycled picture opens the item
        // now bound to it; the listener captures mInfo for this.
        viewHolder.mBigPicShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "点击直播列表大图");
                String title = null ;
                try {
                    // The title is URL-encoded as UTF-8 because it becomes a query value; the raw
                    // title is the fallback if encoding throws.
                    title = URLEncoder.encode(mInfo.getTitle(),"UTF-8");
                } catch (UnsupportedEncodingException e){
                    title = mInfo.getTitle();
                }

                // The parameters are appended with "&", so getNewsUrl must already carry a query
                // string for the result to read as one. For news URL "a?x=1", id 7, picture "p"
                // and title "t", content is "a?x=1&roomId=7&classify=video&thumbnail=p&title=t".
                String content = mInfo.getNewsUrl() + "&roomId=" +  mInfo.getId() + "&classify=video&thumbnail=" + mInfo.getPicUrl() + "&title=" +title;
                EventBus.getDefault().post(new StartBrotherEvent(NewsDetailTabFragment.newInstance(content)));
            }
        });

        return convertView;
    }

    public class ViewHolder {
        TextView mTitle;
        TextView mState;
        TextView mHotNum;
        ImageView mBigPicShow;

    }

}
