/*
 * A LinearLayout that centres one grey text line, which shows a default no-data note until
 * setTvContent replaces it.
 */
package com.evterio.base.mvp.baseui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Centred note shown in place of a list that has nothing to show.
 */
public class EmptyDataView extends LinearLayout {

    private final TextView tvContent;

    public EmptyDataView(Context context) {
        this(context, null);
    }

    public EmptyDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        tvContent = new TextView(context);
        tvContent.setTextColor(Color.parseColor("#999999"));
        tvContent.setText("暂无数据");
        // The text keeps its own size, and the layout's centre gravity places it in the middle of
        // whatever space the view is given.
        addView(tvContent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTvContent(String content) {
        tvContent.setText(content);
    }
}
