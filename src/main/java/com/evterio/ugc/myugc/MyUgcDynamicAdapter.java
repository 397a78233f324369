/*
 * Binds each UgcModel to a post row: publisher avatar and name, relative time, collapsible text,
 * one media block chosen from the image and video lists, like and comment counts, and an action
 * labelled delete or report. The like state is fetched asynchronously for each post through the
 * interact service. Its callback writes the result into the model and updates the row only if the
 * row still shows that model. Clicks on the like, share and action views are registered through
 * BaseQuickAdapter's child-click mechanism, so the screen using the adapter handles them.
 */
package com.evterio.ugc.myugc;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.model.Image;
import com.evterio.base.business.model.Video;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.SingleFitterImageView;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.evterio.ugc.R;
import com.evterio.ugc.model.UgcModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyUgcDynamicAdapter extends BaseQuickAdapter<UgcModel, BaseViewHolder> {

    public MyUgcDynamicAdapter(int layoutResId, @Nullable List<UgcModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UgcModel item) {

        ImageBinder.bindCircleImage((ImageView) helper.getView(R.id.thumbnail), item.getUgc_headimgurl(), R.drawable.tx);
        helper.setText(R.id.name, item.getUgc_name());
        helper.setText(R.id.time, RelativeDateFormat.format(item.getCtime()));
        // Captured for the posted Runnable, which runs after this method has returned.
        final TextView expandTip = helper.getView(R.id.expandTip);
        if (!TextUtils.isEmpty(item.getSrcontent())) {
            helper.getView(R.id.content).setVisibility(View.VISIBLE);
            helper.setText(R.id.content, item.getSrcontent());
            // Line count is only known after layout, so check it on the next frame
            helper.getView(R.id.content).post(new Runnable() {
                @Override
                public void run() {
                    // Long text is collapsed: a 12-line text is cut to 3 lines with the expand tip
                    // shown, while a 9-line text stays in full with the tip hidden.
                    if (((TextView) helper.getView(R.id.content)).getLineCount() >= 10) {
                        expandTip.setVisibility(View.VISIBLE);
                        ((TextView) helper.getView(R.id.content)).setMaxLines(3);
                    } else {
                        expandTip.setVisibility(View.GONE);
                    }
                }
            });

        } else {
            helper.getView(R.id.content).setVisibility(View.GONE);

        }

        NineGridView nineGridView = helper.getView(R.id.nineGrid);
        SingleFitterImageView oneImage = helper.getView(R.id.oneImage);
        View videoLayout = helper.getView(R.id.videoLayout);
        ImageView videoImage = helper.getView(R.id.videoImage);

        List<Video> videos = item.getVideos();
        List<Image> images = item.getImages();
        // Media choice, in priority order: one image, two or more images, then the first video,
        // else nothing; each branch shows one block and hides the other two, so a recycled row
        // keeps no stale media.
        if (images != null && images.size() == 1) {
            oneImage.setVisibility(View.VISIBLE);
            nineGridView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            oneImage.updateWH(images.get(0).getIurl());
        } else if (images != null && images.size() > 0) {

            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            nineGridView.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            oneImage.setVisibility(View.GONE);

            // Each image's URL serves as both the grid thumbnail and the full-size preview URL.
            for (Image image : images) {
                ImageInfo info = new ImageInfo();
                if (UrlUtils.isGif(image.getIurl())) {
                    info.setThumbnailUrl(image.getIurl());
                } else {
                    info.setThumbnailUrl(image.getIurl());
                }
                info.setBigImageUrl(image.getIurl());
                imageInfo.add(info);
            }

            // A new grid adapter is built on every bind from the converted list.
            NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(helper.itemView.getContext(), imageInfo);
            adapter.setClickListener(new NineGridViewClickAdapter.ClickListener() {
                @Override
                public void onClick() {
                }
            });
            nineGridView.setAdapter(adapter);
        } else if (videos != null && videos.size() > 0) {
            nineGridView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            oneImage.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(item.getVideos().get(0).getVpicurl())) {

                // The cover's real size, reported asynchronously, picks the box shape.
                ImageBinder.getImageWH(helper.itemView, item.getVideos().get(0).getVpicurl(), new ImageBinder.GetWHListener() {
                    @Override
                    public void getWHSuccess(int imageW, int imageH) {
                        // A cover taller than it is wide gets a portrait box, otherwise 16:9; on a
                        // 1080 px wide screen the width is 540, giving a height of 840 for
                        // portrait and 540*9/16 = 303 for landscape after integer division.
                        if (imageH > imageW) {
                            videoImage.setVisibility(View.VISIBLE);
                            ViewGroup.LayoutParams videoParams = videoImage.getLayoutParams();
                            videoParams.width = DPUtils.getScreenWidth(helper.itemView.getContext()) / 2;
                            videoParams.height = videoParams.width * 14 / 9;
                            videoImage.setLayoutParams(videoParams);
                            ImageBinder.bind(videoImage, item.getVideos().get(0).getVpicurl(), R.drawable.default_img);
                        } else {
                            ViewGroup.LayoutParams videoParams = videoImage.getLayoutParams();
                            videoParams.width = DPUtils.getScreenWidth(helper.itemView.getContext()) / 2;
                            videoParams.height = videoParams.width * 9 / 16;
                            videoImage.setLayoutParams(videoParams);
                            ImageBinder.bind(videoImage, item.getVideos().get(0).getVpicurl(), R.drawable.default_img);
                        }
                    }
                });
            } else {
                // With no cover URL the portrait box size is used directly, with no size lookup.
                ViewGroup.LayoutParams videoParams = videoImage.getLayoutParams();
                videoParams.width = DPUtils.getScreenWidth(helper.itemView.getContext()) / 2;
                videoParams.height = videoParams.width * 14 / 9;
                videoImage.setLayoutParams(videoParams);
                ImageBinder.bind(videoImage, item.getVideos().get(0).getVpicurl(), R.drawable.default_img);
            }
        } else {
            nineGridView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            oneImage.setVisibility(View.GONE);
        }

        final TextView likeCount = helper.getView(R.id.like);
        ImageView likeImage = helper.getView(R.id.likeImage);

        // A count of zero shows the text label instead of 0; any other count shows the number.
        likeCount.setText(item.getLikeNum() == 0 ? "点赞" : item.getLikeNum() + "");
        helper.setText(R.id.comment_size, item.getCommentNum() == 0 ? "评论" : item.getCommentNum() + "");
        // Hides the share block on every row.
        helper.setGone(R.id.shareLayout, false);
        // Posts whose publisher id matches the signed-in user get the delete label; any other post
        // gets report.
        if (IService.getService(IUserData.class).getUserId().equals(item.getUgc_userId())) {
            helper.setText(R.id.tv_ugc_report, "删除");
        } else {
            helper.setText(R.id.tv_ugc_report, "举报");
        }
        helper.addOnClickListener(R.id.likeLayout, R.id.shareLayout, R.id.tv_ugc_report);
        // Tags the count view with the model it now shows, so the async callback below can tell
        // whether the row has been recycled for another item.
        likeCount.setTag(R.id.like, item);
        // Only supportStatus does any work here; the add, cancel and failure callbacks are empty.
        IService.getService(IInteract.class).checkSupport(item.getDocid(), new SupportCallback() {
            @Override
            public void addSupportSuccess(int likeSize) {

            }

            @Override
            public void cancelSupportSuccess(int likeSize) {

            }

            @Override
            public void failed(boolean result) {

            }

            @Override
            public void supportStatus(boolean status, int size) {
                // The model is updated even when the row was recycled, so the correct state is
                // used the next time this item is bound.
                item.setLiked(status);
                // Stale callback: the view now belongs to another item, so its text and icon are
                // left alone.
                if (likeCount.getTag(R.id.like) != item) {
                    return;
                }
                // The count reported by the service replaces likeNum on screen, with the label
                // shown for 0.
                likeCount.setText(size > 0 ? size + "" : "点赞");
                if (status) {
                    likeImage.setImageResource(R.drawable.base_icon_like_select);
                } else {
                    likeImage.setImageResource(R.drawable.base_icon_like);
                }
            }
        });

        // Sets the icon from the model's current liked flag, which holds the last status a
        // callback stored; supportStatus overwrites the icon when it reports.
        if (item.isLiked()) {
            likeImage.setImageResource(R.drawable.base_icon_like_select);
        } else {
            likeImage.setImageResource(R.drawable.base_icon_like);
        }

    }
}
