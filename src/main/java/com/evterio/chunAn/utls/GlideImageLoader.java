package com.evterio.chunAn.utls;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.chunAn.R;
import com.youth.banner.loader.ImageLoader;

/**
 * Puts one banner picture (its address) into the banner's image view with Glide.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.default_img);
        Glide.with(context).load(path).apply(options).into(imageView);
    }
}
