package com.evterio.base.utils;

import android.os.Looper;
import android.widget.Toast;

import com.evterio.base.RippleApi;

public class ToastUtils {

    /**
     * Shows a short toast with the app context; from another thread it is posted to the main one.
     */
    public static void show(final String msg) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            HandlerUtils.postDelay(new Runnable() {
                @Override
                public void run() {
                    show(msg);
                }
            }, 0);
            return;
        }
        Toast.makeText(RippleApi.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
