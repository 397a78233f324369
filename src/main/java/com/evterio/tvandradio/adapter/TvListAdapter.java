/*
 * RecyclerView adapter for a list of TV items. Each row shows an image, a name and an optional
 * introduction, and the item whose isPlay flag is set is drawn in blue. setModels appends to the
 * held list rather than replacing it. Row taps go to CallBack with the item and its position, and
 * updatePlayItem moves the playing highlight from one item to another.
 */
package com.evterio.tvandradio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.tvandradio.R;
import com.evterio.tvandradio.model.TvItemModel;

import java.util.ArrayList;
import java.util.List;

public class TvListAdapter extends RecyclerView.Adapter<TvListAdapter.TvListViewHolder> {

    private List<TvItemModel> models;
    private CallBack callBack;
    private Context context;

    public TvListAdapter (Context context) {
        this.context = context;
    }

    public List<TvItemModel> getModels() {
        if(models == null) {
            models = new ArrayList<>();
        }
        return models;
    }

    /**
     * Adds the given elements to the adapter's own list, so two calls add up, e.g. 4 then 3 gives
     * 7 rows. It does not notify the RecyclerView, so the caller must.
     */
    public void setModels(List<TvItemModel> models) {
        if(this.models == null) {
            this.models = new ArrayList<>();
        }
        this.models.addAll(models);
    }

    @Override
    public TvListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TvListViewHolder(LayoutInflater.from(context).inflate(R.layout.tv_list_item_leftpicrighttext, parent,false));
    }

    @Override
    public void onBindViewHolder(TvListViewHolder holder, final int position) {
        final TvItemModel item = models.get(position);
        ImageBinder.bind(holder.ivPic,item.getThumbUrl(),R.drawable.default_img);
        holder.tvName.setText(item.getName());
        // Visibility is set in both branches because reused holders keep the previous row's state;
        // an empty or null introduction hides that line.
        if (TextUtils.isEmpty(item.getIntroduce())){
            holder.tvIntro.setVisibility(View.GONE);
        }else{
            holder.tvIntro.setVisibility(View.VISIBLE);
            holder.tvIntro.setText(item.getIntroduce());
        }
        // Both branches set colours for the same reason; the introduction uses the same blue with
        // an alpha prefix.
        if (item.isPlay()){
            holder.tvName.setTextColor(Color.parseColor("#18AAF5"));
            holder.tvIntro.setTextColor(Color.parseColor("#8018AAF5"));
        }else{
            holder.tvName.setTextColor(Color.parseColor("#333333"));
            holder.tvIntro.setTextColor(Color.parseColor("#999999"));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onClickItem(item, position);
                }
            }
        });
    }

    /**
     * Clears play on the first item whose _id equals id, then sets play on position even if no
     * item matched; id must be non-null and position a valid index. If id belongs to the row at
     * position, that row ends up playing. The "stop" and "play" payloads go to notifyItemChanged.
     */
    public void updatePlayItem(String id, int position) {
        for (int i = 0; i < models.size(); i++) {
            if (id.equals(models.get(i).get_id())) {
                models.get(i).setPlay(false);
                notifyItemChanged(i, "stop");
                break;
            }
        }
        models.get(position).setPlay(true);
        notifyItemChanged(position, "play");
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    public class TvListViewHolder extends RecyclerView.ViewHolder{
        public ImageView ivPic;
        public TextView tvName;
        public TextView tvIntro;
        public TvListViewHolder (View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.item_pic);
            tvName = itemView.findViewById(R.id.item_title);
            tvIntro = itemView.findViewById(R.id.item_intro);
        }
    }

    public interface CallBack{
        void onClickItem(TvItemModel model, int position);
    }
}
