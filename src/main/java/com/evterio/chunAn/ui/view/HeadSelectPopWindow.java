/*
 * A drop-down popup, half the screen wide, lists entries from PopWindowHeadAdapter and sends
 * clicks to the caller's listener. It also turns an indicator view. showPopWindow rotates
 * mDropView to 180 degrees, and the dismiss listener sets it to 360, which looks the same as 0, so
 * the arrow flips only while the list is open. The constructor only sets up the window; addNetData
 * must be called to fill the list.
 */
package com.evterio.chunAn.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evterio.chunAn.R;
import com.evterio.chunAn.ui.fragment.adapter.PopWindowHeadAdapter;

/**
 * 头部选择弹窗
 *
 */
public class HeadSelectPopWindow extends PopupWindow {

    private ListView listView;
    private View mMenuView;

    private Activity context;

    /**
     * Indicator view that is rotated on show and on dismiss, so it must not be null.
     */
    private View mDropView;

    public HeadSelectPopWindow(Activity context, View mDropView, AdapterView.OnItemClickListener onItemClickListener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popwindow, null);
        listView = mMenuView.findViewById(R.id.listview);
        this.context = context;
        this.mDropView = mDropView;
        listView.setOnItemClickListener(onItemClickListener);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                HeadSelectPopWindow.this.mDropView.setRotation(360);
            }
        });
        this.setContentView(mMenuView);
        // 设置弹窗宽度为屏幕宽度的一半

        WindowManager windowManager = context.getWindowManager();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        int screenWith = defaultDisplay.getWidth();
        // Half the screen width in pixels; for example, a 1080 px wide display gives 540.
        this.setWidth(screenWith * 5 / 10);
        // 设置弹窗的高度为自适应
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹窗可获取焦点
        this.setFocusable(true);
        // 点击弹窗外部可关闭
        this.setOutsideTouchable(true);

        // The alpha of the black colour is zeroed, giving a transparent background behind the
        // list.
        ColorDrawable dw = new ColorDrawable(Color.argb(0xFF, 0x00, 0x00, 0x00));
        dw.setAlpha(0x00);
        this.setBackgroundDrawable(dw);
    }

    public void addNetData() {
        PopWindowHeadAdapter groupAdapter = new PopWindowHeadAdapter(context);
        listView.setAdapter(groupAdapter);
    }

    /**
     * 显示popupWindow
     */
    public void showPopWindow(View view) {
        int[] location = new int[2];
        //获取在整个屏幕内的绝对坐标
        view.getLocationOnScreen(location);
        // Centres the popup under the anchor: for a 540 px popup and a 200 px anchor, xPos is -270
        // + 100 = -170.
        int xPos =-this.getWidth()/2 + view.getWidth()/2;
        showAsDropDown(view, xPos, 0);
        mDropView.setRotation(180);
    }
}
