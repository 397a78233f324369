package com.evterio.chunAn.utls;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * The older screens' toasts: show() of com.evterio.base.utils.ToastUtils, plus a centred one.
 */
public class ToastUtils extends com.evterio.base.utils.ToastUtils {

    public static void ShowCenterToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
