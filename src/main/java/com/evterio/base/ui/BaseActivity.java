package com.evterio.base.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.evterio.base.ui.statusbar.StatusBarUtil;

/**
 * Base of the app's screens: by default the content sits below the status bar; a screen that
 * returns false from showStatusBarPlaceView draws under a transparent status bar instead.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!showStatusBarPlaceView()) {
            StatusBarUtil.immersive(this);
        }
    }

    protected boolean showStatusBarPlaceView() {
        return true;
    }

    protected boolean enableSwipeBack() {
        return false;
    }

    /**
     * Status bar in the given colour, with dark icons when darkIcons is true.
     */
    public void setStatusBar(boolean darkIcons, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
        StatusBarUtil.darkMode(this, darkIcons);
    }

    /**
     * Content under the status bar, which is tinted with the given colour.
     */
    public void setImmersiveStatusBar(boolean darkIcons, int color) {
        StatusBarUtil.immersive(this);
        setStatusBar(darkIcons, color);
    }
}
