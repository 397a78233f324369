package com.evterio.news.page.preview;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.news.R;
import com.evterio.news.event.VideoPlayEvent;
import com.evterio.news.model.PreviewResult;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Replay materials of a live room (cover and title); tapping one asks the room's player to play
 * it (VideoPlayEvent).
 */
public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.Holder> {

    private final List<PreviewResult.PreviewInfo> data = new ArrayList<>();

    public List<PreviewResult.PreviewInfo> getData() {
        return data;
    }

    public void setData(List<PreviewResult.PreviewInfo> items) {
        if (items != null) {
            data.addAll(items);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(parent);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final PreviewResult.PreviewInfo info = data.get(position);
        ImageBinder.bind(holder.cover, info.getImgUrl(), R.drawable.default_img);
        holder.title.setText(info.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayEvent event = new VideoPlayEvent();
                event.imgUrl = info.getImgUrl();
                event.videoPath = info.getVideoPath();
                EventBus.getDefault().post(event);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;

        Holder(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout row = (LinearLayout) itemView;
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, parent.getResources().getDisplayMetrics());
            row.setPadding(12 * dp, 8 * dp, 12 * dp, 8 * dp);
            cover = new ImageView(parent.getContext());
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(cover, new LinearLayout.LayoutParams(110 * dp, 70 * dp));
            title = new TextView(parent.getContext());
            title.setTextColor(Color.parseColor("#333333"));
            title.setPadding(8 * dp, 0, 0, 0);
            row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
