/*
 * Wires click listeners onto child views found by id, and for single clicks wraps the caller's
 * handler so that taps arriving too soon after the last accepted one are dropped.
 */
package com.evterio.base.utils;

import android.view.View;

public class ViewUtils {

    /**
     * Click handler that ignores a repeated tap within SINGLE_CLICK_INTERVAL ms of the last one.
     */
    public interface SingleOnClicklistener {
        void onClick(View v);
    }

    private static final long SINGLE_CLICK_INTERVAL = 500;

    /**
     * When root has no view with this id, nothing is bound and no error is raised.
     */
    public static void bindClick(View root, int id, View.OnClickListener listener) {
        View view = root.findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static void bindSingleClick(View root, int id, final SingleOnClicklistener listener) {
        bindClick(root, id, new View.OnClickListener() {
            // Each bound view gets its own lastClick starting at 0, so the first tap passes; taps
            // at 1000, 1300 and 1600 ms run the handler at 1000 and 1600, because a dropped tap
            // doesn't move lastClick.
            private long lastClick;

            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                if (now - lastClick < SINGLE_CLICK_INTERVAL) {
                    return;
                }
                lastClick = now;
                listener.onClick(v);
            }
        });
    }
}
