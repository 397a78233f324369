/*
 * Static helpers that load images, GIFs and video thumbnails into Android views through Glide, and
 * measure loaded images so callers can size their views. Most loaders first call
 * isValidContextForGlide and ProcessUtils.isMainProcess, and do nothing unless both pass;
 * bindLocalFile, loadImageBlurTransformation, resumeRequests and clear skip that check. Each
 * loader builds a fresh RequestOptions with a placeholder and a disk cache strategy. When
 * MainColorUtils.isBlack() is true, GrayscaleTransformation is appended; bindSelfAdaptionImageView
 * is the one loader that never adds it. Sizing results are reported asynchronously through
 * GetWHListener or UpdateImageViewWH once Glide delivers the bitmap, never synchronously except in
 * the getImageWH overload that already has a size.
 */
package com.evterio.base.ui.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ProcessUtils;
import com.luck.picture.lib.tools.ScreenUtils;

import org.jetbrains.annotations.NotNull;

public class ImageBinder {

    /**
     * Private constructor so the class is used only through its static methods.
     */
    private ImageBinder() {
    }

    /**
     * Returns false for a null context or a destroyed or finishing Activity; any other context,
     * including an Application context, counts as valid.
     */
    public static boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            // isDestroyed exists only from API 17, so below that an Activity is always reported
            // valid, even when it is finishing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && (activity.isDestroyed() || activity.isFinishing())) {
                return false;
            }
        }
        return true;
    }


    /**
     * Loads a URL into the view with Glide's default handling, caching the decoded and transformed
     * result on disk.
     */
    public static void bind(final ImageView imageView, final String url, final int placeHolder) {
        // Skipping the load, rather than failing, keeps Glide away from a dead Activity and from
        // non-main processes; the view then keeps whatever it showed before.
        if (isValidContextForGlide(imageView.getContext()) && ProcessUtils.isMainProcess()) {
            RequestOptions options = new RequestOptions()
                    .placeholder(placeHolder)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // Grayscale mode swaps the whole transformation set, so this branch adds grayscale on
            // top of Glide's defaults.
            if (MainColorUtils.isBlack()) {
                options.transform(new GrayscaleTransformation());
            }
            Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
        }
    }

    /**
     * 图片太大，需要图片缩一半展示处理；
     * @param imageView
     * @param url
     * @param placeHolder
     */
    public static void bindToTarget(final ImageView imageView, final String url, final int placeHolder) {
        if (isValidContextForGlide(imageView.getContext()) && ProcessUtils.isMainProcess()) {
            RequestOptions options = new RequestOptions()
                    .placeholder(placeHolder)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // CenterCrop is passed again next to GrayscaleTransformation so that the crop set by
            // centerCrop() is kept when this call replaces the transformation set.
            if (MainColorUtils.isBlack()) {
                options.transform(new CenterCrop(), new GrayscaleTransformation());
            }

            // 注意这里的  .asBitmap();  防止图片在gif怪异状态展示。
            Glide.with(imageView.getContext()).asBitmap()
                    .load(url)
                    .apply(options)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NotNull Bitmap resource, Transition<? super Bitmap> transition) {
                            // Halves the bitmap when either side exceeds the screen. For example,
                            // a 2160x3840 bitmap on a 1080x1920 screen becomes 1080x1920, while an
                            // 800x600 one is shown as delivered.
                            if(resource.getWidth() > DPUtils.getScreenWidth(imageView.getContext()) || resource.getHeight() > DPUtils.getScreenHeight(imageView.getContext())){
                                Matrix matrix = new Matrix();
                                matrix.postScale(0.5f, 0.5f);
                                Bitmap zoomBitmap = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(), matrix, true);
                                imageView.setImageBitmap(zoomBitmap);
                            }else {
                                imageView.setImageBitmap(resource);
                            }
                        }
                    });
        }
    }


    /**
     * Loads the URL only to read its pixel size, without displaying it; the listener is called
     * later on success and never on failure. The size is taken after any grayscale transform,
     * which leaves dimensions unchanged.
     */
    public static void getImageWH(final @NotNull View view, final String url, @NotNull GetWHListener listener) {
        if (isValidContextForGlide(view.getContext()) && ProcessUtils.isMainProcess()) {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            if (MainColorUtils.isBlack()) {
                options.transform(new GrayscaleTransformation());
            }
            // The load runs against the view's context, so a destroyed Activity can stop the
            // request before the listener fires.
            Glide.with(view.getContext()).asBitmap().load(url).apply(options).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                    listener.getWHSuccess(resource.getWidth(), resource.getHeight());
                }
            });
        }
    }

    /**
     * 加载本地GIF
     *
     * @param imageView
     * @param resId
     * @param placeHolder
     */
    public static void bindLocalGif(final ImageView imageView, final int resId, final int placeHolder) {
        if (isValidContextForGlide(imageView.getContext()) && ProcessUtils.isMainProcess()) {
            RequestOptions options = new RequestOptions()
                    .placeholder(placeHolder)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            if (MainColorUtils.isBlack()) {
                options.transform(new GrayscaleTransformation());
            }
            // asGif forces GIF decoding, so a resource id that is not a GIF fails instead of
            // showing a still image.
            Glide.with(imageView.getContext()).asGif().load(resId).apply(options).into(imageView);
        }
    }

    /**
     * 加载网路圆角图片
     *
     * @param imageView
     * @param url
     * @param placeHolder
     * @param corners
     */
    public static void bindRoundImage(final ImageView imageView, final String url, final int placeHolder, final int corners) {
        if (isValidContextForGlide(imageView.getContext()) && ProcessUtils.isMainProcess()) {
            RequestOptions options = new RequestOptions()
                    .placeholder(placeHolder)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transform(new GlideRoundTransform(imageView.getContext(), corners));
            // The round transform is repeated here so rounding and grayscale run together, in that
            // order, instead of grayscale replacing the rounding.
            if (MainColorUtils.isBlack()) {
                options.transform(new GlideRoundTransform(imageView.getContext(), corners), new GrayscaleTransformation());
            }
            Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
        }

    }

    /**
     * 加载网络的圆形图片
     *
     * @param imageView
     * @param url
     * @param placeHolder
     */
    public static void bindCircleImage(final ImageView imageView, final String url, final int placeHolder) {
        if (isValidContextForGlide(imageView.getContext()) && ProcessUtils.isMainProcess()) {
            // DATA caches the original downloaded bytes rather than the transformed result, so the
            // same source can be reused with other transforms.
            RequestOptions options = new RequestOptions()
                    .placeholder(placeHolder)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transform(new GlideCircleTransform(imageView.getContext()));
            if (MainColorUtils.isBlack()) {
                options.transform(new GlideCircleTransform(imageView.getContext()), new GrayscaleTransformation());
            }
            Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
        }
    }

    /**
     * 加载网络视频第一帧，即缩略图
     * @param imageView
     * @param url
     */
    public static void bindThumbFromVideo(final ImageView imageView, final String url,final int placeHolder) {
        if (isValidContextForGlide(imageView.getContext()) && ProcessUtils.isMainProcess()) {
            RequestOptions options = new RequestOptions()
                    .placeholder(placeHolder)
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            if (MainColorUtils.isBlack()) {
                options.transform(new GrayscaleTransformation());
            }
            // thumbnail(1) asks for a parallel thumbnail request at full size multiplier; per the
            // Javadoc, this is meant to show the video's first frame.
            Glide.with(imageView.getContext())
                    .load(url)
                    .apply(options)
                    .thumbnail(1)
                    .into(imageView);

        }
    }

    /**
     * Loads a network URL strictly as a GIF and logs failure or success under the tag ImgDebug.
     */
    public static void bindGifFromNet(final ImageView imageView, final String url, final int placeHolder){
        if (isValidContextForGlide(imageView.getContext()) && ProcessUtils.isMainProcess()) {
            RequestOptions options = new RequestOptions()
                    .placeholder(placeHolder)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            if (MainColorUtils.isBlack()) {
                options.transform(new GrayscaleTransformation());
            }
            Glide.with(imageView.getContext()).asGif()
                    .load(url)
                    .apply(options)
                    .listener(new RequestListener<GifDrawable>() {
                        // Both listener callbacks return false so Glide still runs its normal
                        // handling, showing the error drawable or setting the GIF on the view.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            Log.e("ImgDebug","--- failed:"+e.getMessage());
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            Log.e("ImgDebug","--- ready:"+resource);
                            return false;
                        }
                    })
                    .into(imageView);
        }
    }

    /**
     * Loads a GIF, stretches the view to the full screen width and sets its height to keep the
     * GIF's aspect ratio.
     */
    public static void bindSelfAdaptionGifFromNet(final ImageView imageView, final String url, final int placeHolder){
        if (isValidContextForGlide(imageView.getContext()) && ProcessUtils.isMainProcess()) {
            RequestOptions options = new RequestOptions()
                    .placeholder(placeHolder)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            if (MainColorUtils.isBlack()) {
                options.transform(new GrayscaleTransformation());
            }
            Glide.with(imageView.getContext()).asGif()
                    .load(url)
                    .apply(options)
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            Log.e("ImgDebug","--- failed:"+e.getMessage());
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            Log.e("ImgDebug","--- ready:"+resource);
                            return false;
                        }
                    })
                    .into(new SimpleTarget<GifDrawable>() {
                        @Override
                        public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
                            int resWidth = resource.getIntrinsicWidth();
                            int resHeight = resource.getIntrinsicHeight();
                            int initWidth = ScreenUtils.getScreenWidth(imageView.getContext());
                            // Integer arithmetic, multiply first: a 600x400 GIF on a
                            // 1080-pixel-wide screen gives 400 * 1080 / 600 = 720.
                            int initHeight = resHeight * initWidth / resWidth;

                            // The view must already have layout parameters, since they are edited
                            // in place and then reapplied.
                            ViewGroup.LayoutParams params = imageView.getLayoutParams();
                            params.height = initHeight;
                            params.width = ScreenUtils.getScreenWidth(imageView.getContext());

                            imageView.setLayoutParams(params);
                            imageView.setImageDrawable(resource);
                            // A custom target does not start the animation itself, so the drawable
                            // is started after it is set.
                            resource.start();
                        }
                    });
        }
    }

    /**
     * Loads a GIF center-cropped into the view; no rounding transformation is applied in this
     * method.
     */
    public static void bindRoundGifFromNet(final ImageView imageView, final String url, final int placeHolder){
        if (isValidContextForGlide(imageView.getContext()) && ProcessUtils.isMainProcess()) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(placeHolder)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            if (MainColorUtils.isBlack()) {
                options.transform(new CenterCrop(), new GrayscaleTransformation());
            }
            Glide.with(imageView.getContext()).asGif()
                    .load(url)
                    .apply(options)
                    .into(imageView);
        }
    }

    // 假如在加载glide图片的过程中，将当前的context给断开，将会崩溃
    public static void pauseRequests(Context context) {
        // Pauses the request manager bound to the application context, not the one for a given
        // Activity.
        if (isValidContextForGlide(context) && ProcessUtils.isMainProcess()) {
            Glide.with(context.getApplicationContext()).pauseRequests();
        }
    }

    public static void resumeRequests(Context context) {
        // Resumes whichever request manager Glide returns for the given context, with no validity
        // check.
        Glide.with(context).resumeRequests();
    }


    public static void clear(ImageView imageView) {
        // Cancels any pending load for the view and lets Glide reclaim the resource it held.
        Glide.with(imageView.getContext()).clear(imageView);
    }

    public static void bindLocalFile(ImageView imageView, String url, int placeHolder) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeHolder)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        if (MainColorUtils.isBlack()) {
            options.transform(new GrayscaleTransformation());
        }
        Glide.with(imageView.getContext()).load("file://" + url).apply(options).into(imageView);
    }


    /**
     * Loads the bitmap only to compute a display size from its aspect ratio, capped by screen
     * width, and reports it with a layout type.
     */
    public static void bindToImageViewWH(final ImageView imageView, final String url, final UpdateImageViewWH listener) {
        if (isValidContextForGlide(imageView.getContext()) && ProcessUtils.isMainProcess()) {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            if (MainColorUtils.isBlack()) {
                options.transform(new GrayscaleTransformation());
            }

            // 注意这里的  .asBitmap();  防止图片在gif怪异状态展示。
            Glide.with(imageView.getContext()).asBitmap()
                    .load(url)
                    .apply(options)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NotNull Bitmap resource, Transition<? super Bitmap> transition) {
                            // With a 1080-pixel screen the width cap is 720 and the height cap
                            // (half the screen width) is 540.
                            float maxWidth = DPUtils.getScreenWidth(imageView.getContext()) * 2 / 3;
                            float maxHeight = DPUtils.getScreenWidth(imageView.getContext()) / 2;
                            float resWidth = resource.getWidth();
                            float resHeight = resource.getHeight();
                            float ratio = resWidth / resHeight;
                            float newWidth = resWidth;
                            float newHeight = resHeight;
                            // Type starts at 1 and is switched to 2 only by the portrait and wide
                            // branches.
                            int type = 1;//长图
                            // Width divided by height is never negative for a real bitmap, so the
                            // branches below decide every size.
                            if (ratio < 0) {
                                //长图
                                newWidth = maxHeight / 3;
                                newHeight = maxHeight;
                            } else if (0 <= ratio && ratio <= 1) {
                                //竖图
                                type = 2;
                                // Portrait, ratio up to 1: an 800x1200 image (ratio 0.667) becomes
                                // 360x540. A square image, ratio exactly 1, lands here because
                                // this branch is tested first.
                                newWidth = maxHeight * ratio;
                                newHeight = maxHeight;
                            } else if (1 <= ratio && ratio <= 3) {
                                //宽图
                                type = 2;
                                // Wide, ratio 1 to 3: a 1200x600 image (ratio 2) becomes 540x270.
                                newWidth = maxHeight;
                                newHeight = maxHeight / ratio;
                            } else if (ratio > 3) {
                                //长条图
                                newWidth = maxWidth;
                                // Ratio above 3 keeps type 1: a 2000x400 image (ratio 5) becomes
                                // 720x240 with a fixed 3:1 shape.
                                newHeight = maxWidth / 3;
                            }
                            // Float sizes are truncated toward zero when cast to int.
                            listener.updateSuccessWH((int) newWidth, (int) newHeight,type);
                        }
                    });
        }
    }

    /**
     * Center-crops the image without a transition animation and sets the resulting bitmap directly
     * on the view; it has no context or process check.
     */
    public static void loadImageBlurTransformation(final ImageView imageView, String url, int placeHolder) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placeHolder) //设置占位图
                .dontAnimate() //不使用过渡动画
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE); //缓存转换后的图片
        if (MainColorUtils.isBlack()) {
            options.transform(new CenterCrop(), new GrayscaleTransformation());
        }
        Glide.with(imageView.getContext()).asBitmap()
                .load(url)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NotNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        imageView.setImageBitmap(resource);
                    }
                });
    }

    /**
     * Uses caller-supplied dimensions when either is non-zero and loads the image only when both
     * are zero.
     */
    public static void getImageWH(final @NotNull View view, final String url,int imgWidth,int imgHeight,@NotNull GetWHListener listener) {
        // Only the pair 0x0 triggers a download; a pair such as 0x300 is forwarded unchanged.
        if (imgWidth == 0 && imgHeight == 0) {
            if (isValidContextForGlide(view.getContext()) && ProcessUtils.isMainProcess()) {
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                if (MainColorUtils.isBlack()) {
                    options.transform(new GrayscaleTransformation());
                }
                Glide.with(view.getContext()).asBitmap().load(url).apply(options).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                        listener.getWHSuccess(resource.getWidth(), resource.getHeight());
                    }
                });
            }
        } else {
            // Known sizes reach the listener synchronously, before this method returns.
            listener.getWHSuccess(imgWidth,imgHeight);
        }

    }

    /**
     * Fits a still image to the full screen width and sets the view's height to keep the image's
     * aspect ratio.
     */
    public static void bindSelfAdaptionImageView(final ImageView imageView, final String url, final int placeHolder){
        if (isValidContextForGlide(imageView.getContext()) && ProcessUtils.isMainProcess()) {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(imageView.getContext()).asBitmap()
                    .load(url)
                    .apply(options)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                            int resWidth = resource.getWidth();
                            int resHeight = resource.getHeight();
                            int initWidth = ScreenUtils.getScreenWidth(imageView.getContext());
                            // For example, a 1000x500 image on a 1080-pixel-wide screen gives 500
                            // * 1080 / 1000 = 540.
                            int initHeight = resHeight * initWidth / resWidth;

                            ViewGroup.LayoutParams params = imageView.getLayoutParams();
                            params.height = initHeight;
                            params.width = ScreenUtils.getScreenWidth(imageView.getContext());

                            imageView.setLayoutParams(params);
                            imageView.setImageBitmap(resource);
                        }
                    });
        }
    }

    /**
     * Callback receiving the pixel width and height of a loaded or caller-supplied image.
     */
    public interface GetWHListener {
        void getWHSuccess(int width, int height);
    }

    /**
     * Callback receiving the display size computed by bindToImageViewWH and its type, 1 or 2.
     */
    public interface UpdateImageViewWH {
        void updateSuccessWH(int newWidth, int newHeight, int scrollType);
    }
}
