/*
 * Binds one DynamicInfo of picture-collection kind into a vertical item. setPicsColl writes the
 * title and relative push time, collects every image URL with a matching description, and shows up
 * to three of them as thumbnails. A tap opens PicturesCollectionActivity with the full lists.
 */
package com.evterio.medianumber;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.news.page.piccollection.PicturesCollectionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture collection in a media number's feed: its title and first three pictures. A tap opens
 * the picture gallery.
 */
public class PicsCollectionView extends LinearLayout {
    private final TextView title;
    private final TextView time;
    private final LinearLayout picLayout;

    public PicsCollectionView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.mn_item_pics_collection, this);
        title = findViewById(R.id.title);
        time = findViewById(R.id.time);
        picLayout = findViewById(R.id.picLayout);
    }

    public void setPicsColl(final DynamicInfo info) {
        title.setText(info.getTitle());
        time.setText(RelativeDateFormat.format(info.getPushtime()));
        final ArrayList<String> images = new ArrayList<>();
        final ArrayList<String> descs = new ArrayList<>();
        List<DynamicInfo.Image> list = info.getImages();
        if (list != null) {
            for (DynamicInfo.Image image : list) {
                images.add(image.getIurl());
                // Each picture gets the collection's title as its description, keeping descs the
                // same length as images.
                descs.add(info.getTitle());
            }
        }
        // Cleared so rebinding a reused view does not pile thumbnails up.
        picLayout.removeAllViews();
        for (int i = 0; i < images.size() && i < 3; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Width 0 with weight 1 splits the row evenly among the thumbnails shown: three images
            // take a third each, two take half each.
            picLayout.addView(imageView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            ImageBinder.bind(imageView, images.get(i), R.drawable.default_img);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery receives all collected images, not only the three shown; with no
                // images both lists are empty.
                PicturesCollectionActivity.launch(v.getContext(), info.getDocid(), images, descs, info.getCompanyid(), info.getTitle());
            }
        });
    }
}
