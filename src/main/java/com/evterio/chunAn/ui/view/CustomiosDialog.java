/*
 * The Builder stores a title, a message and up to two button labels with their listeners. create
 * builds a rounded white panel in code, adds only the buttons whose text was set, and sizes the
 * content to three quarters of the screen width. The show(Activity) variant decides whether to
 * show at all; the dialog itself is always made from the Builder's context.
 */
package com.evterio.chunAn.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Alert in the iOS style: a title, a message and a row of two buttons (negative left, positive
 * right). Each button hands the dialog to its listener, which closes it.
 */
public class CustomiosDialog extends Dialog {

    public CustomiosDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Shows the dialog unless the activity is already closing. */
    public void show(Activity activity) {
        // A null activity is skipped instead of dereferenced. The dialog still uses the context it
        // was built with, not the activity passed here.
        if (activity != null && !activity.isFinishing()) {
            show();
        }
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public CustomiosDialog create() {
            final CustomiosDialog dialog = new CustomiosDialog(context);
            // 16dp in pixels: at a density of 3.0 this is 48 px, and the corner radius is half of
            // it, 24 px.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(pad / 2f);
            root.setBackground(bg);
            // The title and message rows are always added, and text() hides a row whose value is
            // null, so an unset title or message takes no space.
            root.addView(text(title, pad, Color.BLACK, 18));
            root.addView(text(message, pad, Color.DKGRAY, 15));
            LinearLayout buttons = new LinearLayout(context);
            // A button appears only for a label that was set. Each one has weight 1 in a
            // zero-width slot, so a single button fills the whole row and two buttons share it
            // equally.
            if (negativeText != null) {
                buttons.addView(button(dialog, negativeText, Color.GRAY, negativeListener, DialogInterface.BUTTON_NEGATIVE, pad));
            }
            if (positiveText != null) {
                buttons.addView(button(dialog, positiveText, Color.rgb(0x00, 0x7a, 0xff), positiveListener, DialogInterface.BUTTON_POSITIVE, pad));
            }
            root.addView(buttons);
            // The width is three quarters of the screen: on a screen 1080 px wide, 1080 * 3 / 4 =
            // 810 px. The integer multiplication runs first, so truncation happens only in the
            // final division.
            dialog.setContentView(root, new ViewGroup.LayoutParams(
                    context.getResources().getDisplayMetrics().widthPixels * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }

        /**
         * Serves both the text rows and the buttons. It sets top and side padding but none at the
         * bottom, so the rows sit close; button() then sets padding on all four sides.
         */
        private TextView text(String value, int pad, int color, int sp) {
            TextView view = new TextView(context);
            view.setText(value);
            view.setTextColor(color);
            view.setTextSize(sp);
            view.setGravity(Gravity.CENTER);
            view.setPadding(pad, pad, pad, 0);
            // GONE rather than INVISIBLE, so a missing text leaves no gap.
            view.setVisibility(value == null ? View.GONE : View.VISIBLE);
            return view;
        }

        private TextView button(final CustomiosDialog dialog, String label, int color,
                                final DialogInterface.OnClickListener listener, final int which, int pad) {
            TextView view = text(label, pad, color, 16);
            view.setPadding(pad, pad, pad, pad);
            view.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When there is a listener, closing the dialog is up to it; the dialog
                    // dismisses itself only when no listener was given.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return view;
        }
    }
}
