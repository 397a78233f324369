/*
 * Adapter of a live room's channels. Each cell, built in code, is a fixed 120 by 68 dp cover with
 * a channel label at the bottom-left. A selected channel's background shows blue through the
 * cell's 2 dp padding as a frame. Clicks are forwarded to an optional listener with the item's
 * position and bean. The owner fills the list through setLives and notifies the adapter.
 */
package com.evterio.news.page.livedetail;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels of a live room in a row: each cover with its number, the selected one framed.
 */
public class LivesAdapter extends RecyclerView.Adapter<LivesAdapter.Holder> {

    /**
     * Receives the clicked item's current adapter position and its bean.
     */
    public interface OnItemOnClickListener {
        void onItemOnclick(int position, LiveInfoModel.LivesBean livesBean);
    }

    private List<LiveInfoModel.LivesBean> lives = new ArrayList<>();
    private OnItemOnClickListener listener;

    public List<LiveInfoModel.LivesBean> getLives() {
        return lives;
    }

    public void setLives(List<LiveInfoModel.LivesBean> lives) {
        // Appends to the list rather than replacing it, and does not notify, so the caller must
        // call a notify method.
        this.lives.addAll(lives);
    }

    public void setListener(OnItemOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(parent);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final LiveInfoModel.LivesBean bean = lives.get(position);
        ImageBinder.bind(holder.cover, bean.getThumbnail(), R.drawable.default_img);
        // The label numbers channels from 1, so position 0 gets 通道1.
        holder.name.setText("通道" + (position + 1));
        // Set on every bind, so a recycled cell drops the frame of a channel that was selected
        // before. The blue shows only in the 2 dp padding around the cover.
        holder.itemView.setBackgroundColor(bean.isSelected() ? Color.parseColor("#0094FF") : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a click does nothing.
                if (listener != null) {
                    // getAdapterPosition is read at click time, since the bound position can be
                    // stale after items move. It is NO_POSITION (-1) while the item is being
                    // removed.
                    listener.onItemOnclick(holder.getAdapterPosition(), bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lives.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;

        Holder(ViewGroup parent) {
            super(new FrameLayout(parent.getContext()));
            FrameLayout cell = (FrameLayout) itemView;
            // One dp in pixels, the unit for the cell's padding and its 120 by 68 dp size.
            int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, parent.getResources().getDisplayMetrics());
            cell.setPadding(2 * dp, 2 * dp, 2 * dp, 2 * dp);
            cell.setLayoutParams(new RecyclerView.LayoutParams(120 * dp, 68 * dp));
            cover = new ImageView(parent.getContext());
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            name = new TextView(parent.getContext());
            name.setTextColor(Color.WHITE);
            // #66000000 is translucent black behind the white label, which keeps the label
            // readable on any cover.
            name.setBackgroundColor(Color.parseColor("#66000000"));
            cell.addView(name, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        }
    }
}
