package com.evterio.base.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Frame around a page's content with a state view on top ("加载中…", tap to load again). The state
 * view shows until hideStateView; a tap on it calls the ClickLoad listener.
 */
public class StateFrameLayout extends FrameLayout {

    public interface ClickLoad {
        void loadData();
    }

    private final TextView stateView;
    private ClickLoad clickLoad;

    public StateFrameLayout(Context context) {
        this(context, null);
    }

    public StateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        stateView = new TextView(context);
        stateView.setText("加载中…");
        stateView.setGravity(Gravity.CENTER);
        stateView.setTextColor(Color.parseColor("#666666"));
        stateView.setBackgroundColor(Color.WHITE);
        stateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickLoad != null) {
                    clickLoad.loadData();
                }
            }
        });
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children from XML are added after the state view; keep it on top.
        stateView.bringToFront();
    }

    public void setClickLoad(ClickLoad clickLoad) {
        this.clickLoad = clickLoad;
    }

    public void hideStateView() {
        stateView.setVisibility(GONE);
    }
}
