/*
 * Shows a full-screen ViewPager of pictures, whose addresses come from a JSON string, over an
 * activity's content view and removes it again. show() parses the addresses, closes any open
 * viewer, builds a pager whose pages are ImageViews loaded by Glide, and remembers it in a static
 * weak reference. hide() takes that reference, clears it and detaches the pager. Only one viewer
 * is tracked at a time.
 */
package com.evterio.chunAn.utls.imageShower;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Picture viewer laid over the whole screen: the pictures of a post side by side, to swipe
 * through; a tap or back closes it.
 */
public class ImageShowerUtil {

    /**
     * Weak, so this static field does not keep a closed activity's views in memory; it is null or
     * cleared when no viewer is open.
     */
    private static WeakReference<View> shower;

    /**
     * @param json {"pics":[url, ...], "index": the picture to start at}
     */
    public static void show(Activity activity, String json) {
        final List<String> pics = new ArrayList<>();
        int index = 0;
        try {
            JSONObject object = new JSONObject(json);
            JSONArray array = object.getJSONArray("pics");
            for (int i = 0; i < array.length(); i++) {
                pics.add(array.getString(i));
            }
            // A JSON error after some addresses are read keeps those; a missing index starts at 0.
            index = object.optInt("index", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (pics.isEmpty()) {
            // No addresses, from bad JSON, a missing "pics" or an empty list, shows nothing and
            // leaves any open viewer in place.
            return;
        }
        // The open viewer is closed first because the field can hold only one.
        hide();
        ViewPager pager = new ViewPager(activity);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pics.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hide();
                    }
                });
                // Each page loads when the pager creates it, and destroyItem drops it once it
                // falls out of the pager's range.
                Glide.with(container.getContext()).load(pics.get(position)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // An index past the end is clamped: index 7 with 3 pictures starts at 2.
        pager.setCurrentItem(Math.min(index, pics.size() - 1));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(pager,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Set after the pager is attached, so hide() can reach its parent.
        shower = new WeakReference<View>(pager);
    }

    /**
     * Closes the viewer; false when none was open.
     */
    public static boolean hide() {
        View view = shower == null ? null : shower.get();
        // Cleared before the check, so a stale reference is dropped even when nothing gets
        // removed.
        shower = null;
        // A pager that was already taken off its parent by other code reports false.
        if (view == null || view.getParent() == null) {
            return false;
        }
        ((ViewGroup) view.getParent()).removeView(view);
        return true;
    }
}
