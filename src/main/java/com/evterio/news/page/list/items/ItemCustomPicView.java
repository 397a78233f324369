/*
 * Shows one full-width custom image card that adapts its height to the image and jumps to the
 * image's link when tapped. setCustomPic stores the model and loads the picture; the whole frame
 * is the click target, and onClick builds a SkipData from the stored model and hands it to
 * JumpUtils.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evterio.base.business.model.SkipData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.CustomPicModel;
import com.evterio.news.utils.JumpUtils;

public class ItemCustomPicView extends FrameLayout implements View.OnClickListener {

    private CustomPicModel model;
    private ImageView customPic;

    public ItemCustomPicView(@NonNull Context context) {
        this(context, null);
    }

    public ItemCustomPicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.fehome_commonlist_item_custompic, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        this.customPic = findViewById(R.id.customPic);

        // The whole card, not just the image, receives clicks.
        setOnClickListener(this);
    }

    /**
     * A null model is stored, which turns clicks off, but the views are left untouched.
     */
    public void setCustomPic(CustomPicModel customModel, int position){
        this.model = customModel;
        if (customModel != null) {
            // Clears the old image only when this recycled view was last bound to a different list
            // position.
            Object lastPos = customPic.getTag(R.id.news_image_tag);
            if (lastPos != null && (int)lastPos != position) {
                ImageBinder.clear(customPic);
            }
            // Only a non-empty GIF URL uses the GIF loader; empty URLs fall through to the static
            // loader, which shows the placeholder.
            if (!TextUtils.isEmpty(customModel.getImgUrl()) && UrlUtils.isGif(customModel.getImgUrl())) {
                ImageBinder.bindSelfAdaptionGifFromNet(customPic, customModel.getImgUrl(), R.drawable.default_img);
            } else {
                ImageBinder.bindSelfAdaptionImageView(customPic, customModel.getImgUrl(), R.drawable.default_img);
            }
            customPic.setTag(R.id.news_image_tag, position);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping does nothing unless a model is bound and it has a non-empty link.
        if (model != null && !TextUtils.isEmpty(model.getImgLink())) {
            SkipData skipData = new SkipData();
            skipData.srcLink = model.getImgLink();
            skipData.imageUrl = model.getImgUrl();
            JumpUtils.jumpFormModel(getContext(), skipData, false);
        }
    }
}
