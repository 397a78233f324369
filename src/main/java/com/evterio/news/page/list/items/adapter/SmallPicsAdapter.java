/*
 * Binds small picture cells for three kinds of content, chosen by each model's src string: topics
 * for "3" and "4", live rooms for "2" and media accounts for "5". Each cell loads a thumbnail and
 * sets a title, and live rooms also get a status badge. A tap first reports an analytics event
 * through toMD, which adds channel details when setChannelItem has been called, and then opens the
 * matching detail screen or web page. Rows accumulate through setModels, which appends after the
 * first list is adopted.
 */
package com.evterio.news.page.list.items.adapter;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.getui.MDEventManager;
import com.evterio.base.getui.MDKeys;
import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.UrlUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.MediaNumInfo;
import com.evterio.news.model.Model;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.livedetail.LiveDetailActivity;
import com.evterio.news.page.livedetail.LiveImageDetailActivity;
import com.evterio.news.page.topic.TopicDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.evterio.news.utils.ImageSizeUtils.TYPE_MIDDLE;

public class SmallPicsAdapter extends RecyclerView.Adapter<SmallPicsAdapter.SmallViewHolder> {

    /**
     * Optional: when it is null, toMD posts its events without the channel id and name.
     */
    private ChannelItem channelItem;
            private List<Model> models;

    public void setChannelItem(ChannelItem channelItem) {
        this.channelItem = channelItem;
    }

    /**
     * Creates and stores an empty list on first use, so a later setModels call appends to it
     * instead of replacing it.
     */
    public List<Model> getModels() {
        if (this.models == null) {
            models = new ArrayList<>();
        }
        return models;
    }

    /**
     * The first call keeps the caller's list object, and later calls add their entries onto its
     * end. For example, 4 models and then 6 give 10 rows.
     */
    public void setModels(List<Model> models) {
        if (this.models == null) {
            this.models =  models;
        }else{
            this.models.addAll(models);
        }
    }

