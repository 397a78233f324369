/*
 * A list row that shows one short video item. It holds an inline player sized to the screen width
 * at 16:9, the author's name and avatar, the push time, a view count and a like control with its
 * count. setData binds a DynamicInfo into the views and asks the interact service for the current
 * like state. The like click, addLike or cancelLike, and the shared supportCallback keep isLike,
 * the item's like number and the icon in step. Clicking the info area opens the video detail
 * screen; the share button goes through the share service. Every click handler reads the bound
 * item, so setData must run before any click.
 */
package com.evterio.medianumber;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.collect.CollectInfo;
import com.evterio.base.service.collect.ICollect;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.NumImageView;
import com.evterio.base.ui.player.VideoPlayerStandard;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.base.utils.ViewUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import static com.evterio.news.utils.ImageSizeUtils.TYPE_MAX;

public class ShortVideoView extends LinearLayout implements View.OnClickListener {

    /**
     * Item bound by the last setData call; every handler and callback reads it, so rebinding
     * redirects later answers to the new item.
     */
    private DynamicInfo data;
    /**
     * Overlay hidden while the video plays and shown again on completion or error.
     */
    private FrameLayout bottomLayout;
    private ImageView headpic;
    private TextView videoTitle;
    private ImageView thumbnail;
    private TextView tvDuration;
    private FrameLayout flVideo;
    private VideoPlayerStandard jz_video;
    private NumImageView likePic;
    private TextView time;
    private TextView viewCount;
    private ImageView share;
    private RelativeLayout likeLayout;
    private FrameLayout flHead;
    private ImageView ivVip;

    /**
     * Local like state, seeded from the item in setData and changed by supportCallback; it decides
     * whether a like click adds or cancels.
     */
    private boolean isLike = false;
    /**
     * Displayed view count; it starts from the item's pv in setData and rises by one each time the
     * detail screen is opened, with the new value written back to the item.
     */
    private int lookCount = 0;
    /**
     * Describe text of the video entry chosen in setData; it is overwritten on each pass of that
     * scan.
     */
    private String describe = "";
    private RelativeLayout infoLayout;
    /**
     * Page and list position are handed to ViewCountApi when the detail screen is opened; position
     * comes from setData.
     */
    private int page;
    private int position;

    public ShortVideoView(@NonNull Context context) {
        this(context, null);
    }

