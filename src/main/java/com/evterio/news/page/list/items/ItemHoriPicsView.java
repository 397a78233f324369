/*
 * Builds a titled, horizontally listed section of cards for either topics or live rooms, depending
 * on which setter is called. Each setter removes the old cards, inflates one card per item and
 * tags the card's container with its model. All containers share this view's onClick, which reads
 * the tag to decide which page to open. src only affects the flag passed to the topic page.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.livedetail.LiveDetailActivity;
import com.evterio.news.page.livedetail.LiveImageDetailActivity;
import com.evterio.news.page.topic.TopicDetailActivity;

import java.util.List;

import static com.evterio.news.utils.ImageSizeUtils.TYPE_MIDDLE;

public class ItemHoriPicsView extends LinearLayout implements View.OnClickListener {
    private TextView typeName;
    private LinearLayout horiPicsContent;

    /**
     * Kept as passed in; clicks read the model from each card's tag rather than from these lists.
     */
    private List<TopicInfoModel> topicInfoModels;
    private List<LiveInfoModel> liveInfoModels;

    private String src;
    /**
     * Stored but not read in the shown code; live cards open their detail page without channel
     * information.
     */
    private ChannelItem channelItem;


    public void setChannelItem(ChannelItem channelItem) {
        this.channelItem = channelItem;
    }

    public ItemHoriPicsView(Context context) {
        this(context, null);
    }

    public ItemHoriPicsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.fehome_commonlist_item_horipics, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        this.horiPicsContent = findViewById(R.id.horiPicsContent);
        this.typeName = findViewById(R.id.typeName);

    }

    public void setSrc(String source){
        this.src = source;
    }

    /**
     * A null or empty list changes no views, so the previous cards and title stay on screen.
     */
    public void setTopicData(List<TopicInfoModel> topicInfoModelList){
        this.topicInfoModels = topicInfoModelList;
        if (topicInfoModelList != null && topicInfoModelList.size() > 0){
            typeName.setVisibility(VISIBLE);
            typeName.setText("专题推荐");
            // Rebuilding from empty keeps repeated binds from piling up duplicate cards.
            horiPicsContent.removeAllViews();
            for (TopicInfoModel topicInfoModel:topicInfoModelList){
                View itemView = View.inflate(getContext(), R.layout.fehome_commonlist_horipic_topicitem_layout, null);
                FrameLayout containerLayout = itemView.findViewById(R.id.containerLayout);
                ImageView picView = itemView.findViewById(R.id.picView);
                TextView topicTitle = itemView.findViewById(R.id.topicTitle);
                // GIFs load from the original URL so they animate; other images load a middle-size
                // version of the URL from ImageSizeUtils.
                if (UrlUtils.isGif(topicInfoModel.getThumbnailUrl())) {
                    ImageBinder.bindGifFromNet(picView, topicInfoModel.getThumbnailUrl(), R.drawable.default_img);
                } else {
                    ImageBinder.bind(picView, ImageSizeUtils.getLoadedImageSize(topicInfoModel.getThumbnailUrl(),TYPE_MIDDLE), R.drawable.default_img);
                }
                topicTitle.setText(topicInfoModel.getName());
                // The tag is how onClick later finds which topic the card stands for.
                containerLayout.setTag(topicInfoModel);
                horiPicsContent.addView(itemView);

                containerLayout.setOnClickListener(this);
            }
        }

    }

    /**
     * Same flow as setTopicData, with the live layout, the room name as title and the list image
     * as picture; a null or empty list leaves the old cards.
     */
    public void setLiveData(List<LiveInfoModel> liveInfoModels){
        this.liveInfoModels = liveInfoModels;
        if (liveInfoModels != null && liveInfoModels.size() > 0){
            typeName.setVisibility(VISIBLE);
            typeName.setText("直播推荐");
            horiPicsContent.removeAllViews();
            for(LiveInfoModel liveInfoModel : liveInfoModels){

                View itemView = View.inflate(getContext(), R.layout.fehome_commonlist_horipic_live_item_layout, null);
                FrameLayout containerLayout = itemView.findViewById(R.id.containerLayout);
                ImageView picView = itemView.findViewById(R.id.picView);
                TextView topicTitle = itemView.findViewById(R.id.liveTitle);
                if (UrlUtils.isGif(liveInfoModel.getListImg())) {
                    ImageBinder.bindGifFromNet(picView, liveInfoModel.getListImg(), R.drawable.default_img);
                } else {
                    ImageBinder.bind(picView, ImageSizeUtils.getLoadedImageSize(liveInfoModel.getListImg(),TYPE_MIDDLE), R.drawable.default_img);
                }
                topicTitle.setText(liveInfoModel.getRoomName());
                containerLayout.setTag(liveInfoModel);
                horiPicsContent.addView(itemView);

                containerLayout.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only card containers are handled, since they are the only views given this listener.
        if (v.getId() == R.id.containerLayout) {
            Object object = v.getTag();
            if (object instanceof TopicInfoModel) {
                TopicInfoModel infoModel = (TopicInfoModel) object;
                String outerUrl = infoModel.getOuterUrl();
                // A topic with an outer URL opens in the web view; otherwise its detail page
                // opens, with the remark in the slot where ItemBigPicView passes the name, and the
                // flag true only when src is "3".
                if (TextUtils.isEmpty(outerUrl)) {
                    TopicDetailActivity.launch(getContext(), infoModel.get_id(), infoModel.getName(),
                            "", "", infoModel.getRemark(), "",
                            infoModel.getThumbnailUrl(), "3".equals(src));
                } else {
                    WebViewActivity.launch(v.getContext(), outerUrl, infoModel.getName(), true);
                }
            } else if (object instanceof LiveInfoModel) {
                LiveInfoModel model = (LiveInfoModel) object;
                String type = model.getType();
                // Unlike the big-picture card, stream rooms open with just their id, and a live
                // type other than stream, H5 or imgText does nothing.
                if ("stream".equals(type)) {
                    LiveDetailActivity.launch(v.getContext(), model.get_id());
                } else if ("H5".equals(type)) {
                    WebViewActivity.launch(v.getContext(), model.getH5url(), model.getRoomName(), true);
                }else if ("imgText".equals(type)) {
                    LiveImageDetailActivity.launch(v.getContext(), model.get_id());
                }
            }else {
                // Any other tag shows the "未知类型" (unknown type) toast.
                ToastUtils.show("未知类型");
            }
        }
    }
}
