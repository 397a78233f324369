// Stand-in for youth Banner 1.x (com.youth.banner.loader.ImageLoader), which Maven Central does not serve:
// the app's way of putting one banner picture into an ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
