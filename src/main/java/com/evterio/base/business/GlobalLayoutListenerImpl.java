/*
 * Reacts to every global layout pass of the activity's window by checking whether the visible
 * frame ends above the screen bottom. If it does, it calls showSoftInput with a computed height;
 * if not, it calls hideSoftInput. Subclasses supply both callbacks, which can run many times in a
 * row because layout passes repeat.
 */
package com.evterio.base.business;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.evterio.base.utils.DPUtils;

public abstract class GlobalLayoutListenerImpl implements ViewTreeObserver.OnGlobalLayoutListener {

    private Activity activity;

    public GlobalLayoutListenerImpl(Activity activity) {

        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int screenHeight = DPUtils.getScreenHeight(activity);
        int screenWidth = DPUtils.getScreenWidth(activity);

        Rect r = new Rect();
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        //获取当前窗口实际的可见区域
        decorView.getWindowVisibleDisplayFrame(r);
        // A positive gap between the screen height and the visible frame's bottom edge is taken as
        // the keyboard being shown.
        int heightDifference = screenHeight - r.bottom;

        boolean isKeyboardShowing = heightDifference > 0;
        if (isKeyboardShowing) {
            int extraHeight;
            // Example: a 2340x1080 screen has a ratio of 2.17, which is at least 17/9 (1.89), so
            // it uses the full height minus the visible height, which also counts the top inset. A
            // 1920x1080 screen (1.78) uses the bottom gap alone.
            if ((double) screenHeight / (double) screenWidth >= 17.0 / 9.0) {
                //长屏幕按可见区域高度计算
                extraHeight = screenHeight - (r.bottom - r.top);
            } else {
                extraHeight = heightDifference;
            }
            showSoftInput(extraHeight);
        } else {
            // 隐藏键盘
            hideSoftInput();
        }
    }


    protected abstract void hideSoftInput();

    protected abstract void showSoftInput(int objHeight);

    /**
     * Looks up the platform "status_bar_height" dimension by name and returns 0 when the
     * identifier is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = activity
                .getResources()
                .getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }
}
