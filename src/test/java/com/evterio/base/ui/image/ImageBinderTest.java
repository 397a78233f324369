/*
 * Stores a main colour in SpManager under APP_MAIN_COLOR_KEY, binds an ImageView through
 * ImageBinder, then reads the Bitmap transformation from the Glide request held in the view's tag.
 * With "#000", a plain bind must yield only GrayscaleTransformation, and a round bind must yield
 * rounding then greyscale. With "#000000", plain images get no greyscale and round ones get only
 * the rounding. The expected transformations are compared with assertEquals, so the check relies
 * on those classes' equals.
 */
package com.evterio.base.ui.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.BaseRequestOptions;
import com.evterio.base.RippleApi;
import com.evterio.base.manager.sp.SpManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Grey mode (MainColorUtils.isBlack: the stored main colour is exactly "#000") greys every image
 * and keeps the image's own shape transform.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageBinderTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Runs before each test, ahead of the SpManager writes the tests make.
        RippleApi.getInstance().init(context, "test");
    }

    @Test
    public void greyModeAddsGrayscaleAndKeepsTheRounding() throws Exception {
        SpManager.getInstance().set("APP_MAIN_COLOR_KEY", "#000");
        assertEquals(new GrayscaleTransformation(), bitmapTransformation(bind(false)));
        // Rounding with radius 8 comes first and greyscale second, in this order inside the
        // MultiTransformation.
        assertEquals(new MultiTransformation<>(new GlideRoundTransform(context, 8), new GrayscaleTransformation()),
                bitmapTransformation(bind(true)));
    }

    @Test
    public void otherColoursLeaveImagesInColour() throws Exception {
        // "#000000" is the same colour written differently, and only the exact string "#000" turns
        // on grey mode.
        SpManager.getInstance().set("APP_MAIN_COLOR_KEY", "#000000");
        // This also passes when the request has no Bitmap transformation at all, which yields
        // null.
        assertFalse(bitmapTransformation(bind(false)) instanceof GrayscaleTransformation);
        assertEquals(new GlideRoundTransform(context, 8), bitmapTransformation(bind(true)));
    }

    private ImageView bind(boolean round) {
        ImageView view = new ImageView(context);
        if (round) {
            // The 8 passed here is the radius that the expected GlideRoundTransform(context, 8)
            // must match.
            ImageBinder.bindRoundImage(view, "grey.png", 0, 8);
        } else {
            ImageBinder.bind(view, "grey.png", 0);
        }
        return view;
    }

    /**
     * The Bitmap transformation of the Glide request that the view carries.
     */
    private static Transformation<?> bitmapTransformation(ImageView view) throws Exception {
        // The request object comes from the view's tag. Its private field "requestOptions" is read
        // by reflection, so a change to that field name breaks this helper.
        Object request = view.getTag();
        Field field = request.getClass().getDeclaredField("requestOptions");
        field.setAccessible(true);
        // The transformations are a map keyed by resource class; only the Bitmap entry is checked.
        return ((BaseRequestOptions<?>) field.get(request)).getTransformations().get(Bitmap.class);
    }
}
