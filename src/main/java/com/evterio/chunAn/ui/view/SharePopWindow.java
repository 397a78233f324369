/*
 * Opens a full-screen share panel that holds a four-column grid from ShareAdapter, placed at the
 * bottom of a root view. Each show call builds a new inner PopupWindow, stores it in a field and
 * returns it. Clicks on the background or close views run onClick, which dismisses that stored
 * window. Item clicks go straight to the caller's listener through the adapter.
 */
package com.evterio.chunAn.ui.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.evterio.chunAn.R;
import com.evterio.chunAn.listener.OnItemClickListener;
import com.evterio.chunAn.ui.fragment.adapter.ShareAdapter;

public class SharePopWindow extends PopupWindow implements View.OnClickListener {

    private RecyclerView mPopList;
    private ShareAdapter mAdapter;
    /**
     * Window created by the latest show call; onClick dismisses only this window, so show must run
     * before any click arrives.
     */
    private PopupWindow popupWindow;

    public PopupWindow show(Activity activity, View rootview, OnItemClickListener listener) {

        View contentView = LayoutInflater.from(activity).inflate(R.layout.fragment_share_popwindow, null);
        // The last argument, true, makes the window focusable.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        mPopList = (RecyclerView) contentView.findViewById(R.id.recy);
        contentView.findViewById(R.id.background).setOnClickListener(this);
        contentView.findViewById(R.id.close).setOnClickListener(this);
        mPopList.setLayoutManager(new GridLayoutManager(activity, 4));
        mPopList.setHasFixedSize(true);
        mAdapter = new ShareAdapter(activity);
        mPopList.setAdapter(mAdapter);
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);
        // 有虚拟按键时向上偏移，避免被遮挡
        int padding = 0;
        // When a navigation bar takes screen space, the panel is lifted 150 px from the bottom
        // edge; otherwise the offset stays 0.
        if (hasSoftKeys(activity.getWindowManager())) {
            padding = 150;
        }
        // With clipping off, the window may be placed beyond the screen edges.
        popupWindow.setClippingEnabled(false);

        popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, padding);
        mAdapter.setOnItemClickListener(listener);
        return popupWindow;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean hasSoftKeys(WindowManager windowManager) {
        Display d = windowManager.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        // Compares the full display size with the size apps may use. For example, a real height of
        // 2340 and a usable height of 2214 differ by 126, so soft keys are assumed.
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
