/*
 * Installs one image loader into the NineGridView library so grids load pictures through
 * ImageBinder. getInstance creates the single instance lazily, and init sets the loader through a
 * static setter, so init must run before any grid shows images. The loader offers no cached bitmap
 * for preview, since getCacheImage returns null.
 */
package com.evterio.ugc.thirdlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ImageSaveUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.ugc.R;
import com.lzy.ninegrid.NineGridView;

import static com.evterio.news.utils.ImageSizeUtils.TYPE_MAX;

public class NineGridVidew {

    protected static NineGridVidew instance;

    private NineGridVidew(){

    }
    /**
     * synchronized makes the null check and the creation one step, so two threads cannot each
     * build an instance.
     */
    public static synchronized NineGridVidew getInstance() {
        if (instance == null) {
            instance = new NineGridVidew();
        }
        return instance;
    }

    public void init() {
        NineGridView.setImageLoader(new GlideImageLoader());
    }

    private class GlideImageLoader implements NineGridView.ImageLoader {

        @Override
        public void onDisplayImage(Context context, ImageView imageView, String url) {
            // GIFs load from their original URL. Other images load the URL ImageSizeUtils returns
            // for size TYPE_MAX.
            if(UrlUtils.isGif(url)) {
                ImageBinder.bindGifFromNet(imageView, url, R.drawable.default_img);
            }else {
                String size = ImageSizeUtils.getLoadedImageSize(url, TYPE_MAX);
                ImageBinder.bindToTarget(imageView, size, R.drawable.default_img);
            }
        }

        @Override
        public Bitmap getCacheImage(String url) {
            //这里和ImageLoader一样，是获取缓存用于做预览动画，可以不写
            return null;
        }

        @Override
        public void saveImage(String url) {
            // Saving is delegated to ImageSaveUtils with the URL exactly as the grid passes it.
            ImageSaveUtils.saveImage(url);
        }
    }
}
