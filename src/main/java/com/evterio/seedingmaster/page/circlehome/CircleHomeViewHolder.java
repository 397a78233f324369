/*
 * Holds the four views of one recommended-circle grid cell, looked up once from the item layout.
 * CircleHomeAdapter then binds either a circle or the all tile to them without repeated lookups.
 */
package com.evterio.seedingmaster.page.circlehome;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.seedingmaster.R;

class CircleHomeViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivHead;
    public TextView tvName;
    public FrameLayout flBg;
    public ImageView allImage;


    public CircleHomeViewHolder(View itemView) {
        super(itemView);
        flBg = (FrameLayout) itemView.findViewById(R.id.item_fl_head);
        ivHead = (ImageView) itemView.findViewById(R.id.item_image);
        allImage = (ImageView) itemView.findViewById(R.id.allImage);
        tvName = (TextView) itemView.findViewById(R.id.item_name);
    }
}
