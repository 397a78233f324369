/*
 * Binds each invitation's circle name to a row; taps on the add button reach the item-child
 * listener the host sets.
 */
package com.evterio.usercenter.mynotices;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.CircleModel;

import java.util.List;

/**
 * One invitation per row: the circle's name and the button that joins it.
 */
public class MyNoticesAdapter extends BaseQuickAdapter<CircleModel, BaseViewHolder> {

    public MyNoticesAdapter(int layoutResId, @Nullable List<CircleModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleModel item) {
        helper.setText(R.id.name, item.getCircleName());
        // Without this registration, taps on add would not reach the item-child click listener.
        helper.addOnClickListener(R.id.add);
    }
}
