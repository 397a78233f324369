/*
 * Renders a picture-gallery card with a large cover image, title, time, image count and byline,
 * and opens the full gallery when the cover is tapped. setData keeps the PicsCollectionInfo that
 * the cover's click listener reads later. setChannelItem supplies the channel id and name used by
 * both the analytics event and the gallery launch. Only the cover image has a click listener, so
 * taps elsewhere on the card are not handled here.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.getui.MDEventManager;
import com.evterio.base.getui.MDKeys;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.news.R;
import com.evterio.news.model.PicsCollectionInfo;
import com.evterio.news.page.piccollection.PicturesCollectionActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ItemPicsCollectionView extends LinearLayout {
    private TextView title;
    private ImageView bigPicImage;
    private ImageView videoPlayImage;
    private TextView liveTime;
    private TextView picsCount;
    private TextView author;
    /**
     * The last bound gallery, or null; a null value makes a cover tap do nothing.
     */
    private PicsCollectionInfo info;
    private String src;
    private ChannelItem channelItem;

    public void setChannelItem(ChannelItem channelItem) {
        this.channelItem = channelItem;
    }

    public ItemPicsCollectionView(Context context) {
        this(context, null);
    }

    public ItemPicsCollectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.fehome_commonlist_item_picscollection, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        bigPicImage = (ImageView) findViewById(R.id.bigPicImage);
        videoPlayImage = (ImageView) findViewById(R.id.videoPlayImage);
        liveTime = (TextView) findViewById(R.id.time);
        title = (TextView) findViewById(R.id.title);
        picsCount = (TextView) findViewById(R.id.picsCount);
        author = (TextView) findViewById(R.id.author);
        // The listener is set on the cover only, not on the whole card.
        bigPicImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info == null) {
                    return;
                }
                // The event is sent before the image check, so it is reported even when the
                // gallery has no images and nothing opens.
                toMD();
                // The URL and description lists are filled in the same loop, so index i of each
                // refers to the same picture.
                List<PicsCollectionInfo.ImagesBean> imagesBeans = info.getImages();
                if (imagesBeans != null && imagesBeans.size() > 0) {
                    ArrayList<String> imgUrls = new ArrayList<>();
                    ArrayList<String> describe = new ArrayList<>();
                    for(PicsCollectionInfo.ImagesBean imagesBean : imagesBeans) {
                        imgUrls.add(imagesBean.getIurl());
                        describe.add(imagesBean.getDescribe());
                    }
                    String pageId = "";
                    String classname = "";
                    if (channelItem != null) {
                        // Channels of type "page" give their _id and all others their pageId.
                        // Without a channel, both values stay empty strings.
                        if ("page".equals(channelItem.getType())) {
                            pageId = channelItem.get_id();
                        } else {
                            pageId = channelItem.getPageId();
                        }
                        classname = channelItem.getName();
                    }
                    PicturesCollectionActivity.launch(v.getContext(), info.getDocid(), imgUrls, describe, pageId, classname);
                }
            }
        });
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setData(PicsCollectionInfo info, int position) {
        this.info = info;
        if (info == null) {
            return;
        }
        // The tag holds the position the cover was last bound for. Rebinding a recycled card to
        // another position clears the old image first, and the new position is stored after
        // binding.
        Object oldPosition = bigPicImage.getTag(R.id.news_image_tag);
        if (oldPosition != null && (int) oldPosition != position) {
            ImageBinder.clear(bigPicImage);
        }
        // The play overlay is hidden on every bind of a gallery card.
        videoPlayImage.setVisibility(View.GONE);
        // The time shown is the update time, passed to RelativeDateFormat.
        liveTime.setText(RelativeDateFormat.format(info.getUtime()));
        title.setText(info.getTitle());
        int fontSize = RippleApi.getInstance().getCurrentFontSize();
        title.setTextSize(fontSize);
        ImageBinder.bind(bigPicImage, info.getThumbnail(), R.drawable.default_img);
        // The counter always starts at the first picture: 12 images shows "1/12".
        picsCount.setText("1/" + info.getImageCount());
        bigPicImage.setTag(R.id.news_image_tag, position);
        // "official" content shows the author. Otherwise the source is shown, falling back to the
        // company name when the source is empty.
        if ("official".equals(info.getContentType())) {
            author.setText(info.getAuthor());
        } else {
            if (TextUtils.isEmpty(info.getSource())) {
                author.setText(OnAirConsts.COMPANY_NAME);
            } else {
                author.setText(info.getSource());
            }
        }
    }

    /**
     * Sends event "20002" with the gallery id and title, object type "C01" and, when a channel is
     * set, its page id and name chosen by the same "page" rule as the click handler.
     */
    private void toMD () {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(MDKeys.Event_Name, "新闻列表点击");
        hashMap.put(MDKeys.Page_Type, "首页");
        hashMap.put(MDKeys.Self_ObjectId, info.get_id());
        if (channelItem!= null) {
            String pageId = "page".equals(channelItem.getType()) ? channelItem.get_id() : channelItem.getPageId();
            hashMap.put(MDKeys.Event_ChannelClassId, pageId);
            hashMap.put(MDKeys.Event_ChannelClassName, channelItem.getName());
        }
        hashMap.put(MDKeys.Event_ObjectName, info.getTitle());
        hashMap.put(MDKeys.Event_ObjectType, "C01");
        MDEventManager.setEvent("20002", hashMap);
    }
}
