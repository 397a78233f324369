package com.evterio.chunAn.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Image view that keeps a 16:9 picture: when its height is not fixed by the layout, it is worked
 * out from the width.
 */
public class MyRatioImageView extends AppCompatImageView {

    private static final float RATIO = 9f / 16f;

    public MyRatioImageView(Context context) {
        super(context);
    }

    public MyRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width * RATIO));
        }
    }
}
