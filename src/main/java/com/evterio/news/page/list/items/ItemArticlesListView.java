/*
 * Renders one news-list row in one of two layouts, chosen by how many thumbnail-type images the
 * article has, and opens the article when the row is tapped. setData filters the images through
 * pickThumbnail, then fills either the left-text/right-picture row (fewer than three thumbnails,
 * or none) or the three-picture row. Both rows get the shared font size, a read/unread title
 * colour and a creator label. The bound article is kept in data, which onClick and toMD read, so
 * setData has to run before the row can be clicked. setChannelItem supplies the channel whose id
 * and name toMD adds to the click event.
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
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ScanUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.ArticlesListInfo;
import com.evterio.news.utils.JumpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.evterio.news.utils.ImageSizeUtils.TYPE_MIDDLE;

/**
 * 新闻列表
 */
public class ItemArticlesListView extends FrameLayout implements View.OnClickListener
{

    private TextView title;

    private LinearLayout leftTextRightPicLayout;
    
    private LinearLayout somePicsLayout;

    private LinearLayout imageLayout1;

    
    private FrameLayout imageLayout;

    private TextView viewCount;

    private TextView time;

    private TextView time1;

    private TextView creator;

    private ImageView coners;

    private ImageView icon_pic;

    private ImageView icon_video;

    private ImageView pic1;

    private ImageView pic2;

    private ImageView pic3;

    /**
     * Article from the latest setData call; onClick and toMD read their ids, title, link and
     * thumbnail from it.
     */
    private ArticlesListInfo data;

    private TextView title1;

    private TextView viewCount1;

    private TextView from;

    /**
     * Channel the list belongs to. It is optional: toMD adds channel fields only when it is
     * non-null.
     */
    private ChannelItem channelItem;

    public void setChannelItem(ChannelItem channelItem)
    {
        this.channelItem = channelItem;
    }

    public ItemArticlesListView(Context context)
    {
        this(context, null);
    }

    public ItemArticlesListView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        // Width matches the parent and height wraps the content, so the row spans the list and
        // grows with its title.
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Inflating with this view as root attaches the layout's children here, which is why the
        // findViewById calls below can find them.
        inflate(context, R.layout.fehome_commonlist_item_articleslistview, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        leftTextRightPicLayout = (LinearLayout) findViewById(R.id.leftTextRightPicLayout);
        somePicsLayout = (LinearLayout) findViewById(R.id.somePicsLayout);
        title = (TextView) findViewById(R.id.title);
        viewCount = (TextView) findViewById(R.id.viewCount);
        creator = (TextView) findViewById(R.id.creator);
        time = (TextView) findViewById(R.id.time);
        icon_pic = (ImageView) findViewById(R.id.icon_pic);
        coners = (ImageView) findViewById(R.id.coners);
        icon_video = (ImageView) findViewById(R.id.icon_video);
        imageLayout = (FrameLayout) findViewById(R.id.imageLayout);
        
        title1 = (TextView) findViewById(R.id.title1);
        imageLayout1 = (LinearLayout) findViewById(R.id.imageLayout1);
        viewCount1 = (TextView) findViewById(R.id.viewCount1);
        from = (TextView) findViewById(R.id.from);
        time1 = (TextView) findViewById(R.id.time1);
        pic1 = (ImageView) findViewById(R.id.pic1);
        pic2 = (ImageView) findViewById(R.id.pic2);
        pic3 = (ImageView) findViewById(R.id.pic3);
        // The whole row is the click target, handled by onClick below.
        setOnClickListener(this);
    }

    /**
     * Returns a new list holding only the images whose itype is "1", in their original order. Null
     * or empty input yields an empty list, never null, so setData can call isEmpty directly.
     * Example: itypes ["1", "2", "1"] keep the first and third images.
     */
    private List<ArticlesListInfo.ImagesBean> pickThumbnail(List<ArticlesListInfo.ImagesBean> images)
    {
        List<ArticlesListInfo.ImagesBean> temImages = new ArrayList<>();
        if(images != null && images.size() > 0)
        {
            for(ArticlesListInfo.ImagesBean bean : images)
            {
                if("1".equals(bean.getItype()))
                {
                    temImages.add(bean);
                }
            }
        }
        return temImages;
    }

