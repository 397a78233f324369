/*
 * Shows recommended circles in a grid. Positions below 7 bind a circle's cover image and name, and
 * positions from 7 on show a "全部" tile. Clicks go to a ClickMasterItem set by the owner: position
 * 7 sends null with isTotal true, and other positions send that position's circle. setDataList
 * replaces the whole list and triggers a full refresh.
 */
package com.evterio.seedingmaster.page.circlehome;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.Logger;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.CircleListInfo;

import java.util.ArrayList;
import java.util.List;

public class CircleHomeAdapter extends RecyclerView.Adapter<CircleHomeViewHolder> {
    private List<CircleListInfo> masterList;
    private Context context;
    private ClickMasterItem clickMasterItem;


    public void setClickMasterItem(ClickMasterItem clickMasterItem) {
        this.clickMasterItem = clickMasterItem;
    }

    public CircleHomeAdapter(Context context) {
        this.context = context;
        masterList = new ArrayList<>();
    }

    @Override
    public CircleHomeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CircleHomeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recomend_masters, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(CircleHomeViewHolder holder, int position) {
        // With the fragment's page size of 8, a full page gives positions 0 to 6 as circles and
        // position 7 as the all tile, so the eighth circle is not drawn.
        if (position < 7) {
            CircleListInfo circleListInfo = masterList.get(position);
            Logger.e("========", circleListInfo.toString());
            holder.allImage.setVisibility(View.GONE);
            holder.ivHead.setVisibility(View.VISIBLE);
            ImageBinder.bind(holder.ivHead, circleListInfo.getCoverPhoto(), R.drawable.default_img);
            String tvName = circleListInfo.getCircleName();
            holder.tvName.setText(tvName);
        } else {
            holder.allImage.setVisibility(View.VISIBLE);
            holder.flBg.setBackgroundResource(R.drawable.sm_circle_more_bg);
            holder.ivHead.setVisibility(View.INVISIBLE);
            holder.tvName.setText("全部");

        }

        // A new listener is attached on every bind, replacing the previous one on a recycled view,
        // and it captures the position bound now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickMasterItem != null) {
                    if (position == 7) {
                        clickMasterItem.clickItem(null, true);
                    } else {
                        clickMasterItem.clickItem(masterList.get(position), false);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Fewer than 9 circles shows exactly that many cells, for example 5 circles give 5 cells.
        // Nine or more always gives 10 cells.
        if (masterList.size() < 9) {
            return masterList.size();
        }
        return 10;
    }

    /**
     * A null list is ignored and keeps the current items; an empty list clears the grid.
     */
    public void setDataList(List<CircleListInfo> list) {
        if (list != null) {
            masterList.clear();
            masterList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public interface ClickMasterItem {
        void clickItem(CircleListInfo info, boolean isTotal);
    }
}
