package com.evterio.chunAn.utls;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The older screens' soft keyboard calls, beside those of com.evterio.base.utils.KeyboardUtils.
 */
public class KeyboardUtils extends com.evterio.base.utils.KeyboardUtils {

    public static void showKeyboard(EditText editText) {
        showSoftKeyboard(editText);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            hideSoftKeyboard(activity);
        }
    }

    /**
     * Hides the keyboard of the fragment's window; does nothing once the fragment is detached.
     */
    public static void hideKeyboard(Fragment fragment) {
        if (fragment.getView() != null) {
            hideKeyboard(fragment.getView());
        } else {
            hideKeyboard(fragment.getActivity());
        }
    }
}
