/*
 * Shows a list of programs in a full-width drop-down popup under an anchor view. The constructor
 * inflates the layout and sets focus, outside-touch dismissal and a transparent background.
 * addNetData then binds a ProgramInfo list through BroadcastProgramAdapter, and showPopWindow
 * anchors the popup. Picking a row dismisses the popup and posts a StartBrotherEvent on the
 * default EventBus. The event carries an ADTabFragment built from the row's url and title, so the
 * subscriber does the navigation.
 */
package com.evterio.chunAn.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evterio.chunAn.R;
import com.evterio.chunAn.entity.ProgramInfo;
import com.evterio.chunAn.event.StartBrotherEvent;
import com.evterio.chunAn.ui.fragment.adapter.BroadcastProgramAdapter;
import com.evterio.chunAn.ui.fragment.nativeHome.ADTabFragment;
import com.evterio.chunAn.utls.UtilsTools;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 节目列表弹窗
 *
 */
public class BroadcastProgramWindow extends PopupWindow {

    private View mMenuView;

    private Activity context;

    private ListView listView;

    /**
     * Pixel height of one row; it is used only to cap the list at six rows.
     */
    private int itemheight;

    public BroadcastProgramWindow(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.program_popwindow_layou, null);
        listView = mMenuView.findViewById(R.id.listview);
        this.context = context;
        itemheight = UtilsTools.dip2px(context,70);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        this.setContentView(mMenuView);
        // 设置弹窗的宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹窗的高度为自适应
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹窗可获取焦点
        this.setFocusable(true);
        // 点击弹窗外部可关闭
        this.setOutsideTouchable(true);

        // The colour starts as opaque black and its alpha is then set to zero, so the background
        // is fully transparent.
        ColorDrawable dw = new ColorDrawable(Color.argb(0xFF, 0x00, 0x00, 0x00));
        dw.setAlpha(0x00);
        this.setBackgroundDrawable(dw);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Each call builds a new adapter, which replaces whatever list was shown before.
     */
    public void addNetData(ArrayList<ProgramInfo> mArrayList) {
        BroadcastProgramAdapter groupAdapter = new BroadcastProgramAdapter(context, mArrayList);
        groupAdapter.setListener(new BroadcastProgramAdapter.JumpListener() {
            @Override
            public void jump(String url, String title) {
                // The popup is dismissed before the event is posted, so it is already gone when
                // the subscriber opens the new page.
                BroadcastProgramWindow.this.dismiss();
                EventBus.getDefault().post(new StartBrotherEvent(ADTabFragment.newInstance("show",url, title,"")));
            }
        });
        listView.setAdapter(groupAdapter);
        // 超过6条时限制列表高度
        if (mArrayList.size()>6){
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = itemheight*6;
            listView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 显示popupWindow
     */
    public void showPopWindow(View view) {
        int[] location = new int[2];
        //获取在整个屏幕内的绝对坐标
        view.getLocationOnScreen(location);
        // This offset would centre the popup under the anchor: half the anchor's width minus half
        // the popup's width.
        int xPos =-this.getWidth()/2 + view.getWidth()/2;
        showAsDropDown(view, xPos, 0);
    }
}
