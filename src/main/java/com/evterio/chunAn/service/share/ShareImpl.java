package com.evterio.chunAn.service.share;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;

/**
 * Stand-in for the social share SDK: a plain panel of the platforms (and "复制链接" when the
 * content offers it). No platform is contacted; choosing one tells the share listener that the
 * share started and went through, and the copy action goes to the action listener. Each screen
 * sets its listeners before it shares, so only the latest ones are kept.
 */
public class ShareImpl implements IShare {

    private IShareListener shareListener;
    private IActionListener actionListener;

    @Override
    public void addShareListener(IShareListener listener) {
        shareListener = listener;
    }

    @Override
    public void addActionListener(IActionListener listener) {
        actionListener = listener;
    }

    @Override
    public void share(Activity activity, final ShareInfo info) {
        final Dialog panel = new Dialog(activity);
        LinearLayout items = new LinearLayout(activity);
        items.setOrientation(LinearLayout.VERTICAL);
        String[] names = {"微信", "朋友圈", "QQ", "微博"};
        Platform[] platforms = {Platform.WECHAT, Platform.WECHAT_CIRCLE, Platform.QQ, Platform.SINA};
        for (int i = 0; i < names.length; i++) {
            final Platform platform = platforms[i];
            items.addView(item(activity, names[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    panel.dismiss();
                    if (shareListener != null) {
                        shareListener.start(platform);
                        shareListener.onSuccess(platform, info);
                    }
                }
            }));
        }
        if (info.copyShow) {
            items.addView(item(activity, "复制链接", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    panel.dismiss();
                    if (actionListener != null) {
                        actionListener.copy();
                    }
                }
            }));
        }
        panel.setContentView(items);
        panel.setOwnerActivity(activity);
        panel.show();
    }

    private static TextView item(Activity activity, String name, View.OnClickListener onClick) {
        TextView item = new TextView(activity);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, activity.getResources().getDisplayMetrics());
        item.setPadding(padding * 2, padding, padding * 2, padding);
        item.setTextColor(Color.parseColor("#333333"));
        item.setTextSize(16);
        item.setText(name);
        item.setOnClickListener(onClick);
        return item;
    }
}
