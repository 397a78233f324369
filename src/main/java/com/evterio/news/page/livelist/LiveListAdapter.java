/*
 * Binds each live-room model to a grid cell by loading its list image with a default placeholder
 * and filling in the title, view count and description. It also turns the server's raw live-status
 * code into a badge label and background through getLiveStatus. When MainColorUtils.isBlack() is
 * true, the chosen badge background is then tinted grey.
 */
package com.evterio.news.page.livelist;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LiveListAdapter extends BaseQuickAdapter<LiveInfoModel, BaseViewHolder> {
    /**
     * The fragment passes its own showModels list here, then mutates that list directly and calls
     * notifyDataSetChanged.
     */
    public LiveListAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, LiveInfoModel item) {
        ImageView imageView = holder.getView(R.id.pic_big);
        ImageBinder.bind(imageView, item.getListImg(), R.drawable.default_img);
        holder.setText(R.id.title, item.getRoomName());
        holder.setText(R.id.hotnum, item.getLookNum());
        holder.setText(R.id.content, item.getDesc());
        // getLiveStatus returns a label matching one of the five branches below, even for null or
        // unknown codes, so every bound cell gets a badge text and background.
        String status = getLiveStatus(item.getLiveStatus());
        if ("回看".equals(status)) {
            holder.setText(R.id.type, "回看");
            holder.getView(R.id.type).setBackgroundResource(R.drawable.type_huodong_rect);
        } else if ("直播中".equals(status)) {
            // The badge text here is shorter than the label it matched; the comparisons use
            // getLiveStatus's labels, so renaming a label means changing both places.
            holder.setText(R.id.type, "直播");
            holder.getView(R.id.type).setBackgroundResource(R.drawable.type_dianshi_rect);
        } else if ("预告".equals(status)) {
            holder.setText(R.id.type, "预告");
            holder.getView(R.id.type).setBackgroundResource(R.drawable.type_quanjing_rect);
        } else if ("已结束".equals(status)) {
            holder.setText(R.id.type, "已结束");
            holder.getView(R.id.type).setBackgroundResource(R.drawable.type_live_end_rect);
        } else if ("已下线".equals(status)) {
            holder.setText(R.id.type, "已下线");
            holder.getView(R.id.type).setBackgroundResource(R.drawable.type_live_end_rect);
        }

        // The tint runs after the branch above sets the background, so it recolours whichever
        // drawable was picked; SRC_ATOP keeps the drawable's shape while replacing its colour.
        if (MainColorUtils.isBlack()) {
            Drawable drawable = holder.getView(R.id.type).getBackground();
            drawable.setColorFilter(Color.parseColor("#aaaaaa"), PorterDuff.Mode.SRC_ATOP);
            holder.getView(R.id.type).setBackground(drawable);
        }
    }

    /**
     * "wait" and any unrecognised code, including null, give 预告; "live" and "pause" give 直播中;
     * "end", "back" and "cancel" give 已结束, 回看 and 已下线. Example: "pause" gives 直播中, which is shown
     * as 直播.
     */
    private String getLiveStatus(String status) {
        String liveStatus = "预告";
        if ("wait".equals(status)) {
            liveStatus = "预告";
        } else if ("live".equals(status) || "pause".equals(status)) {
            liveStatus = "直播中";
        } else if ("end".equals(status)) {
            liveStatus = "已结束";
        } else if ("back".equals(status)) {
            liveStatus = "回看";
        } else if ("cancel".equals(status)) {
            liveStatus = "已下线";
        } else {
            liveStatus = "预告";
        }
        return liveStatus;
    }
}
