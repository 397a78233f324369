/*
 * Builds a white, rounded, titleless dialog in code: a centred title, a message and a row of two
 * equal-width buttons. The back key and touches outside are both turned off, so the dialog stays
 * until a caller dismisses it. The buttons carry no behaviour of their own; callers attach it
 * through setLeftButtonClickListener and setRightButtonClickListener, which replace any listener
 * set before.
 */
package com.evterio.base.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * User agreement and privacy policy prompt of the first start: the user either declines (left
 * button) or agrees (right button); it can't be dismissed any other way.
 */
public class UserPrivacyPolicyDialog extends Dialog {
    private final Button leftButton;
    private final Button rightButton;

    public UserPrivacyPolicyDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setCancelable(false) stops the back key from closing the dialog; touches outside are
        // turned off separately on the next line.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // pad is 16dp in pixels: it pads the whole column and the space above and below the
        // message, and half of it rounds the corners.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(pad / 2f);
        layout.setBackground(background);

        TextView title = new TextView(activity);
        title.setText("用户协议与隐私政策");
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        layout.addView(title);

        TextView message = new TextView(activity);
        message.setText("欢迎使用本应用。我们依据《用户协议》和《隐私政策》处理您的个人信息，"
                + "用于新闻浏览、评论、推送和统计。请您阅读并同意后开始使用。");
        message.setTextColor(Color.DKGRAY);
        message.setPadding(0, pad, 0, pad);
        layout.addView(message);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        leftButton = new Button(activity);
        leftButton.setText("不同意");
        rightButton = new Button(activity);
        rightButton.setText("同意");
        // Width 0 with weight 1 on both buttons splits the row evenly, whatever the lengths of the
        // labels.
        buttons.addView(leftButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(rightButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);

        setContentView(layout);
        // A transparent window background lets the rounded white column show without the default
        // dialog frame.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    public void setLeftButtonClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setRightButtonClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }
}
