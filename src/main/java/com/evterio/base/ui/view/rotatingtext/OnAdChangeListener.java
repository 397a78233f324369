package com.evterio.base.ui.view.rotatingtext;

import android.widget.TextView;

/**
 * Lets the owner style each line of an ADTextView (and handle its taps); index is the line's place
 * in the list given to init.
 */
public interface OnAdChangeListener {
    void DiyTextView(TextView textView, int index);
}
