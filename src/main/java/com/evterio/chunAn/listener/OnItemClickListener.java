/*
 * Callback contract for a clicked list item, passing its position, view and RecyclerView holder.
 */
package com.evterio.chunAn.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnItemClickListener {
    /**
     * 点击
     *
     * @param position
     */
    public void onItemClick(int position, View view, RecyclerView.ViewHolder holder);
}
