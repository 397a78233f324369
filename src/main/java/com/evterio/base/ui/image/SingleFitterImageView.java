package com.evterio.base.ui.image;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A single picture of a post, sized to the picture's own shape once it has loaded.
 */
public class SingleFitterImageView extends AppCompatImageView {

    public SingleFitterImageView(Context context) {
        this(context, null);
    }

    public SingleFitterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /**
     * Loads url and resizes the view to the fitted width and height of the picture.
     */
    public void updateWH(final String url) {
        ImageBinder.bindToImageViewWH(this, url, new ImageBinder.UpdateImageViewWH() {
            @Override
            public void updateSuccessWH(int width, int height, int scrollType) {
                ViewGroup.LayoutParams params = getLayoutParams();
                if (params != null) {
                    params.width = width;
                    params.height = height;
                    setLayoutParams(params);
                }
                ImageBinder.bind(SingleFitterImageView.this, url, com.evterio.base.R.drawable.default_img);
            }
        });
    }
}