    /**
     * position is the adapter position. It is stored as a tag on icon_pic so that a reused view
     * can tell it is being bound to a different row.
     */
    public void setData(ArticlesListInfo data, int position)
    {
        this.data = data;
        // The thumbnail count chooses the layout: one or two uses the single-picture row, three or
        // more uses the three-picture row, and zero falls to the text-only branch at the end.
        List<ArticlesListInfo.ImagesBean> images = pickThumbnail(data.getImages());
        if(!images.isEmpty())
        {
            if(images.size() < 3)
            {
                leftTextRightPicLayout.setVisibility(View.VISIBLE);
                somePicsLayout.setVisibility(View.GONE);
                if (data != null)
                {
                    // The tag holds the position this view last showed. A different position means
                    // the view was recycled for another row, so the old picture is cleared before
                    // the new one loads. Example: last bound at 3 and now bound at 7 triggers the
                    // clear; rebinding at 3 does not.
                    Object tag = icon_pic.getTag(R.id.news_image_tag);
                    if(tag != null && position != (Integer)tag)
                    {
                        ImageBinder.clear(icon_pic);
                    }

                    title.setText(data.getTitle());
                    // The font size is read from the shared setting on every bind, so a changed
                    // setting applies the next time a row is bound.
                    int size = RippleApi.getInstance().getCurrentFontSize();
                    title.setTextSize(size);
                    // ScanUtils remembers the docids already opened. The result is copied into the
                    // model, and it turns the title gray for read articles or the normal news
                    // colour otherwise.
                    boolean isScan = ScanUtils.getInstance().isScan(data.getDocid());
                    data.setScan(isScan);
                    if (isScan)
                    {
                        title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
                    }
                    else
                    {
                        title.setTextColor(getContext().getResources().getColor(R.color.news_title_color));
                    }

                    // Only the first thumbnail is shown in this layout. An empty url hides the
                    // whole picture frame rather than showing the placeholder.
                    String url = "";
                    if (images.size() > 0 && images.get(0) != null)
                    {
                        url = images.get(0).getIurl();
                    }
                    if (TextUtils.isEmpty(url))
                    {
                        imageLayout.setVisibility(View.GONE);
                    }
                    else
                    {
                        imageLayout.setVisibility(View.VISIBLE);
                        // GIF urls go to the animated loader unchanged. Other urls are rewritten
                        // by ImageSizeUtils to the TYPE_MIDDLE size. Both use default_img as the
                        // placeholder.
                        if (UrlUtils.isGif(url))
                        {
                            ImageBinder.bindGifFromNet(icon_pic, url, R.drawable.default_img);
                        }
                        else
                        {
                            ImageBinder.bind(icon_pic, ImageSizeUtils.getLoadedImageSize(url, TYPE_MIDDLE),
                                    R.drawable.default_img);
                        }
                    }
                    // Creator label rule. With a non-empty src, the author is used when src is "6"
                    // or the content type is "official", and the source otherwise. With no src,
                    // the COMPANY_NAME constant is used when author and source are both empty, and
                    // the source otherwise. Example: src "3", type "official", author "A" gives
                    // "A".
                    String src = data.getSrc();
                    String creatorStr;

                    if (!TextUtils.isEmpty(src))
                    {
                        if ("6".equals(src) || "official".equals(data.getContentType()))
                        {
                            creatorStr = data.getAuthor();
                        }
                        else
                        {
                            creatorStr = data.getSource();
                        }
                    }
                    else
                    {
                        if (TextUtils.isEmpty(data.getAuthor()) && TextUtils.isEmpty(data.getSource()))
                        {
                            creatorStr = OnAirConsts.COMPANY_NAME;
                        }
                        else
                        {
                            creatorStr = data.getSource();
                        }
                    }
                    creator.setText(creatorStr);

                    // Push time is preferred and create time is used when it is empty.
                    // RelativeDateFormat turns the chosen value into relative text.
                    time.setText(RelativeDateFormat.format(TextUtils.isEmpty(data.getPushtime()) ? data.getCtime() : data.getPushtime()));
                    // The tag is set only after binding, so the next setData compares against this
                    // row's position.
                    icon_pic.setTag(R.id.news_image_tag, position);
                }
            }
            else
            {
                // Three-picture layout: title1, time1, viewCount1 and from are filled instead of
                // the single-row views.
                leftTextRightPicLayout.setVisibility(View.GONE);
                somePicsLayout.setVisibility(View.VISIBLE);
                title1.setText(data.getTitle());
                int size = RippleApi.getInstance().getCurrentFontSize();
                title1.setTextSize(size);
                boolean isScan = ScanUtils.getInstance().isScan(data.getDocid());
                data.setScan(isScan);
                if (isScan)
                {
                    title1.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
                }
                else
                {
                    title1.setTextColor(getContext().getResources().getColor(R.color.news_title_color));
                }
                time1.setText(RelativeDateFormat.format(TextUtils.isEmpty(data.getPushtime()) ? data.getCtime() : data.getPushtime()));
                // The count is concatenated into a String because setText with a bare int would
                // treat it as a string resource id.
                viewCount1.setText(data.getViewCount() + "");
                from.setText(data.getAuthor());

                String src = data.getSrc();
                String creatorStr;

                if (!TextUtils.isEmpty(src))
                {
                    if ("6".equals(src) || "official".equals(data.getContentType()))
                    {
                        creatorStr = data.getAuthor();
                    }
                    else
                    {
                        creatorStr = data.getSource();
                    }
                }
                else
                {
                    if (TextUtils.isEmpty(data.getAuthor()) && TextUtils.isEmpty(data.getSource()))
                    {
                        creatorStr = OnAirConsts.COMPANY_NAME;
                    }
                    else
                    {
                        creatorStr = data.getSource();
                    }
                }
                // from ends up holding the creator label, built by the same rule as the
                // single-picture row, replacing the author set just above.
                from.setText(creatorStr);
                // Binds the first three thumbnails in order to pic1, pic2 and pic3, each with the
                // same GIF-or-sized rule as the single picture.
                if(images != null && images.size() >= 3)
                {
                    imageLayout.setVisibility(View.VISIBLE);
                    if (UrlUtils.isGif(images.get(0).getIurl()))
                    {
                        ImageBinder.bindGifFromNet(pic1, images.get(0).getIurl(), R.drawable.default_img);
                    }
                    else
                    {
                        ImageBinder.bind(pic1, ImageSizeUtils.getLoadedImageSize(images.get(0).getIurl(), TYPE_MIDDLE),
                                R.drawable.default_img);
                    }

                    if (UrlUtils.isGif(images.get(1).getIurl()))
                    {
                        ImageBinder.bindGifFromNet(pic2, images.get(1).getIurl(), R.drawable.default_img);
                    }
                    else
                    {
                        ImageBinder.bind(pic2, ImageSizeUtils.getLoadedImageSize(images.get(1).getIurl(), TYPE_MIDDLE),
                                R.drawable.default_img);
                    }

                    if (UrlUtils.isGif(images.get(2).getIurl()))
                    {
                        ImageBinder.bindGifFromNet(pic3, images.get(2).getIurl(), R.drawable.default_img);
                    }
                    else
                    {
                        ImageBinder.bind(pic3, ImageSizeUtils.getLoadedImageSize(images.get(2).getIurl(), TYPE_MIDDLE),
                                R.drawable.default_img);
                    }
                }
                else if(images != null && images.size() == 2)
                {
                    if (UrlUtils.isGif(images.get(0).getIurl()))
                    {
                        ImageBinder.bindGifFromNet(pic1, images.get(0).getIurl(), R.drawable.default_img);
                    }
                    else
                    {
                        ImageBinder.bind(pic1, ImageSizeUtils.getLoadedImageSize(images.get(0).getIurl(), TYPE_MIDDLE),
                                R.drawable.default_img);
                    }

                    if (UrlUtils.isGif(images.get(1).getIurl()))
                    {
                        ImageBinder.bindGifFromNet(pic2, images.get(1).getIurl(), R.drawable.default_img);
                    }
                    else
                    {
                        ImageBinder.bind(pic2, ImageSizeUtils.getLoadedImageSize(images.get(1).getIurl(), TYPE_MIDDLE),
                                R.drawable.default_img);
                    }
                    if (UrlUtils.isGif(data.getThumbnail()))
                    {
                        ImageBinder.bindGifFromNet(pic3, data.getThumbnail(), R.drawable.default_img);
                    }
                    else
                    {
                        ImageBinder.bind(pic3, ImageSizeUtils.getLoadedImageSize(images.get(0).getIurl(), TYPE_MIDDLE),
                                R.drawable.default_img);
                    }
                }
                else if(images != null && images.size() == 1)
                {
                    if (UrlUtils.isGif(images.get(0).getIurl()))
                    {
                        ImageBinder.bindGifFromNet(pic1, images.get(0).getIurl(), R.drawable.default_img);
                    }
                    else
                    {
                        ImageBinder.bind(pic1, ImageSizeUtils.getLoadedImageSize(images.get(0).getIurl(), TYPE_MIDDLE),
                                R.drawable.default_img);
                    }
                    if (UrlUtils.isGif(data.getThumbnail()))
                    {
                        ImageBinder.bindGifFromNet(pic2, data.getThumbnail(), R.drawable.default_img);
                    }
                    else
                    {
                        ImageBinder.bind(pic2, ImageSizeUtils.getLoadedImageSize(images.get(0).getIurl(), TYPE_MIDDLE),
                                R.drawable.default_img);
                    }
                    if (UrlUtils.isGif(data.getThumbnail()))
                    {
                        ImageBinder.bindGifFromNet(pic3, data.getThumbnail(), R.drawable.default_img);
                    }
                    else
                    {
                        ImageBinder.bind(pic3, ImageSizeUtils.getLoadedImageSize(images.get(0).getIurl(), TYPE_MIDDLE),
                                R.drawable.default_img);
                    }
                }
                else
                {
                    if (UrlUtils.isGif(data.getThumbnail()))
                    {
                        ImageBinder.bindGifFromNet(pic1, data.getThumbnail(), R.drawable.default_img);
                    }
                    else
                    {
                        ImageBinder.bind(pic1, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), TYPE_MIDDLE),
                                R.drawable.default_img);
                    }
                    if (UrlUtils.isGif(data.getThumbnail()))
                    {
                        ImageBinder.bindGifFromNet(pic2, data.getThumbnail(), R.drawable.default_img);
                    }
                    else
                    {
                        ImageBinder.bind(pic2, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), TYPE_MIDDLE),
                                R.drawable.default_img);
                    }
                    if (UrlUtils.isGif(data.getThumbnail()))
                    {
                        ImageBinder.bindGifFromNet(pic3, data.getThumbnail(), R.drawable.default_img);
                    }
                    else
                    {
                        ImageBinder.bind(pic3, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), TYPE_MIDDLE),
                                R.drawable.default_img);
                    }
                }
            }
        }
        else
        {
            // No thumbnails: the single-picture row is used with its picture frame hidden, so only
            // the title, creator and time show.
            leftTextRightPicLayout.setVisibility(View.VISIBLE);
            somePicsLayout.setVisibility(View.GONE);
            if (data != null)
            {
                // Same recycling check as above. Clearing the old picture still matters here
                // because the frame is hidden but the ImageView keeps its last image.
                Object tag = icon_pic.getTag(R.id.news_image_tag);
                if(tag != null && position != (Integer)tag)
                {
                    ImageBinder.clear(icon_pic);
                }

                title.setText(data.getTitle());
                int size = RippleApi.getInstance().getCurrentFontSize();
                title.setTextSize(size);
                boolean isScan = ScanUtils.getInstance().isScan(data.getDocid());
                data.setScan(isScan);
                if (isScan)
                {
                    title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
                }
                else
                {
                    title.setTextColor(getContext().getResources().getColor(R.color.news_title_color));
                }

                // Hidden on every bind of this branch, because a recycled view may have shown a
                // picture for the previous row.
                imageLayout.setVisibility(View.GONE);

                String src = data.getSrc();
                String creatorStr;

                if (!TextUtils.isEmpty(src))
                {
                    if ("6".equals(src) || "official".equals(data.getContentType()))
                    {
                        creatorStr = data.getAuthor();
                    }
                    else
                    {
                        creatorStr = data.getSource();
                    }
                }
                else
                {
                    if (TextUtils.isEmpty(data.getAuthor()) && TextUtils.isEmpty(data.getSource()))
                    {
                        creatorStr = OnAirConsts.COMPANY_NAME;
                    }
                    else
                    {
                        creatorStr = data.getSource();
                    }
                }
                creator.setText(creatorStr);

                time.setText(RelativeDateFormat.format(TextUtils.isEmpty(data.getPushtime()) ? data.getCtime() : data.getPushtime()));
                icon_pic.setTag(R.id.news_image_tag, position);
            }
        }
    }

    /**
     * Logs the click first, then navigates. An empty srclink opens the detail page by docid.
     * Otherwise a SkipData is built from the link, title, thumbnail, source (as user name), user
     * id and company id, and passed to jumpFormModel. Finally the article is marked as read.
     */
    @Override
    public void onClick(View v)
    {
        toMD();
        String srclink = data.getSrclink();
        if (TextUtils.isEmpty(srclink))
        {
            JumpUtils.jumpDetailNew(getContext(), data.getDocid());
        }
        else
        {
            SkipData skipData = new SkipData();
            skipData.srcLink = srclink;
            skipData.title = data.getTitle();
            skipData.imageUrl = data.getThumbnail();
            skipData.userName = data.getSource();
            skipData.userId = data.getUserid();
            skipData.companyId = data.getCompanyid();
            JumpUtils.jumpFormModel(getContext(), skipData, false);
        }
        // Read state is updated in three places: the model flag, the title colour (immediately,
        // without a rebind) and ScanUtils, so the next setData for this docid shows it gray.
        data.setScan(true);
        title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
        ScanUtils.getInstance().addScan(data.getDocid());
    }

    /**
     * Builds the analytics map with a fixed event name and page type, the article's _id and title,
     * a fixed object type and, when channelItem is set, the channel id and name. It is sent under
     * the event code "20002".
     */
    private void toMD()
    {
        HashMap<String, String> map = new HashMap<>();
        map.put(MDKeys.Event_Name, "新闻列表点击");
        map.put(MDKeys.Page_Type, "首页");
        map.put(MDKeys.Self_ObjectId, data.get_id());
        if (channelItem != null)
        {
            // For a channel of type "page", its own _id serves as the page id; other channel types
            // supply getPageId instead.
            String pageId = "page".equals(channelItem.getType()) ? channelItem.get_id() : channelItem.getPageId();
            map.put(MDKeys.Event_ChannelClassId, pageId);
            map.put(MDKeys.Event_ChannelClassName, channelItem.getName());
        }
        map.put(MDKeys.Event_ObjectName, data.getTitle());
        map.put(MDKeys.Event_ObjectType, "C01");
        MDEventManager.setEvent("20002", map);
    }
}
