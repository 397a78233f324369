package com.evterio.chunAn.utls;

import android.content.Context;

/**
 * The older screens' name for the circle crop of com.evterio.base.ui.image.
 */
public class GlideCircleTransform extends com.evterio.base.ui.image.GlideCircleTransform {

    public GlideCircleTransform(Context context) {
        super(context);
    }
}
