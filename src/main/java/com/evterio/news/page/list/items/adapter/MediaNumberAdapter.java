/*
 * Shows media accounts plus an optional expand/collapse row in one list. getItemViewType reads
 * each model's type, onCreateViewHolder inflates the matching holder, and onBindViewHolder casts
 * to that holder, so all three agree for a position. The more row only draws an up or down arrow
 * from model.isOpen and forwards taps to the OnclickListener set by the owner. The adapter never
 * flips isOpen or edits the list, so the arrow changes only after the owner updates the model and
 * the row is bound again. setModels swaps in the caller's list directly.
 */
package com.evterio.news.page.list.items.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.news.R;
import com.evterio.news.TypeConsts;
import com.evterio.news.model.MediaNumInfo;
import com.evterio.news.model.Model;

import java.util.ArrayList;
import java.util.List;

import static com.evterio.news.utils.ImageSizeUtils.TYPE_MIDDLE;

/**
 * Mixes two row kinds. Models whose type is MEDIA_NUM_MORE_TYPE render as the expand/collapse
 * "more" control, and every other type renders as a media account cell.
 */
public class MediaNumberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Holds the caller's list itself once setModels runs, and getModels creates an empty one
     * lazily when none is set.
     */
    List<Model> models;
    /**
     * Stays null until setOnclickListener is called, and while it is null, taps on the more row do
     * nothing.
     */
    private OnclickListener onclickListener;



    public List<Model> getModels() {
        if (models == null) {
            models = new ArrayList<>();
        }
        return models;
    }

    /**
     * Replaces the reference rather than appending, so the adapter and the caller share one list.
     * Later changes from either side show once the adapter is notified.
     */
    public void setModels(List<Model> models) {
        this.models = models;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than MEDIA_NUM_MORE_TYPE gets the account layout, so this must agree
        // with what getItemViewType reports for the same position.
        if (viewType != TypeConsts.MEDIA_NUM_MORE_TYPE) {
            View view = View.inflate(parent.getContext(), R.layout.fehome_commonlist_item_medianumber_view_item, null);
            return new MediaNumberViewHolder(view);
        } else {
            View view = View.inflate(parent.getContext(), R.layout.fehome_commonlist_item_medianumber_more_view, null);
            return new MoreViewHolder(view);
        }
    }


    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        final Model model = models.get(position);
        // Re-reads the type for the position, so a model typed MEDIA_NUM_MORE_TYPE is cast to
        // MoreViewHolder, just as onCreateViewHolder built it.
        if (getItemViewType(position)==TypeConsts.MEDIA_NUM_MORE_TYPE){
            MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
            // The arrow reflects isOpen at bind time: up when open, down when closed.
            if (model.isOpen()){
                moreViewHolder.bigPicImage.setImageResource(R.drawable.news_icon_more_up);
            }else {
                moreViewHolder.bigPicImage.setImageResource(R.drawable.news_icon_more_down);
            }
            // When isBlack() holds, the more row's background drawable gets a fixed grey colour
            // filter in SRC_ATOP mode, which draws the grey over the existing drawable.
            if (MainColorUtils.isBlack()){
                Drawable background = moreViewHolder.moreLayout.getBackground();
                background.setColorFilter(Color.parseColor("#aaaaaa"), PorterDuff.Mode.SRC_ATOP);
                moreViewHolder.moreLayout.setBackground(background);
            }
            moreViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onclickListener!=null){
                        onclickListener.onClick();
                    }

                }
            });
        }else {
            MediaNumberViewHolder mediaNumberViewHolder = (MediaNumberViewHolder) holder;
            String src = model.getSrc();
            // Only src "5" models are bound here. For other src values, the recycled holder keeps
            // its previous image, title and tap handler.
            if ("5".equals(src)){
                final MediaNumInfo mediaNumInfo = model.getMediaNumInfo();
                // This GIF check looks only at the ".gif" and ".GIF" suffixes. Other letter cases
                // and empty thumbnails take the static path, which loads a TYPE_MIDDLE size
                // through getLoadedImageSize.
                if (!TextUtils.isEmpty(mediaNumInfo.getThumbnail())&&(mediaNumInfo.getThumbnail().endsWith(".gif")||mediaNumInfo.getThumbnail().endsWith(".GIF"))){
                    ImageBinder.bindGifFromNet(mediaNumberViewHolder.bigPicImage, mediaNumInfo.getThumbnail(), R.drawable.default_img);
                }else {
                    ImageBinder.bind(mediaNumberViewHolder.bigPicImage, ImageSizeUtils.getLoadedImageSize(mediaNumInfo.getThumbnail(), TYPE_MIDDLE), R.drawable.default_img);
                }
                mediaNumberViewHolder.itemTitle.setText(mediaNumInfo.getNickname());
                mediaNumberViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the account id and fans id to the media account detail screen
                        // through the router.
                        Bundle bundle = new Bundle();
                        bundle.putString("MEDIA_NUM_ID", mediaNumInfo.get_id());
                        bundle.putString("FANS_ID", mediaNumInfo.getFansId());
                        Router.launchMediaNumDetailActivity(view.getContext(), bundle);
                    }
                });
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the model at that position, so a model typed
        // MEDIA_NUM_MORE_TYPE anywhere becomes a more row. An empty or unset list reports type 0.
        return (models!=null&&models.size()>0)?models.get(position).getType():0;
    }

    @Override
    public int getItemCount() {
        return models!=null?models.size():0;
    }



    public class MediaNumberViewHolder extends RecyclerView.ViewHolder {
        private ImageView bigPicImage;
        private TextView itemTitle;

        public MediaNumberViewHolder(View view) {
            super(view);
            bigPicImage = view.findViewById(R.id.bigPicImage);
            itemTitle = view.findViewById(R.id.itemTitle);
        }
    }

    public class MoreViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout moreLayout;
        private ImageView bigPicImage;
        private TextView itemTitle;

        public MoreViewHolder(View view) {
            super(view);
            moreLayout = view.findViewById(R.id.moreLayout);
            bigPicImage = view.findViewById(R.id.bigPicImage);
            itemTitle = view.findViewById(R.id.itemTitle);
        }
    }

    /**
     * The listener is the only way the owner learns of taps on the more row, and calling this
     * again replaces the previous one.
     */
    public void setOnclickListener(OnclickListener onclickListener) {
        this.onclickListener = onclickListener;
    }

    /**
     * A single callback with no arguments, so the owner, not the adapter, decides what expanding
     * or collapsing does to the list.
     */
    public interface OnclickListener{
        void onClick();
    }
}
