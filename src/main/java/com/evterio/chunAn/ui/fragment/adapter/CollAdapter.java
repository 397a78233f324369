/*
 * Binds a list of Collection records to rows showing time, title and an optional image. getView
 * recycles rows through a ViewHolder kept in the row's tag. On each bind it either loads the image
 * URL with Glide or hides the image view when the URL fails CheckUtil.checkNotNull. allList is
 * public and held by reference, so changes through it show once the adapter is notified.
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
import com.evterio.chunAn.entity.Collection;
import com.evterio.chunAn.utls.CheckUtil;

import java.util.List;

public class CollAdapter extends BaseAdapter {
    /**
     * 布局填充器
     */
    protected LayoutInflater mInflater;
    private Context mContext;
    public List<Collection> allList;
    private int lastPosition = -1;

    public CollAdapter(Context mActivity, List<Collection> allList) {
        this.mContext = mActivity;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final Collection mInfo = allList.get(position);
        ViewHolder viewHolder = null;
        // Views are looked up only for a newly inflated row; recycled rows take the holder from
        // their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fragment_tab_four_coll_item, null);
            viewHolder = new ViewHolder();

            viewHolder.newstime = (TextView) convertView.findViewById(R.id.newstime);
            viewHolder.newstitle = (TextView) convertView.findViewById(R.id.newstitle);

            viewHolder.imgid = (ImageView) convertView.findViewById(R.id.imgid);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.newstime.setText(mInfo.getCollTime());
        viewHolder.newstitle.setText(mInfo.getCollTitle());
        String path = mInfo.getImgUrl();
        // Visibility is set in both branches because rows are recycled. A row that showed an image
        // earlier must be shown or hidden again to match the current item.
        if (CheckUtil.checkNotNull(path)){
            RequestOptions options = new RequestOptions();
            // DiskCacheStrategy.RESOURCE stores the decoded, transformed image on disk rather than
            // the original data.
            options.placeholder(R.drawable.default_img)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            viewHolder.imgid.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(path).apply(options).into(viewHolder.imgid);
        }else {
            viewHolder.imgid.setVisibility(View.GONE);
        }


        return convertView;
    }


    public class ViewHolder {

        TextView newstime,newstitle;
        ImageView imgid;

    }


}