    @Override
    public SmallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.fehome_commonlist_smallpics_item, null);
        return new SmallViewHolder(view);
    }


    @Override
    public void onBindViewHolder( SmallViewHolder holder, int position) {
        final Model model = models.get(position);
        // src values other than "2" to "5" match no branch, so the recycled holder keeps its
        // previous image, title, badge and tap handler.
        String src = model.getSrc();
        // "3" and "4" share the topic path. The only difference is the last argument to
        // TopicDetailActivity.launch, which is true for "3" and false for "4".
        if ("3".equals(src) || "4".equals(src)) {
            final TopicInfoModel topicInfoModel = model.getTopicInfoModel();
            // Empty URLs skip the GIF check and go to the static path, which loads a TYPE_MIDDLE
            // size of the image through getLoadedImageSize.
            if (!TextUtils.isEmpty(topicInfoModel.getThumbnailUrl())&&UrlUtils.isGif(topicInfoModel.getThumbnailUrl())){
                ImageBinder.bindGifFromNet(holder.bigPicImage, topicInfoModel.getThumbnailUrl(), R.drawable.default_img);
            }else {
                ImageBinder.bind(holder.bigPicImage, ImageSizeUtils.getLoadedImageSize(topicInfoModel.getThumbnailUrl(), TYPE_MIDDLE), R.drawable.default_img);
            }
            holder.itemTitle.setText(topicInfoModel.getName());
            // Each branch sets the badge visibility explicitly, because holders are recycled
            // between topic, live and media rows and would otherwise keep the last row's setting.
            holder.type.setVisibility(View.GONE);
            //item点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    toMD(topicInfoModel.get_id(), topicInfoModel.getName());
                    String outerUrl = topicInfoModel.getOuterUrl();
                    // A topic without an outer URL opens the native topic screen with its id,
                    // name, remark and thumbnail, and a topic that has one opens that URL in the
                    // web view instead.
                    if (TextUtils.isEmpty(outerUrl)){
                            TopicDetailActivity.launch(view.getContext(), topicInfoModel.get_id(), topicInfoModel.getName(), "", "", topicInfoModel.getName(), topicInfoModel.getRemark(), topicInfoModel.getThumbnailUrl(), "3".equals(src));
                        }else {
                            WebViewActivity.launch(view.getContext(), outerUrl, topicInfoModel.getName(),true);
                        }
                    }
                });
            } else if ("2".equals(src)) {
                final LiveInfoModel liveInfoModel = model.getLiveInfoModel();
                if (!TextUtils.isEmpty(liveInfoModel.getListImg())&&UrlUtils.isGif(liveInfoModel.getListImg())){
                    ImageBinder.bindGifFromNet(holder.bigPicImage, liveInfoModel.getListImg(), R.drawable.default_img);
                }else {
                    ImageBinder.bind(holder.bigPicImage, ImageSizeUtils.getLoadedImageSize(liveInfoModel.getListImg(), TYPE_MIDDLE), R.drawable.default_img);
                }

                holder.itemTitle.setText(liveInfoModel.getRoomName());
                holder.type.setVisibility(View.VISIBLE);
                // The badge text comes from getLiveStatus, which compares the current time with
                // the room's start and end times.
                holder.type.setText(getLiveStatus(liveInfoModel.getStartTime(), liveInfoModel.getEndTime()));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toMD(liveInfoModel.get_id(), liveInfoModel.getRoomName());
                        // Only the types "stream", "H5" and "imgText" open a screen. Any other
                        // live type still logs the event through toMD but navigates nowhere.
                        String type = liveInfoModel.getType();
                        if ("stream".equals(type)) {
                            LiveDetailActivity.launch(view.getContext(), liveInfoModel.get_id());
                        } else if ("H5".equals(type)) {
                            WebViewActivity.launch(view.getContext(), liveInfoModel.getH5url(), liveInfoModel.getRoomName(),true);
                        }else if ("imgText".equals(type)) {
                            LiveImageDetailActivity.launch(view.getContext(), liveInfoModel.get_id());
                        }

                    }
                });
            }else if ("5".equals(src)){
                final MediaNumInfo mediaNumInfo = model.getMediaNumInfo();
                if (!TextUtils.isEmpty(mediaNumInfo.getThumbnail())&&UrlUtils.isGif(mediaNumInfo.getThumbnail())){
                    ImageBinder.bindGifFromNet(holder.bigPicImage, mediaNumInfo.getThumbnail(), R.drawable.default_img);
                }else {
                    ImageBinder.bind(holder.bigPicImage, ImageSizeUtils.getLoadedImageSize(mediaNumInfo.getThumbnail(), TYPE_MIDDLE), R.drawable.default_img);
                }
                holder.itemTitle.setText(mediaNumInfo.getNickname());
                holder.type.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Logs the account id and nickname, then opens the media account detail
                        // screen with the account id and fans id, just as MediaNumberAdapter does.
                        toMD(mediaNumInfo.get_id(), mediaNumInfo.getNickname());
                        Bundle bundle = new Bundle();
                        bundle.putString("MEDIA_NUM_ID", mediaNumInfo.get_id());
                        bundle.putString("FANS_ID", mediaNumInfo.getFansId());
                        Router.launchMediaNumDetailActivity(view.getContext(), bundle);
                    }
                });
            }
        }

    /**
     * Builds one analytics event per list tap, with the tapped item's id as the object id and its
     * display name as the object name, and posts it under a fixed event code.
     */
    private void toMD(String id, String name) {
        HashMap hashMap = new HashMap();
        hashMap.put(MDKeys.Event_Name, "新闻列表点击");
        hashMap.put(MDKeys.Page_Type, "首页");
        hashMap.put(MDKeys.Self_ObjectId, id);
        if (channelItem != null) {
            // A channel of type "page" is identified by its own id, and any other channel by its
            // pageId. For example, type "page" with _id "p1" reports "p1", while a channel of
            // another type with pageId "p9" reports "p9".
            String channelClassId = "page".equals(channelItem.getType()) ? channelItem.get_id() : channelItem.getPageId();
            hashMap.put(MDKeys.Event_ChannelClassId, channelClassId);
            hashMap.put(MDKeys.Event_ChannelClassName, channelItem.getName());
        }
        hashMap.put(MDKeys.Event_ObjectName, name);
        hashMap.put(MDKeys.Event_ObjectType, "C01");
        MDEventManager.setEvent("20002", hashMap);
    }

    /**
     * Returns one of three fixed labels. If compareTwoTime(now, start) is true, the first label is
     * used; otherwise compareTwoTime(end, now) picks between the other two.
     */
    private String getLiveStatus(String startTime, String endTime) {
        String liveStatus;
        String currentTime = UtilsTools.getCurrentTime();
        boolean isFuture = UtilsTools.compareTwoTime(currentTime, startTime);
        if (isFuture) {
            liveStatus = "预告";
        } else {
            liveStatus = UtilsTools.compareTwoTime(endTime, currentTime) ? "回看" : "直播中";
        }
        return liveStatus;
    }

    @Override
    public int getItemCount() {
        // A models list that is still null counts as zero rows, so the RecyclerView can be
        // attached before any data arrives.
        return models!=null?models.size():0;
    }



    public class SmallViewHolder extends RecyclerView.ViewHolder {
        private ImageView bigPicImage;
        private TextView itemTitle;
        private TextView type;
        private View emptyView;

        public SmallViewHolder(View view) {
            super(view);
            bigPicImage = view.findViewById(R.id.bigPicImage);
            itemTitle = view.findViewById(R.id.itemTitle);
            type = view.findViewById(R.id.type);
            emptyView = view.findViewById(R.id.emptyView);
            // Tints the badge background with the app's main colour in SRC_IN mode, so the badge
            // keeps its shape but takes that colour. This is done once per holder, because the
            // colour does not depend on which row is bound.
            type.getBackground().setColorFilter(MainColorUtils.getMainColor(view.getContext()), PorterDuff.Mode.SRC_IN);
        }
    }
}
