/*
 * Renders one large-picture list card for either a live room or a topic, chosen by src: "2" means
 * live, any other value is treated as a topic. The caller sets src and channelItem, then binds
 * data with setLiveData or setTopicData, which fill the picture, title, time and participant text.
 * Clicking the picture logs an analytics event through toMD and opens the matching detail page for
 * the bound item. For a live room, the click also raises the shown participant count by one after
 * a second, using countNum shared with setLiveData.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.getui.MDEventManager;
import com.evterio.base.getui.MDKeys;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.PvCallback;
import com.evterio.base.service.interact.PvInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.livedetail.LiveDetailActivity;
import com.evterio.news.page.livedetail.LiveImageDetailActivity;
import com.evterio.news.page.topic.TopicDetailActivity;

import java.util.HashMap;

/*
* "2", 直播
* "3", 专题
* */

public class ItemBigPicView extends LinearLayout{

    /**
     * View references looked up once in the constructor from the inflated layout and reused on
     * every bind.
     */
    private ImageView bigPicImage;
    private RelativeLayout liveBottomLayout;
    private TextView itemTitle;
    private TextView liveStatus;
    private TextView viewCount;
    private TextView liveTime;

    /**
     * Only one of topicData and liveData is read on click, chosen by src; the other may still hold
     * data from an earlier bind.
     */
    private TopicInfoModel topicData;
    private LiveInfoModel liveData;

    /**
     * Source code of the card: "2" selects the live path on click, "3" is passed on to the topic
     * page as a flag, anything else still opens a topic.
     */
    private String src;
    private String list = "";
    /**
     * Channel the card belongs to, used for the analytics channel fields and for the page id and
     * name passed to the live detail page; may be null.
     */
    private ChannelItem channelItem;

    public void setChannelItem(ChannelItem channelItem) {
        this.channelItem = channelItem;
    }

    public ItemBigPicView(Context context) {
        this(context, null);
    }

    public ItemBigPicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.fehome_commonlist_item_bigpic, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        this.bigPicImage = findViewById(R.id.bigPicImage);
        this.liveBottomLayout = findViewById(R.id.liveBottomLayout);
        this.itemTitle = findViewById(R.id.itemTitle);
        this.liveStatus = findViewById(R.id.liveStatus);
        this.viewCount = findViewById(R.id.viewCount);
        this.liveTime = findViewById(R.id.time);


        bigPicImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards the item that matches src: live data when src is "2", topic data
                // otherwise, so a click before binding does nothing and logs no event.
                if ("2".equals(src) ? liveData == null : topicData == null) {
                    return;
                }
                // The event is logged before any navigation, including for a live type that
                // matches none of the branches below.
                toMD();
                if ("2".equals(src)) {
                    String type = liveData.getType();
                    //直播
                    if ("stream".equals(type)) {
                        String pageId="";
                        String pageName = "";
                        if(channelItem != null){
                            // A channel of type "page" identifies itself by its own id; other
                            // channels refer to a page through getPageId.
                            pageId = "page".equals(channelItem.getType()) ? channelItem.get_id() : channelItem.getPageId();
                            pageName = channelItem.getName();
                        }
                        LiveDetailActivity.launch(v.getContext(), liveData.get_id(), pageId, pageName);
                    } else if ("H5".equals(type)) {
                        WebViewActivity.launch(v.getContext(), liveData.getH5url(), liveData.getRoomName(), true);
                        // Only H5 live rooms report a page view here; the other live types do not
                        // call queryPv.
                        queryPv(liveData.get_id(),liveData.getRoomName());
                    }else if ("imgText".equals(type)) {
                        LiveImageDetailActivity.launch(v.getContext(), liveData.get_id());
                    }
                    // Runs for every live click, whatever the type, and bumps the count one second
                    // later, e.g. 120 becomes "121人参与" (121 people taking part). Only the text
                    // changes; no server count is read back.
                    viewCount.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            countNum++;
                            viewCount.setText(countNum + "人参与");
                        }
                    },1000);
                }else{
                    // The final argument is true only when src is "3"; the topic name is passed
                    // both as title and in the later text slot.
                    TopicDetailActivity.launch(getContext(), topicData.get_id(), topicData.getName(),
                            "","",topicData.getName(),"",topicData.getThumbnailUrl(), "3".equals(src));
                }
            }
        });
    }
    /**
     * Records a page view of type "videoLivePv" through the IInteract service; both callbacks
     * ignore the result, so failures are silent.
     */
    private void queryPv(String id, String name) {
        PvInfo pvInfo = new PvInfo();
        pvInfo.id = id;
        pvInfo.name = name;
        pvInfo.type = "videoLivePv";
        IInteract iInteract = IService.getService(IInteract.class);
        iInteract.addPv(pvInfo, new PvCallback() {
            @Override
            public void onSuccess(int count) {

            }

            @Override
            public void onError(String errMsg) {

            }
        });
    }


    public void setSrc(String source){
        this.src = source;
    }

    /**
     * Stores the topic even when it is null, but only updates the views for non-null data, so a
     * null bind leaves the previous content on screen.
     */
    public void setTopicData(TopicInfoModel bigPicData, int position){
        this.topicData = bigPicData;
        if (bigPicData != null){
            // The tag holds the list position last bound to this view; when a recycled view gets a
            // new position, e.g. tag 3 and position 5, the old image is cleared before loading, so
            // it does not flash.
            Object lastPos = bigPicImage.getTag(R.id.news_image_tag);
            if (lastPos != null && (int)lastPos != position) {
                ImageBinder.clear(bigPicImage);
            }

            this.liveStatus.setVisibility(GONE);
            this.liveTime.setText(RelativeDateFormat.format(bigPicData.getUtime()));
            // Topics show the company name constant in the count slot instead of a participant
            // number.
            this.viewCount.setText(OnAirConsts.COMPANY_NAME);
            // GIF URLs go through the GIF loader so they animate; other images use the plain
            // binder, both with the default placeholder.
            if (UrlUtils.isGif(bigPicData.getThumbnailUrl())) {
                ImageBinder.bindGifFromNet(bigPicImage, bigPicData.getThumbnailUrl(), R.drawable.default_img);
            } else {
                ImageBinder.bind(bigPicImage, bigPicData.getThumbnailUrl(), R.drawable.default_img);
            }
            this.itemTitle.setText(bigPicData.getName());
            bigPicImage.setTag(R.id.news_image_tag, position);
        }
    }
    /**
     * When both data fields are set, the live room wins because it is read second, so its id and
     * room name overwrite the topic values.
     */
    private void toMD(){
        String id = "";
        String title = "";
        if(topicData != null){
            id = topicData.get_id();
            title =  topicData.getName();

        }
        if(liveData != null){
            id = liveData.get_id();
            title =  liveData.getRoomName();
        }
        HashMap<String,String> map = new HashMap<>();
        map.put(MDKeys.Event_Name,"新闻列表点击");
        map.put(MDKeys.Page_Type,"首页");
        map.put(MDKeys.Self_ObjectId,id);
        if(channelItem != null){
            String channelId = "page".equals(channelItem.getType()) ? channelItem.get_id() : channelItem.getPageId();
            map.put(MDKeys.Event_ChannelClassId, channelId);
            map.put(MDKeys.Event_ChannelClassName, channelItem.getName());
        }
        map.put(MDKeys.Event_ObjectName,title);
        map.put(MDKeys.Event_ObjectType,"C01");
        MDEventManager.setEvent("20002", map);
    }

    /**
     * Participant count shown for the live room, set in setLiveData and raised by one on each
     * click.
     */
    private int countNum;
    public void setLiveData(LiveInfoModel bigPicData, int position){
        this.liveData = bigPicData;
        if (bigPicData != null){
            Object lastPos = bigPicImage.getTag(R.id.news_image_tag);
            if (lastPos != null && (int)lastPos != position) {
                ImageBinder.clear(bigPicImage);
            }

            this.liveStatus.setVisibility(VISIBLE);

            if (UrlUtils.isGif(bigPicData.getListImg())) {
                ImageBinder.bindGifFromNet(bigPicImage, bigPicData.getListImg(), R.drawable.default_img);
            } else {
                ImageBinder.bind(bigPicImage, bigPicData.getListImg(), R.drawable.default_img);
            }
            this.itemTitle.setText(bigPicData.getRoomName());
            // Applies the app-wide font size setting, which setTextSize reads as scaled pixels.
            int fontSize = RippleApi.getInstance().getCurrentFontSize();
            this.itemTitle.setTextSize(fontSize);
            this.liveTime.setText(RelativeDateFormat.formatYYMMddHHmm(bigPicData.getStartTime()));
            LiveInfoModel.ViewSetBean viewSet = bigPicData.getViewSet();
            if("list".equals(list)){
                if( viewSet != null && !TextUtils.isEmpty(viewSet.getPvBase())){
                    int pvBase =  Integer.valueOf(viewSet.getPvBase());
                    countNum = pvBase + bigPicData.getViewCount();
                }
            }else {
                // With pvShow "yes" and pvBase "100" and a view count of 20, countNum is 120.
                // pvBase must be a decimal integer string, or Integer.valueOf throws
                // NumberFormatException.
                if (viewSet != null && "yes".equals(viewSet.getPvShow())) {
                    // If pvShow is "yes" but pvBase is empty, countNum keeps whatever value it
                    // held from the previous bind.
                    if (!TextUtils.isEmpty(viewSet.getPvBase())) {
                        int pvBase = Integer.valueOf(viewSet.getPvBase());
                        countNum = pvBase + bigPicData.getViewCount();
                    }
                } else {
                    // Without pvShow "yes", the raw view count is shown with no base added.
                    countNum = bigPicData.getViewCount();
                }
            }

            this.viewCount.setText(countNum + "人参与");
            String liveStatus = getLiveStatus(bigPicData.getLiveStatus());
            if(!TextUtils.isEmpty(liveStatus)){
                this.liveStatus.setVisibility(VISIBLE);
                this.liveStatus.setText(liveStatus);
            } else {
                this.liveStatus.setVisibility(GONE);
            }
        }
    }

    /**
     * Maps the server status to a badge label: live and pause show "直播中" (live now), end shows
     * "已结束" (ended), back shows "回看" (replay), cancel shows "已下线" (offline). Wait, any unknown
     * value and null show "预告" (upcoming).
     */
    private String getLiveStatus(String liveStatus){
        String tip = "预告";

        if("live".equals(liveStatus)){
            tip = "直播中";
        }else if("wait".equals(liveStatus)){
            tip = "预告";
        }else if("pause".equals(liveStatus)){
            tip = "直播中";
        }else if("end".equals(liveStatus)){
            tip = "已结束";
        }else if("back".equals(liveStatus)){
            tip = "回看";
        }else if("cancel".equals(liveStatus)){
            tip = "已下线";
        }else {
            tip = "预告";
        }
        return tip;
    }

}
