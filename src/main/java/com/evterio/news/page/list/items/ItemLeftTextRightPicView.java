/*
 * Renders one news list row with the title and metadata on the left and an optional thumbnail on
 * the right, and opens the article when tapped. An adapter calls setData for each bound position.
 * That fills the views, sizes the row from the current font size and keeps the ArticleInfo for
 * onClick. setChannelItem supplies the channel whose id and name go into both the click event and
 * the navigation call, so it should be set before the user can tap. Read state is shared through
 * ScanUtils: onClick records the docid there, and setData reads it back to grey out titles already
 * opened.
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

import com.evterio.base.RippleApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.business.model.SkipData;
import com.evterio.base.getui.MDEventManager;
import com.evterio.base.getui.MDKeys;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ScanUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.utils.JumpUtils;

import java.util.HashMap;
import java.util.Locale;

import static com.evterio.news.utils.ImageSizeUtils.TYPE_MIDDLE;

public class ItemLeftTextRightPicView extends LinearLayout implements View.OnClickListener {
    private TextView title;
    private TextView viewCount;
    private TextView creator;
    private TextView time;
    private ImageView icon_pic;
    /**
     * The last bound article, or null. onClick and toMD read it, and a null value makes a tap do
     * nothing.
     */
    private ArticleInfo data;
    /**
     * Channel context for analytics and navigation. It may stay null, in which case empty page id
     * and class name strings are passed on.
     */
    private ChannelItem channelItem;
    private LinearLayout itemLayout;
    private FrameLayout imageLayout;

    public void setChannelItem(ChannelItem channelItem) {
        this.channelItem = channelItem;
    }

    public ItemLeftTextRightPicView(Context context) {
        this(context, null);
    }

    public ItemLeftTextRightPicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.fehome_commonlist_item_lefttextrightpic, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        title = (TextView) findViewById(R.id.title);
        viewCount = (TextView) findViewById(R.id.viewCount);
        creator = (TextView) findViewById(R.id.creator);
        time = (TextView) findViewById(R.id.time);
        icon_pic = (ImageView) findViewById(R.id.icon_pic);
        imageLayout = (FrameLayout) findViewById(R.id.imageLayout);
        itemLayout = (LinearLayout) findViewById(R.id.item_layout);
        // The whole row is the click target, not just the title or image.
        setOnClickListener(this);
    }

    private boolean hideTime;

    public void setData(ArticleInfo data, int position) {
        // This is stored before the null check so that a null item disables clicks. The views then
        // keep whatever the previous binding showed.
        this.data = data;

        if (data == null) {
            return;
        }

        // The image view's tag holds the position it was last bound for, and is written at the end
        // of this method. When a recycled row is rebound to a different position, the old image is
        // cleared first so it does not linger under the new title.
        Object oldPosition = icon_pic.getTag(R.id.news_image_tag);
        if (oldPosition != null && (int) oldPosition != position) {
            ImageBinder.clear(icon_pic);
        }

        title.setText(data.getTitle());
        int fontSize = RippleApi.getInstance().getCurrentFontSize();
        title.setTextSize(fontSize);
        // Read state is looked up in ScanUtils by docid and also written onto the model before
        // choosing the title colour.
        boolean isScan = ScanUtils.getInstance().isScan(data.getDocid());
        data.setScan(isScan);
        if (isScan) {
            title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
        } else {
            title.setTextColor(getContext().getResources().getColor(R.color.news_title_color));
        }

        // item的高度
        int imageHeight;
        LayoutParams itemLayoutParams = (LayoutParams) itemLayout.getLayoutParams();
        // Font sizes 15 and 17 give a 70dp row and any other size gives 80dp. The image frame
        // width keeps a 110:70 ratio: at a density where 80dp is 240px, the width is 240 * 110 /
        // 70 = 377px after integer division.
        if (fontSize == 15 || fontSize == 17) {
            imageHeight = DPUtils.dp2px(70);
        } else {
            imageHeight = DPUtils.dp2px(80);
        }
        itemLayoutParams.height = imageHeight;
        itemLayout.setLayoutParams(itemLayoutParams);

        LayoutParams imageLayoutParams = (LayoutParams) imageLayout.getLayoutParams();
        imageLayoutParams.width = imageHeight * 110 / 70;
        imageLayout.setLayoutParams(imageLayoutParams);

        // With no thumbnail the frame is GONE, so the text column takes the full width.
        if (TextUtils.isEmpty(data.getThumbnail())) {
            imageLayout.setVisibility(View.GONE);
        } else {
            imageLayout.setVisibility(View.VISIBLE);
            //gif处理
            boolean isGif = UrlUtils.isGif(data.getThumbnail());
            if (isGif) {
                ImageBinder.bindGifFromNet(icon_pic, data.getThumbnail(), R.drawable.default_img);
            } else {
                // Only non-GIF URLs go through ImageSizeUtils with size TYPE_MIDDLE. GIFs keep their
                // original URL and use the GIF binder.
                String imageUrl = ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), TYPE_MIDDLE);
                ImageBinder.bind(icon_pic, imageUrl, R.drawable.default_img);
            }
        }
        // The locale is fixed so the digits do not depend on the device locale.
        viewCount.setText(String.format(Locale.CHINA, "%d", data.getViewCount()));
        String src = data.getSrc();
        // With src set, src "6" or contentType "official" shows the author and anything else shows
        // the source. With src empty, the company name is used only when both author and source
        // are empty; otherwise the source is used, which may itself be empty.
        String source = "";
        if (!TextUtils.isEmpty(src)) {
            if ("6".equals(src) || "official".equals(data.getContentType())) {
                source = data.getAuthor();
            } else {
                source = data.getSource();
            }
        } else {
            if (TextUtils.isEmpty(data.getAuthor()) && TextUtils.isEmpty(data.getSource())) {
                source = OnAirConsts.COMPANY_NAME;
            } else {
                source = data.getSource();
            }
        }
        creator.setText(source);
        time.setVisibility(hideTime ? View.GONE:View.VISIBLE);
        // pushTime is used when present, otherwise ctime, and the chosen string is passed to
        // RelativeDateFormat.
        String date = TextUtils.isEmpty(data.getPushTime()) ? data.getCtime() : data.getPushTime();
        time.setText(RelativeDateFormat.format(date));
        icon_pic.setTag(R.id.news_image_tag, position);
    }

    private int position;

    @Override
    public void onClick(View v) {
        if (data == null) {
            return;
        }
        // The analytics event is sent before navigation, built from the same data and channelItem.
        toMD();
        String srclink = data.getSrclink();
        String pageId = "";
        String classname = "";
        if (channelItem != null) {
            // Channels of type "page" are identified by _id and all others by pageId; toMD applies
            // the same rule.
            if ("page".equals(channelItem.getType())) {
                pageId = channelItem.get_id();
            } else {
                pageId = channelItem.getPageId();
            }
            classname = channelItem.getName();
        }
        // Without a srclink, the app's own detail page opens by docid. Otherwise the link and
        // article fields are packed into SkipData and handed to JumpUtils.jumpFormModel.
        if (TextUtils.isEmpty(srclink)) {
            JumpUtils.jumpDetailNew(getContext(), data.getDocid(), pageId, classname);
        } else {
            SkipData skipData = new SkipData();
            skipData.srcLink = srclink;
            skipData.imageUrl = data.getThumbnail();
            skipData.title = data.getTitle();
            skipData.companyId = data.getCompanyid();
            skipData.userName = data.getSource();
            skipData.userId = data.getUserid();
            skipData.doc_id = data.get_id();
            skipData.doc_PDid = pageId;
            skipData.doc_PDName = classname;
            JumpUtils.jumpFormModel(getContext(), skipData, false);
        }

        // Marking the article read after the jump greys the title at once. Storing the docid in
        // ScanUtils makes later setData calls for this article grey it too.
        data.setScan(true);
        title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
        ScanUtils.getInstance().addScan(data.getDocid());
    }

    /**
     * Builds the click event from a fixed event name and page type, the article id and title,
     * object type "C01" and, when a channel is set, its id and name. It is sent under event id
     * "20002".
     */
    private void toMD () {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(MDKeys.Event_Name, "新闻列表点击");
        hashMap.put(MDKeys.Page_Type, "首页");
        hashMap.put(MDKeys.Self_ObjectId, data.get_id());
        if (channelItem!= null) {
            String pageId = "page".equals(channelItem.getType()) ? channelItem.get_id() : channelItem.getPageId();
            hashMap.put(MDKeys.Event_ChannelClassId, pageId);
            hashMap.put(MDKeys.Event_ChannelClassName, channelItem.getName());
        }
        hashMap.put(MDKeys.Event_ObjectName, data.getTitle());
        hashMap.put(MDKeys.Event_ObjectType, "C01");
        MDEventManager.setEvent("20002", hashMap);
    }
}
