/*
 * Lists detail rows whose view type is the type stored on each model. Type 4097 builds a
 * CommonNewsDetailMiddleView, and type 4098 builds a RelativeLeftTextRightPicView filled from the
 * model's release content. Any other type builds a "no data" text when show is on, or an empty
 * View when it is off.
 */
package com.evterio.news.page.newsdetail;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.news.R;
import com.evterio.news.model.CommonDetailShowModel;

import java.util.ArrayList;
import java.util.List;

public class CommonNewsDetailAdapter extends RecyclerView.Adapter {

    private List<CommonDetailShowModel> showModels;
    /**
     * Read only when a view holder is created, so setSeeShow affects rows built after the call and
     * not ones already on screen.
     */
    private boolean show = true;

    /**
     * Creates an empty list when none is set, so callers can fill it in place.
     */
    public List<CommonDetailShowModel> getShowModels() {
        if (showModels == null
        ) {
            showModels = new ArrayList<>();
        }
        return showModels;
    }

    /**
     * A null list is allowed; getItemCount then reports zero.
     */
    public void setShowModels(List<CommonDetailShowModel> showModels) {
        this.showModels = showModels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if(viewType == 4097) {
            view = new CommonNewsDetailMiddleView(parent.getContext());
            ((CommonNewsDetailMiddleView) view).setShow(show);
        } else if(viewType == 4098) {
            view = new RelativeLeftTextRightPicView(parent.getContext());
        } else {
            // Other types build a centred gray placeholder text when show is on, and an empty view
            // otherwise.
            if(show) {
                view = new TextView(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ((TextView) view).setText("暂无数据");
                ((TextView) view).setTextColor(parent.getContext().getResources().getColor(R.color.main_gray_color));
                ((TextView) view).setTextSize(16);
                ((TextView) view).setGravity(Gravity.CENTER);
            } else {
                view = new View(parent.getContext());
            }
        }

        return new DetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        // Only the left-text, right-picture rows take model data; the other rows are fixed once
        // created.
        if(view instanceof RelativeLeftTextRightPicView) {
            ((RelativeLeftTextRightPicView) view).setData(showModels.get(position).getReleaseContentInfo());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return showModels.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return showModels == null ? 0 : showModels.size();
    }

    public void setSeeShow(boolean show) {
        this.show = show;
    }

    class DetailViewHolder extends RecyclerView.ViewHolder {
        public DetailViewHolder(View itemView) {
            super(itemView);
        }
    }
}
