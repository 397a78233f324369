/*
 * Inflates the settings layout into the title page's container and routes taps on both rows to one
 * onClick. The about row adds a fragment. The cache row asks for confirmation first, then clears
 * the cache and reads the size again, so the shown size comes from FileCacheUtils each time.
 */
package com.evterio.usercenter.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.base.utils.ToastUtils;
import com.evterio.chunAn.ui.fragment.userInfo.AboutUsFragment;
import com.evterio.chunAn.ui.view.CustomiosDialog;
import com.evterio.chunAn.utls.FileCacheUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.TitlePageActivity;

/**
 * "设置": the settings of the older user center that the user center does not already have: the
 * cache's size and clearing it, and 关于我们, which opens over this page until back.
 */
public class SettingsActivity extends TitlePageActivity implements View.OnClickListener {

    /**
     * Kept as a field so the dialog's confirm button can refresh the size after clearing.
     */
    private TextView cacheSize;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    protected String pageTitle() {
        return "设置";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.uc_settings_layout, (ViewGroup) findViewById(R.id.container));
        cacheSize = (TextView) findViewById(R.id.cacheSize);
        cacheSize.setText(FileCacheUtils.getTotalCacheSize(this));
        findViewById(R.id.clearCacheLayout).setOnClickListener(this);
        findViewById(R.id.aboutUsLayout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.aboutUsLayout) {
            // Added over android.R.id.content, the window's whole content, with a back-stack
            // entry, so back removes it and returns to this page.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, AboutUsFragment.newInstance())
                    .addToBackStack(null).commit();
            // Returning keeps the about row from also opening the dialog; the only other row with
            // this listener is clear cache.
            return;
        }
        CustomiosDialog.Builder builder = new CustomiosDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否清除本地缓存？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FileCacheUtils.clearAllCache(SettingsActivity.this);
                // The size is read again after clearing rather than set to zero, so whatever
                // FileCacheUtils still counts is shown.
                cacheSize.setText(FileCacheUtils.getTotalCacheSize(SettingsActivity.this));
                ToastUtils.show("清除成功");
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show(this);
    }
}
