/*
 * Shows a fixed set of share targets from two parallel constant arrays, and reports taps through
 * OnItemClickListener with the holder's current adapter position. The count comes from NAMES, so
 * NAMES and ICONS must keep the same length and order, because callers take the position as the
 * chosen target.
 */
package com.evterio.chunAn.ui.fragment.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.chunAn.R;
import com.evterio.chunAn.listener.OnItemClickListener;

/**
 * The share targets of SharePopWindow, in the order its callers read the position:
 * 0 WeChat, 1 WeChat Moments, 2 QQ, 3 Sina Weibo.
 */
public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ViewHolder> {

    private static final String[] NAMES = {"微信", "朋友圈", "QQ", "微博"};
    private static final int[] ICONS = {R.drawable.base_icon_wechat, R.drawable.base_icon_moments,
            R.drawable.base_icon_qq, R.drawable.base_icon_weibo};

    private Activity mActivity;
    private OnItemClickListener mListener;

    public ShareAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_share, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mIcon.setImageResource(ICONS[position]);
        holder.mName.setText(NAMES[position]);
        // The handler reads getAdapterPosition() and mListener only when the click fires, so the
        // position is current and a listener set after binding still receives taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(holder.getAdapterPosition(), v, holder);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return NAMES.length;
    }

    /**
     * Views are looked up once when the holder is created; a bind only sets the icon, the text and
     * the click handler.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIcon;
        TextView mName;

        ViewHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            mName = itemView.findViewById(R.id.name);
        }
    }
}
