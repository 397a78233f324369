/*
 * A Builder collects a title and the menu entries in order. create turns them into a white
 * vertical layout set as the dialog's content, and pins the window to the bottom at full width.
 * The title row gets no listener; each entry row gets its listener exactly as it was given.
 */
package com.evterio.chunAn.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu that slides in at the bottom of the screen: a title over one row per entry. Each entry's
 * listener decides whether to close the menu.
 */
public class BottomMenuDialog extends Dialog {

    public BottomMenuDialog(Context context) {
        super(context);
        // The window feature is requested in the constructor, before any content is set, as
        // Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        private String title;
        /**
         * names and listeners are parallel lists that addMenu fills together, so index i in one
         * matches index i in the other.
         */
        private final List<String> names = new ArrayList<>();
        private final List<View.OnClickListener> listeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder addMenu(String name, View.OnClickListener listener) {
            names.add(name);
            listeners.add(listener);
            return this;
        }

        public BottomMenuDialog create() {
            BottomMenuDialog dialog = new BottomMenuDialog(context);
            int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            // The title row is always added. If setTitle was never called, it shows no text but
            // still takes up its padding.
            root.addView(row(title, Color.GRAY, pad, null));
            for (int i = 0; i < names.size(); i++) {
                root.addView(row(names.get(i), Color.BLACK, pad, listeners.get(i)));
            }
            dialog.setContentView(root);
            Window window = dialog.getWindow();
            // A MATCH_PARENT width makes the menu span the window's width along the bottom.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }

        private TextView row(String text, int color, int pad, View.OnClickListener listener) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(color);
            // setTextSize with a single argument takes scaled pixels, so 16 follows the user's
            // font size setting.
            view.setTextSize(16);
            view.setGravity(Gravity.CENTER);
            view.setPadding(pad, pad, pad, pad);
            view.setOnClickListener(listener);
            return view;
        }
    }
}
