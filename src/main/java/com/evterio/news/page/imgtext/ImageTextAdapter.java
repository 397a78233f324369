/*
 * Adapter of the posts of an image-text live room. It owns the list that getDatas returns; the
 * owner changes that list and then notifies. Each row is built in code by Holder as time, text and
 * an optional first picture, and onBindViewHolder fills the row from one ImageTextInfoModel.
 */
package com.evterio.news.page.imgtext;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.news.R;
import com.evterio.news.model.ImageTextInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts of an image-text live room: time, text and the first picture of each post. The owner
 * adds to getDatas() and notifies.
 */
public class ImageTextAdapter extends RecyclerView.Adapter<ImageTextAdapter.Holder> {

    private final Context context;
    /**
     * Owned here and handed out as the same instance, so the owner's changes are what the next
     * notify shows.
     */
    private final List<ImageTextInfoModel> datas = new ArrayList<>();

    public ImageTextAdapter(Context context) {
        this.context = context;
    }

    public List<ImageTextInfoModel> getDatas() {
        return datas;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row's views are built from the adapter's context, not the parent's.
        return new Holder(context);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ImageTextInfoModel model = datas.get(position);
        holder.time.setText(RelativeDateFormat.format(model.getCtime()));
        holder.content.setText(model.getContent());
        // Visibility is set on every bind, so a recycled row that showed a picture hides it for a
        // post with a null or empty image list. GONE also removes the picture's space.
        boolean hasImage = model.getImages() != null && !model.getImages().isEmpty();
        holder.image.setVisibility(hasImage ? ImageView.VISIBLE : ImageView.GONE);
        if (hasImage) {
            // Only the first picture of a post is shown.
            ImageBinder.bind(holder.image, model.getImages().get(0), R.drawable.default_img);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Creates its own vertical row of time, text and image, in that order, and keeps the three
     * views for binding.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView content;
        final ImageView image;

        Holder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            root.setPadding(padding, padding, padding, padding);
            time = new TextView(context);
            time.setTextColor(Color.parseColor("#999999"));
            root.addView(time);
            content = new TextView(context);
            content.setTextColor(Color.parseColor("#333333"));
            root.addView(content);
            image = new ImageView(context);
            // With full width and wrapped height, adjustViewBounds keeps the picture's aspect
            // ratio.
            image.setAdjustViewBounds(true);
            root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
