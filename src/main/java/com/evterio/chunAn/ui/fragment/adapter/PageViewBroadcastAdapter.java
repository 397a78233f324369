/*
 * Fills a list of news cards, each with a picture, title, shortened content, a play count and a
 * coloured type badge. getView builds a ViewHolder on first inflation and sizes the picture once
 * to half the screen width at 16:9. It then binds the card's data on every call, recycled or not.
 * The list belongs to the caller and is read in place.
 */
package com.evterio.chunAn.ui.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.chunAn.R;
import com.evterio.chunAn.entity.NewsInfo;
import com.evterio.chunAn.ui.view.RoundRectImageView;
import com.evterio.chunAn.utls.UtilsTools;

import java.util.ArrayList;

public class PageViewBroadcastAdapter extends BaseAdapter {

    private ArrayList<NewsInfo> mMessageList;

    protected LayoutInflater mInflater;
    private Context mContext ;
    private String TAG = "BroadcastAdapter";

    public PageViewBroadcastAdapter(Context mActivity, ArrayList<NewsInfo> mMessageList) {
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
            convertView = mInflater.inflate(R.layout.fragment_tab_broadcast_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.title);
            viewHolder.mContent = (TextView) convertView.findViewById(R.id.content);
            viewHolder.mHotNum = (TextView) convertView.findViewById(R.id.hotnum);
            viewHolder.mType = (TextView) convertView.findViewById(R.id.type);
            viewHolder.mBigPicShow = (RoundRectImageView) convertView.findViewById(R.id.pic_big);

            // Picture width is the screen width minus three 10dp paddings, halved. If getwidth
            // returns 1080 and dip2px returns 30, width is (1080 - 90) / 2 = 495 and height is 495
            // * 9 / 16 = 278 with integer division. Sizing happens only here, since a recycled
            // view already carries these params.
            int padding = UtilsTools.dip2px(mContext, 10);
            int width =(UtilsTools.getwidth(mContext) - padding * 3) / 2;
            FrameLayout.LayoutParams mParam = new FrameLayout.LayoutParams(width, (width* 9 / 16));
            viewHolder.mBigPicShow.setLayoutParams(mParam);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String path = mInfo.getPicUrl();
        RequestOptions options = new RequestOptions();
        // Glide decodes to 640 by 360, a 16:9 size like the card, and caches that decoded result
        // on disk.
        options.placeholder(R.drawable.default_img)
                .override(640,360)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(mContext).load(path).apply(options).into(viewHolder.mBigPicShow);
        String number = "0";
        // A null or empty hot number shows "0" without calling NumberFormatToString; otherwise
        // that helper formats it before the fixed suffix is appended.
        if(!TextUtils.isEmpty(mInfo.getHotNum())){
            number = UtilsTools.NumberFormatToString(mInfo.getHotNum());
        }
        viewHolder.mHotNum.setText(number + "次播放");
        viewHolder.mTitle.setText(mInfo.getTitle());

        String content = mInfo.getContext();
        String temp = content;
        // Content longer than 20 characters is cut to its first 20 plus "...": 25 characters show
        // 20 and the dots, while exactly 20 show unchanged.
        if(content.length() > 20) {
            temp = content.substring(0,20) + "...";
        }
        viewHolder.mContent.setText(temp);

        // Badge text and background depend on contextType: broadcast and panorama get fixed
        // labels, while active and live show the entry's state. Other values set neither.
        if(mInfo.getContextType().equals("broadcast")){
            viewHolder.mType.setText("广播");
            viewHolder.mType.setBackgroundResource(R.drawable.type_guangbo_rect);
        }else if(mInfo.getContextType().equals("active")){
            viewHolder.mType.setText(mInfo.getState());
            viewHolder.mType.setBackgroundResource(R.drawable.type_huodong_rect);
        }else if(mInfo.getContextType().equals("live")){
            viewHolder.mType.setText(mInfo.getState());
            viewHolder.mType.setBackgroundResource(R.drawable.type_dianshi_rect);
        }else if(mInfo.getContextType().equals("panorama")){
            viewHolder.mType.setText("预告");
            viewHolder.mType.setBackgroundResource(R.drawable.type_quanjing_rect);
        }

        return convertView;
    }

    public class ViewHolder {
        TextView mTitle;
        TextView mContent;
        TextView mHotNum;
        TextView mType;
        RoundRectImageView mBigPicShow;

    }

}
