// Stand-in for lzy NineGridView (com.lzy.ninegrid.preview.NineGridViewClickAdapter), which Maven Central does
// not serve: a tap on a grid picture tells the ClickListener, if one is set, and opens a full-screen preview of
// that picture's big URL (a tap closes it, a long press saves the picture through the image loader).
package com.lzy.ninegrid.preview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.NineGridViewAdapter;

import java.util.List;

public class NineGridViewClickAdapter extends NineGridViewAdapter {

    public interface ClickListener {
        void onClick();
    }

    private ClickListener clickListener;

    public NineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo) {
        super(context, imageInfo);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
        if (clickListener != null) {
            clickListener.onClick();
        }
        final String url = imageInfo.get(index).getBigImageUrl();
        final NineGridView.ImageLoader loader = NineGridView.getImageLoader();
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (loader != null) {
            Bitmap cached = loader.getCacheImage(url);
            if (cached != null) {
                imageView.setImageBitmap(cached);
            }
            loader.onDisplayImage(context, imageView, url);
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    loader.saveImage(url);
                    return true;
                }
            });
        }
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
    }
}
