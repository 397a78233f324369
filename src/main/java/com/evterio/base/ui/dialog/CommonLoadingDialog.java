/*
 * Builds a small, titleless dialog entirely in code: a centred vertical column with a spinner
 * above a white message line, on a rounded, mostly opaque black background. The window's own
 * background is made transparent so only the rounded column shows. setMessage changes the text and
 * can be called at any time after construction, before or after the dialog is shown.
 */
package com.evterio.base.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small modal dialog with a spinner and a message.
 */
public class CommonLoadingDialog extends Dialog {
    private final TextView messageView;

    public CommonLoadingDialog(Activity activity) {
        super(activity);
        // Window features must be requested before setContentView adds content, so this call stays
        // ahead of building the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // pad is 16dp in pixels, e.g. 48 px at density 3.0; the corner radius is half of it and
        // the message sits half of it below the spinner.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(pad / 2f);
        layout.setBackground(background);
        layout.addView(new ProgressBar(activity));
        messageView = new TextView(activity);
        messageView.setTextColor(Color.WHITE);
        messageView.setPadding(0, pad / 2, 0, 0);
        layout.addView(messageView);
        setContentView(layout);
        // Making the window background transparent removes the default dialog frame, so the
        // rounded corners of the column are what shows.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