    public ShortVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Width fills the parent and height wraps the inflated content.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.mn_detail_item_shortvideo, this);
        flVideo = (FrameLayout) findViewById(R.id.fl_video);
        jz_video = (VideoPlayerStandard) findViewById(R.id.jz_video);
        LinearLayout.LayoutParams layoutParams = (LayoutParams) flVideo.getLayoutParams();
        layoutParams.width = DPUtils.getScreenWidth(context);
        // Height is derived for a 16:9 frame with integer division, e.g. a 1080 px screen gives
        // 1080 * 9 / 16 = 607 px.
        layoutParams.height = layoutParams.width * 9 / 16;
        flVideo.setLayoutParams(layoutParams);
        thumbnail = (ImageView) findViewById(R.id.thumbnail);
        infoLayout = (RelativeLayout) findViewById(R.id.infoLayout);
        tvDuration = (TextView) findViewById(R.id.videoLength);
        videoTitle = (TextView) findViewById(R.id.videoTitle);
        time = (TextView) findViewById(R.id.time);
        viewCount = (TextView) findViewById(R.id.viewCount);
        share = (ImageView) findViewById(R.id.sharePic);
        likeLayout = (RelativeLayout) findViewById(R.id.likeLayout);
        flHead = (FrameLayout) findViewById(R.id.fl_head);//头像父布局
        bottomLayout = (FrameLayout) findViewById(R.id.bottomLayout);
        ivVip = (ImageView) findViewById(R.id.iv_vip);//v标识
        headpic = (ImageView) findViewById(R.id.headpic);
        likePic = (NumImageView) findViewById(R.id.likePic);
        headpic.setOnClickListener(this);
        infoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 500 ms delay lets the detail screen launch first; the increment is local
                // only, changing the text and the item's pv without a server call.
                viewCount.postDelayed(new Runnable() {//进入新闻详情页之后才会增加播放量
                    @Override
                    public void run() {
                        updateViewCount(false);
                    }
                }, 500);
                // The ViewCountApi singleton receives page, position and action type 2 before the
                // launch, so the detail screen can read them from there.
                ViewCountApi.getInstance().setPage(ShortVideoView.this.page);
                ViewCountApi.getInstance().setItemPosition(position);
                ViewCountApi.getInstance().setActionType(2);                             //设置点击类型
                Bundle bundle = new Bundle();
                // The doc id is the only extra handed to the detail screen.
                bundle.putString("DOC_ID", ShortVideoView.this.data.getDocid());
                Router.launchVideodetailActivity(v.getContext(), bundle);
            }
        });
        share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doShare();
            }
        });
        ViewUtils.bindSingleClick(this, R.id.likeLayout, new ViewUtils.SingleOnClicklistener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to login and the like state is left untouched.
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(v.getContext());
                } else {
                    // The control stays disabled until supportCallback re-enables it in
                    // addSupportSuccess, cancelSupportSuccess or failed, so a second request
                    // cannot start while one is pending.
                    likeLayout.setEnabled(false);
                    if (isLike) {
                        cancelLike();
                    } else {
                        addLike();
                    }
                }
            }
        });

        // onStart reports the item to the optional listener; onPlay hides the bottom overlay, and
        // completion or error restores it.
        jz_video.setPlayLisenter(new VideoPlayerStandard.PlayLisenter() {
            @Override
            public void onStart() {
                if (pvAddListener != null) {
                    pvAddListener.onAddPv(data);
                }
            }

            @Override
            public void onPlay() {
                bottomLayout.setVisibility(GONE);
            }

            @Override
            public void onComplete() {
                bottomLayout.setVisibility(VISIBLE);
            }

            @Override
            public void onError() {
                bottomLayout.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * Adds one to the local count, e.g. a pv of 41 shows 42 and stores 42 in the item.
     */
    private void updateViewCount(boolean isCache) {
        lookCount++;
        viewCount.setText(lookCount + "看过");
        data.setPv(lookCount);
    }

    /**
     * The link is the H5 base URL plus the doc id and "&isNew=yes"; the shared pathUrl adds
     * "&downloadTips=true", while the copy action uses the link without it. Both listeners are
     * registered on the share service before share() is called. Casting the context to Activity
     * requires this view to be created with an Activity context.
     */
    private void doShare() {
        ShareInfo info = new ShareInfo();
        info.imgUrl = data.getThumbnail();
        info.title = data.getTitle();
        info.description = "";
        StringBuilder builder = new StringBuilder(CommonApi.getH5MNUrl());
        String currentUrl = builder.append(data.getDocid() + "&isNew=yes").toString();
        info.pathUrl = currentUrl + "&downloadTips=true";
        info.reportShow = false;
        final String finalCurrentUrl = currentUrl;
        // Only a successful share reports anything: a collect event and one added share count.
        // Cancel and error do nothing.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                if (pvAddListener != null) {
                    pvAddListener.onAddShare(data);
                }
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
                collectInfo(platform, "share");
                addShareCount();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError() {

            }
        });
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                String url = finalCurrentUrl;
                CopyUtils.copy(ShortVideoView.this.getContext(), url);
                ToastUtils.show("复制成功");
            }
        });

        IService.getService(IShare.class).share((Activity) getContext(), info);
    }

    /**
     * The collect URL is the same link as the shared pathUrl. A null platform is recorded as an
     * empty destination.
     */
    private void collectInfo(IShare.Platform platform, String shareToOtherParty) {
        CollectInfo collectInfo = new CollectInfo();
        collectInfo.eventType = shareToOtherParty;
        collectInfo.domain = OnAirConsts.H5_HOST;
        collectInfo.docid = data.getDocid();
        StringBuilder builder = new StringBuilder(CommonApi.getH5MNUrl());
        collectInfo.url = builder.append(data.getDocid() + "&isNew=yes&downloadTips=true").toString();
        collectInfo.content = data.getTitle();
        collectInfo.title = data.getTitle();
        collectInfo.shareDest = platform != null ? platform.toString() : "";
        IService.getService(ICollect.class).publishEvent(collectInfo);
    }

    /**
     * Asks the server to add one share to the item's count; the callback is null, so the result is
     * not observed here.
     */
    private void addShareCount() {
        SupportInfo info = new SupportInfo();
        info.id = data.getDocid();
        info.name = data.getTitle();
        info.type = "content";
        info.countType = "share";
        info.sid = "";
        info.ACTION = 2;
        IService.getService(IInteract.class).addOneCount(info, 1, null);
    }

    /**
     * A null item is stored but nothing is rebound, so the views keep the previous item's content.
     */
    public void setData(DynamicInfo item, int position) {
        this.data = item;
        this.position = position;
        if (item != null) {
            thumbnail.setVisibility(GONE);
            jz_video.setVisibility(VISIBLE);
            List<DynamicInfo.VideosBean> videos = item.getVideos();
            // GIF thumbnails load from the original URL as animations; other thumbnails go through
            // the size-adjusted URL for TYPE_MAX.
            if (!TextUtils.isEmpty(item.getThumbnail()) && UrlUtils.isGif(item.getThumbnail())) {
                ImageBinder.bindGifFromNet(jz_video.thumbImageView, item.getThumbnail(), R.drawable.default_img);
            } else {
                ImageBinder.bind(jz_video.thumbImageView, ImageSizeUtils.getLoadedImageSize(item.getThumbnail(), TYPE_MAX), R.drawable.default_img);
            }
            String videoUrl = "";
            if (!videos.isEmpty()) {
                // Duration comes from the first entry in milliseconds and is divided by 1000 for
                // formatting, e.g. 95000 becomes 95 seconds; zero hides the label.
                long duration = videos.get(0).getDuration();
                if (duration == 0) {
                    tvDuration.setVisibility(GONE);
                } else {
                    tvDuration.setVisibility(VISIBLE);
                    tvDuration.setText(UtilsTools.timeFormat(duration / 1000));
                }
                // Picks the first entry with a non-empty URL; if none has one, videoUrl and
                // describe end up taken from the last entry.
                for (int i = 0; i < videos.size(); i++) {
                    DynamicInfo.VideosBean videosBean = videos.get(i);
                    videoUrl = videosBean.getVurl();
                    describe = videosBean.getDescribe();
                    if (!TextUtils.isEmpty(videoUrl)) {
                        break;
                    }
                }
            } else {
                tvDuration.setVisibility(GONE);
            }
            String name;
            // Official content shows the author, anything else the source. Names longer than 8
            // characters are cut, e.g. "ABCDEFGHIJ" becomes "ABCDEFGH...".
            if ("official".equals(item.getContentType())) {
                name = item.getAuthor();
            } else {
                name = item.getSource();
            }
            if (!TextUtils.isEmpty(name)) {
                if (name.length() > 8) {
                    name = name.substring(0, 8) + "...";
                }
                videoTitle.setText(name);
            } else {
                videoTitle.setText("");
            }
            ImageBinder.bind(headpic, item.getAuthorThumbnail(), R.mipmap.app_icon);
            jz_video.titleTextView.setMaxLines(1); //只展示一行
            // The player's title gets 16 dp side margins and a 10 dp top margin; these params
            // assume the title's parent is a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.leftMargin = DPUtils.dp2px(16);
            layoutParams.rightMargin = DPUtils.dp2px(16);
            layoutParams.topMargin = DPUtils.dp2px(10);
            jz_video.titleTextView.setLayoutParams(layoutParams);
            jz_video.setUp(videoUrl, 1, item.getTitle());
            time.setText(RelativeDateFormat.format(item.getPushtime()));
            // The local count restarts from the item's pv on every bind, so increments made for an
            // earlier item do not carry over.
            lookCount = item.getPv();
            viewCount.setText(lookCount + "人看过");
            //设置字体大小
            int curSize = RippleApi.getInstance().getCurrentFontSize();
            jz_video.titleTextView.setTextSize(curSize);

            // A statistic block's check flag takes precedence; without one, a support value of 1
            // means liked.
            if (item.getStatistic() != null) {
                isLike = item.getStatistic().isCheckFlag();
            } else {
                isLike = item.getSupport() == 1 ? true : false;
            }
            // The cached state is shown at once, and the checkSupport answer may later replace it.
            updateLike(isLike);
            // The bound item is captured so that a late status answer for a recycled row is
            // ignored once another item has been bound.
            final DynamicInfo boundItem = item;
            IService.getService(IInteract.class).checkSupport(item.getDocid(), new SupportCallback() {
                @Override
                public void supportStatus(boolean checkFlag, int likeNum) {
                    if (data == boundItem) {
                        supportCallback.supportStatus(checkFlag, likeNum);
                    }
                }

                @Override
                public void addSupportSuccess(int likeCount) {
                    supportCallback.addSupportSuccess(likeCount);
                }

                @Override
                public void cancelSupportSuccess(int likeCount) {
                    supportCallback.cancelSupportSuccess(likeCount);
                }

                @Override
                public void failed(boolean isCancel) {
                    supportCallback.failed(isCancel);
                }
            });
        }
    }

    /**
     * Liked shows the selected icon in red, otherwise the plain icon in grey. The badge reads the
     * item's like number, so callers set it first: 0 hides the badge and 3 shows "3".
     */
    private void updateLike(boolean isLike) {
        if (isLike) {
            likePic.setImageResource(R.drawable.base_icon_like_select);
            likePic.setTextColor("#E34652");
        } else {
            likePic.setImageResource(R.drawable.base_icon_like);
            likePic.setTextColor("#666666");
        }
        if (data.getLikeNum() > 0) {
            likePic.showPoint(data.getLikeNum() + "");
        } else {
            likePic.hidePoint();
        }
    }

    /**
     * addLike and cancelLike send the same content/support info and both answer through
     * supportCallback.
     */
    private void addLike() {
        SupportInfo info = new SupportInfo();
        info.id = data.getDocid();
        info.name = data.getTitle();
        info.type = "content";
        info.countType = "support";
        IService.getService(IInteract.class).addSupportNew(info, supportCallback);
    }

    private void cancelLike() {
        SupportInfo info = new SupportInfo();
        info.id = data.getDocid();
        info.name = data.getTitle();
        info.type = "content";
        info.countType = "support";
        IService.getService(IInteract.class).cancelSupportNew(info, supportCallback);
    }

    @Override
    public void onClick(View v) {
        // The avatar opens the user media page, passing the user id as both MEDIA_NUM_ID and
        // FANS_ID.
        if (v == headpic) {
            Bundle bundle = new Bundle();
            bundle.putString("MEDIA_NUM_ID", data.getUserid());
            bundle.putString("FANS_ID", data.getUserid());
            Router.launchUserMediaNumDetailActivity(v.getContext(), bundle);
        }
    }

    /**
     * One callback serves checkSupport, addLike and cancelLike. A checkSupport answer reaches it
     * only while its item is still bound; like answers write into whichever data is bound then.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean checkFlag, int likeNum) {
            isLike = checkFlag;
            data.setLikeNum(likeNum);
            updateLike(isLike);
        }

        @Override
        public void addSupportSuccess(int likeCount) {
            likeLayout.setEnabled(true);
            isLike = true;
            data.setLikeNum(likeCount);
            updateLike(isLike);
            AddLikeEvent event = new AddLikeEvent();
            event.add = 1;
            EventBus.getDefault().post(event);
            if (pvAddListener != null) {
                pvAddListener.onAddPv(data);
            }
        }

        @Override
        public void cancelSupportSuccess(int likeCount) {
            likeLayout.setEnabled(true);
            isLike = false;
            data.setLikeNum(likeCount);
            updateLike(isLike);
        }

        @Override
        public void failed(boolean isCancel) {
            likeLayout.setEnabled(true);
        }
    };

    /**
     * Optional listener; every use checks it for null, so leaving it unset just skips the reports.
     */
    private PvShareListener pvAddListener;

    public interface PvShareListener {
        void onAddPv(DynamicInfo data);

        void onAddShare(DynamicInfo data);
    }

    public void setPvAddListener(PvShareListener pvAddListener) {
        this.pvAddListener = pvAddListener;
    }
}
