/*
 * The static show builds the whole layout in code: a rounded, translucent black panel with a
 * ProgressBar above white text. It sets the cancel behaviour, shows the dialog at once and returns
 * it, so the caller can dismiss it when the work ends.
 */
package com.evterio.chunAn.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Waiting dialog: a spinner over a short message, shown while a request runs.
 */
public class CustomProgress extends Dialog {

    public CustomProgress(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Builds and shows the dialog. cancelable lets back close it, and cancelListener then hears
     * of it.
     */
    public static CustomProgress show(Context context, String message, boolean cancelable,
                                      DialogInterface.OnCancelListener cancelListener) {
        CustomProgress dialog = new CustomProgress(context);
        // 16dp of padding, converted with the screen density, and half of it is the corner radius.
        // At a density of 2.0 that gives 32 px of padding and a 16 px radius.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // An alpha of 0xcc out of 0xff is 204/255, black at about 80 percent opacity.
        bg.setColor(Color.argb(0xcc, 0, 0, 0));
        bg.setCornerRadius(pad / 2f);
        root.setBackground(bg);
        root.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        root.addView(text);
        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
