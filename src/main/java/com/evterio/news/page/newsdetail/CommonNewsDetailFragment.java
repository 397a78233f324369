/*
 * Shows one news article in an Android fragment. It loads the article by the document id it was
 * given, renders the body in a web view with a header and a related-content list, and handles
 * like, collect, follow, share, comment and voice playback, sending analytics and collect events
 * along the way. onCreateView reads the arguments, binds the views, then starts several
 * independent network requests whose callbacks fill shared fields such as mainBean, url,
 * isMediaNum, mediaId, showModels and the comment flags. The detail response sets isMediaNum and
 * then calls initTitle, which builds url and loads the web view. When the web view finishes
 * loading, the view count is fetched and the related list is built. Analytics helpers return early
 * while mainBean is still null, so nothing is reported before the detail arrives.
 */
package com.evterio.news.page.newsdetail;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.event.AudioPlayEvent;
import com.evterio.base.business.event.WebviewHeightEvent;
import com.evterio.base.business.listener.AppBarStateChangeListener;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.ConfigModel;
import com.evterio.base.business.model.ConfigResult;
import com.evterio.base.business.model.ContentDetailModel;
import com.evterio.base.business.model.ContentDetailResult;
import com.evterio.base.getui.MDEventManager;
import com.evterio.base.getui.MDKeys;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.Notifier;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.collect.CollectInfo;
import com.evterio.base.service.collect.ICollect;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.NumImageView;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.smartrefreshlayout.util.DensityUtil;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.base.utils.ViewUtils;
import com.evterio.comment_layout.CommentTreeListLayout;
import com.evterio.news.R;
import com.evterio.news.model.CommonDetailShowModel;
import com.evterio.news.model.MediaNumberDetailResult;
import com.evterio.news.model.ReleaseContentInfo;
import com.evterio.news.model.ReleaseContentResult;
import com.evterio.news.network.Api;
import com.evterio.news.network.CommentApi;
import com.evterio.news.page.topic.TopicDetailActivity;
import com.evterio.news.widget.DragFloatActionButton;
import com.luck.picture.lib.tools.ScreenUtils;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every view registered with setOnClickListener(this) goes through the single onClick below, which
 * branches on the view id. The like button is the exception: it uses its own single-click binding.
 */
public class CommonNewsDetailFragment extends Fragment implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView title;
    private ImageView moreAction;

    private ImageView companyPic;
    private TextView newsTitle;
    private TextView companyName;
    private TextView time;
    private NumImageView ivPingLun;
    private TextView focus, focusTop;
    private NestedScrollView nsv_commonnews_detail;
    private NewDetailWebView webHeader;
    private RecyclerView recyclerView;
    private CommonNewsDetailAdapter adapter;
    private HFRecyclerControl hfRecyclerControl;

    private ImageView companyPicTop;
    private TextView companyNameTop;
    private TextView timeTop;
    private TextView viewCount, media_viewCount;
    private TextView wordType;
    private RelativeLayout wordTypeLayout;
    private LinearLayout viewCountLayout, mediaViewCountLayout;

    /**
     * Set by onDetailInfoSuccess when the source is "媒体号" or the content type is "official". It
     * picks the author-header layout, the H5 url variant, the comment stype, the statistics type
     * and the collapsed-toolbar behaviour.
     */
    private boolean isMediaNum = false;

    private LinearLayout companyInfoLayout;

    private LinearLayout mediaInfoLayout;
    private TextView tv_news_time;


    private RelativeLayout like_layout;
    private NumImageView likePic;
    private ImageView sharePic;
    private RelativeLayout comment_layout;
    private ImageView focusPic;
    protected LottieAnimationView lottieView;
    protected FrameLayout baseLikeAnimLayout;


    private View inputLayout;
    private TextView editview1;
    private CommentTreeListLayout commentLayout;
    /**
     * Collection state of the article for the current user, shown by focusPic. It is written by
     * checkIsFocused, by a successful addFocus("collection") and by a successful cancelFocus, and
     * it decides which of the two requests the focusPic click sends.
     */
    private boolean isCollected = false;


    private View rootView, emptyView, emptyView2;
    private SlideUp slideUp;


    private AppBarLayout appBarLayout;
    private String docId;
    private String pdid;
    private String pdname;
    /**
     * beComment is the target the next comment dialog is built for; null means a top-level comment
     * on the article. lzComment is a reply target handed over by the comment panel, copied into
     * beComment when the input box is tapped, and cleared whenever the panel closes or hides.
     */
    private BeComment beComment;
    private BeComment lzComment;


    private DragFloatActionButton voiceBtn;

    /**
     * Empty until queryVoice reads a url from the broadcast endpoint. The voice button is shown
     * only when this is non-empty, and it is passed as the Music path when playback starts.
     */
    private String voiceUrl = "";

    /**
     * The bundle keys here must match the ones read back: "docId" in onCreateView, and "DOC_pdid"
     * and "DOC_pdname" in initTitle.
     */
    public static CommonNewsDetailFragment newInstance(String docId, String pdid, String pdname) {
        CommonNewsDetailFragment fragment = new CommonNewsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("docId", docId);
        bundle.putString("DOC_pdid", pdid);
        bundle.putString("DOC_pdname", pdname);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Author user id and name from the detail response, null until it arrives. They feed
     * following, the like request's sid, the author page launch, comment loading and the
     * statistics info.
     */
    private String mediaId, mediaName;
    private CommonNewsDetailApi commonNewsDetailApi;

    private String thumbnail;
    private String summary;
    private String author;
    private String contentType;
    private int articleType;
    private TextView tv_media_source;
    private String docCompanyId;
    /**
     * Parallel to showModels. It is recreated on each detail response, gets "1" when the type 4097
     * entry is added, then one docid per related item.
     */
    private List<String> contentIds;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_fragment_commonnew_detail_layout, container, false);
        // getArguments() is only non-null when the fragment was created through newInstance (or
        // given arguments some other way); without them this line throws.
        docId = getArguments().getString("docId");
        // initViews has to run before addListener, because addListener attaches listeners to the
        // toolbar, app bar, scroll view and buttons that initViews assigns.
        initViews(view);
        addListener(view);
        // The API object must exist before queryContentByDocId, which calls it. Its listener
        // receives the detail, author info and follow results.
        commonNewsDetailApi = new CommonNewsDetailApi(docId);
        commonNewsDetailApi.setListener(commonNewsDetailListener);
        // These requests run independently and their callbacks can arrive in any order. Only the
        // comment hint/enable logic coordinates them, through the commentClosed and speakForbidden
        // flags.
        queryContentByDocId();
        checkLike();
        queryVoice();
        checkBanned();
        queryArticleConfig();
        // Speaking status is only checked for a logged-in user. A positive result re-enables the
        // input only if checkBanned has not already closed comments. A negative result sets
        // speakForbidden, so a later checkBanned result will not re-enable it.
        if(IService.getService(IUserData.class).isLogined()){
            IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
                @Override
                public void status(boolean result) {
                    if(result) {
                        if (!commentClosed) {
                            editview1.setEnabled(true);
                            editview1.setHint("写评论...");
                        }
                    } else {
                        speakForbidden = true;
                        editview1.setEnabled(false);
                        editview1.setHint(getResources().getString(R.string.cannot_speak));
                    }
                }
            });
        }

        // Loads the collection state for focusPic; a logged-out user keeps the default icon.
        if (IService.getService(IUserData.class).isLogined()) {
            checkIsFocused();
        }
        // Registered here and again in onStart, unregistered in onStop.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard skips the first onStart after onCreateView, where the fragment is already
        // registered. greenrobot EventBus throws when the same subscriber is registered twice.
        // After onStop unregisters, this registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Set when the server reports comments closed for this document. The speak-status callback
     * checks it so that a later "may speak" result does not re-enable the input.
     */
    private boolean commentClosed = false;
    /**
     * Set when the user may not speak. checkBanned checks it so that an open-comments result does
     * not re-enable the input.
     */
    private boolean speakForbidden = false;

    /**
     * Follow state of the article's author, updated only through focusStatus. It decides whether
     * the focus buttons send a cancel or an add request.
     */
    private boolean isFocused;
    /**
     * One callback instance serves checkLike, addLike and cancelLike. Each branch reports the
     * server's count, and every branch but failed goes through updateLikepicStatus, which
     * re-enables the like button disabled by the click handler.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean support, int count) {
            // Initial like state from checkSupport. The count is cached so later badge updates
            // start from the server value.
            currentSupportNum = count;
            updateLikepicStatus(support, count);
        }

        @Override
        public void addSupportSuccess(int count) {
            // After a like succeeds, the animation plays and the new state and count are written
            // into the shared ViewCountApi instance with the change flag set. The like is then
            // logged to statistics and analytics.
            showLikeAnim();
            updateLikepicStatus(true, count);
            currentSupportNum = count;
            ViewCountApi.getInstance().setStatusChange(true);
            ViewCountApi.getInstance().setLiked(true);
            ViewCountApi.getInstance().setLikeCount(count);
            likeUploadLog();
            addSupportMD();
        }

        @Override
        public void cancelSupportSuccess(int count) {
            // Mirrors the success path without the animation or logging, writing liked=false and
            // the new count into ViewCountApi.
            updateLikepicStatus(false, count);
            ViewCountApi.getInstance().setStatusChange(true);
            ViewCountApi.getInstance().setLiked(false);
            ViewCountApi.getInstance().setLikeCount(count);
        }

        @Override
        public void failed(boolean bool) {
            // The request failed, so only the button is re-enabled and the icon keeps its previous
            // state.
            like_layout.setEnabled(true);
        }
    };

    private void checkLike() {
        IService.getService(IInteract.class).checkSupport(docId, supportCallback);
    }

    /**
     * Every field except the channel comes from mainBean, so nothing is sent before the detail
     * arrives. url is still "" until initTitle runs.
     */
    private void addSupportMD() {
        if (mainBean == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put(MDKeys.Event_Name, "点击点赞");
        map.put(MDKeys.Page_Type, "新闻详情页");
        map.put(MDKeys.Self_ObjectId, mainBean.get_id());
        map.put(MDKeys.Event_ChannelClassId, pdid);
        map.put(MDKeys.Event_ChannelClassName, pdname);
        map.put(MDKeys.Event_ObjectName, mainBean.getTitle());
        map.put(MDKeys.Event_LinkUrl, url);
        map.put(MDKeys.Event_ObjectType, "C01");


        MDEventManager.setEvent("A0021", map);
    }

    /**
     * isCollect chooses both the event name and the event code, "A0024" for collecting and "A0124"
     * for cancelling.
     */
    private void addCollectMD(boolean isCollect) {
        if (mainBean == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put(MDKeys.Event_Name, isCollect ? "点击收藏" : "取消收藏");
        map.put(MDKeys.Page_Type, "新闻详情页");
        map.put(MDKeys.Self_ObjectId, mainBean.get_id());
        map.put(MDKeys.Event_ChannelClassId, pdid);
        map.put(MDKeys.Event_ChannelClassName, pdname);
        map.put(MDKeys.Event_ObjectName, mainBean.getTitle());
        map.put(MDKeys.Event_LinkUrl, url);
        map.put(MDKeys.Event_ObjectType, "C01");
        MDEventManager.setEvent(isCollect ? "A0024" : "A0124", map);
    }


    /**
     * Last known like state. The like click handler reads it to choose between cancelLike and
     * addLike.
     */
    private boolean checkFlag = false;
    private int currentSupportNum = 0;

    /**
     * The parameters shadow the fields; only checkFlag is written back here, and currentSupportNum
     * is set by the callers. The count becomes a badge only when positive: 12 shows "12", and 0 or
     * a negative value hides the badge.
     */
    private void updateLikepicStatus(boolean checkFlag, int currentSupportNum) {
        this.checkFlag = checkFlag;
        like_layout.setEnabled(true);
        if (checkFlag) {
            likePic.setImageResource(R.drawable.base_icon_like_select);
        } else {
            likePic.setImageResource(R.drawable.base_icon_like);
        }
        if (currentSupportNum > 0) {
            likePic.showPoint("" + currentSupportNum);
        } else {
            likePic.hidePoint();
        }
    }

    private void queryContentByDocId() {
        commonNewsDetailApi.queryContentByDocId();
    }

    /**
     * Follower count shown as "N粉丝" in the collapsed toolbar. It is set from the author info and
     * adjusted by user follow actions in focusStatus.
     */
    private int currentFocusCount;

    /**
     * Besides restyling both follow buttons, this records the author id and new state in the
     * FocusStateChageUtil singleton with its change flag set. Only the lower button's text color
     * changes; the top button changes only its text and background.
     */
    private void updateFocusBtn(boolean focus) {
        FocusStateChageUtil.getInstance().setUserId(mediaId);
        FocusStateChageUtil.getInstance().setFocusStateChange(true);
        FocusStateChageUtil.getInstance().setCurrentFocusState(focus);
        if (focus) {
            this.focus.setText("已关注");
            focusTop.setText("已关注");
            this.focus.setTextColor(getActivity().getResources().getColor(R.color.main_gray_color));
            this.focus.setBackgroundResource(R.drawable.news_focus_btn_selected_bg);
            this.focusTop.setBackgroundResource(R.drawable.news_focustop_btn_selected_bg);
        } else {
            this.focus.setText("关注");
            focusTop.setText("关注");
            this.focus.setTextColor(getActivity().getResources().getColor(R.color.white));
            this.focus.setBackgroundResource(R.drawable.news_focustop_btn_normal_bg);
            this.focusTop.setBackgroundResource(R.drawable.news_focustop_btn_normal_bg);
        }
    }

    /**
     * Fetches the view count for this document. On code 0 both counters show pv + 1, so a pv of 41
     * displays 42. Errors are ignored, and the counters then keep their layout text.
     */
    private void queryPvUv() {
        String url = Api.queryPvUv();
        Map<String, String> params = new HashMap<>();
        params.put("beCountId", docId);
        params.put("token", "TOKEN");
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "/queryPvUv: " + data);
                JSONObject json = JSON.parseObject(data);
                if (json != null && json.getInteger("code") == 0) {
                    int pv = json.getJSONObject("data").getInteger("pv");
                    viewCount.setText("" + (pv + 1));
                    media_viewCount.setText("" + (pv + 1));
                }
            }

            @Override
            public void onResponseError(Throwable error) {

            }
        });
    }


    private int commentSize;

    /**
     * Reached from the comment-count request, from its error path (with 0), and from the comment
     * panel's updateCommentList. The stored size is later handed to the panel in showComments and
     * published to ViewCountApi together with its comment flag.
     */
    public void updateCommentSize(int commentSize) {
        this.commentSize = commentSize;
        Log.d("TAG", "comment size ;" + commentSize);
        if (commentSize > 0) {
            ivPingLun.showPoint("" + commentSize);
        } else {
            ivPingLun.hidePoint();
        }
        ViewCountApi.getInstance().setComment(true);
        ViewCountApi.getInstance().setCommentNum(this.commentSize);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The comment count is refreshed on every resume, so comments posted elsewhere show up in
        // the badge.
        getCommentSizeTaskNew();
        // Starts the page-duration event that addPageEndMD closes in onPause. On the first resume
        // mainBean is usually still null, so the start is sent by initTitle instead.
        addPageStartMD();
    }

    @Override
    public void onPause() {
        super.onPause();
        addPageEndMD();
    }

    /**
     * Paired with addPageEndMD under the same "APS0010" key. The start always reports a read
     * percentage of 0, and the end reports the tracked percentage.
     */
    private void addPageStartMD() {
        if (mainBean == null) {
            return;
        }
        HashMap map = new HashMap<>();
        map.put(MDKeys.Event_Name, "页面停留时长");
        map.put(MDKeys.Page_Type, "新闻详情页");
        map.put(MDKeys.Self_ObjectId, mainBean.get_id());
        map.put(MDKeys.Event_ChannelClassId, pdid);
        map.put(MDKeys.Event_ChannelClassName, pdname);
        map.put(MDKeys.Event_ObjectName, mainBean.getTitle());
        map.put(MDKeys.Event_LinkUrl, url);
        map.put(MDKeys.Event_ObjectType, "C01");
        map.put(MDKeys.Event_PagePercent, 0F);
        MDEventManager.setBeginEvent("APS0010", map);
    }

    /**
     * On code 0 the badge shows data.num. Any transport error resets the badge to 0. A non-zero
     * code leaves the badge unchanged.
     */
    private void getCommentSizeTaskNew() {
        CommentApi.getCommentSizeTaskNew(docId, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject json = JSON.parseObject(data);
                if (json != null && json.getInteger("code") == 0) {
                    int num = json.getJSONObject("data").getInteger("num");
                    updateCommentSize(num);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                updateCommentSize(0);
                Log.e("TAG", String.valueOf(error.getMessage()));
                error.printStackTrace();
            }
        });
    }

    /**
     * Structured detail of the article. collectInfo uses its content and falls back to the title
     * text when it is null.
     */
    ContentDetailModel.CDetailBean cDetail;
    private ContentDetailModel mainBean;

    /**
     * Called last in onDetailInfoSuccess, after isMediaNum is decided. Storing mainBean here is
     * what enables all analytics helpers. url must be built before webHeader.load and collectInfo,
     * which both read it.
     */
    private void initTitle(ContentDetailModel mainBean) {
        if (mainBean == null) {
            return;
        }
        this.mainBean = mainBean;
        // Channel id and name come from the arguments only now, so analytics events always carry
        // them once mainBean exists.
        pdid = getArguments().getString("DOC_pdid");
        pdname = getArguments().getString("DOC_pdname");

        addPageStartMD();

        cDetail = mainBean.getCDetail();
        srcContent = mainBean.getSrcontent();
        title.setVisibility(View.VISIBLE);
        newsTitle.setText(mainBean.getTitle());


        // Applies the user's current font size, taken from RippleApi, to the headline.
        int size = RippleApi.getInstance().getCurrentFontSize();
        newsTitle.setTextSize(size);

        companyInfoLayout.setVisibility(View.GONE);
        // Media articles show the author header with a relative publish time, and the collapsed
        // bar shows the follower count. That count is usually 0 here and is refreshed when
        // onMediaNumInfo arrives. Other articles show the topic row and the plain time line
        // instead.
        if (isMediaNum) {
            wordTypeLayout.setVisibility(View.GONE);
            mediaInfoLayout.setVisibility(View.VISIBLE);
            companyName.setText(mainBean.getAuthor());
            time.setText(RelativeDateFormat.format(mainBean.getPushtime()));
            companyNameTop.setText(mainBean.getAuthor());
            timeTop.setText("" + currentFocusCount + "粉丝");
            // For example, the single media-number H5 base, then the docid, then "&isNew=yes".
            // This value is what analytics and collect events report as the link.
            url = CommonApi.getSingleMNDetailH5Url() + mainBean.getDocid() + "&isNew=yes";
        } else {
            url = CommonApi.getSingleDetailH5Url() + mainBean.getDocid() + "&isNew=yes";
            tv_news_time.setText(RelativeDateFormat.format(mainBean.getPushtime()));
            wordTypeLayout.setVisibility(View.VISIBLE);
            mediaInfoLayout.setVisibility(View.GONE);
        }

        String source = mainBean.getSource();
        mainBean.getAuthor();
        // The toolbar title set here replaces the one onDetailInfoSuccess set just before. For
        // media articles, onMediaNumInfo may replace it again when it returns.
        if(TextUtils.isEmpty(source)) {
            tv_media_source.setVisibility(View.GONE);
            title.setText("文章详情");
        } else {
            tv_media_source.setVisibility(View.VISIBLE);
            tv_media_source.setText("" + source);
            title.setText("" + source);
        }
        webHeader.load(url);
        // Publishes a "read" collect event and posts a browse record. Because the type is
        // "browse", addFocus sends it to the browse endpoint and ignores the response.
        collectInfo(null, "read");
        addFocus("browse");
    }

    /**
     * The local voiceUrl holds the request url and shadows the field, so the field is assigned
     * through CommonNewsDetailFragment.this. Button visibility changes only on code 0; if data has
     * no url, the field keeps its earlier value.
     */
    private void queryVoice(){
        String voiceUrl = Api.broadcastContent();
        JSONObject parammeter = new JSONObject();
        parammeter.put("docid",docId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, voiceUrl, parammeter.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject mainData = JSON.parseObject(data);
                if(mainData != null && mainData.getInteger("code") == 0) {
                    if(mainData.containsKey("data") && mainData.getJSONObject("data") != null){
                        CommonNewsDetailFragment.this.voiceUrl = mainData.getJSONObject("data").getString("url");
                    }
                    if(!TextUtils.isEmpty(CommonNewsDetailFragment.this.voiceUrl)) {
                        voiceBtn.setVisibility(View.VISIBLE);
                    } else {
                        voiceBtn.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
            }
        });
    }


    /**
     * Builds one collect event for this document. shareDest is sent as an empty string when there
     * is no platform, and content falls back to the headline text when cDetail is null.
     */
    private void collectInfo(IShare.Platform shareDest, String eventType) {
        CollectInfo collectInfo = new CollectInfo();
        collectInfo.eventType = eventType;
        collectInfo.domain = OnAirConsts.H5_HOST;
        collectInfo.docid = docId;
        collectInfo.url = url;
        collectInfo.content = cDetail != null ? cDetail.getContent() : newsTitle.getText().toString();
        collectInfo.title = newsTitle.getText().toString();
        collectInfo.shareDest = shareDest != null ? shareDest.toString() : "";
        IService.getService(ICollect.class).publishEvent(collectInfo);
    }

    private void addListener(View view) {
        toolbar.setBackgroundColor(Color.WHITE);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });


        // Expanding always hides the compact author bar and shows the title. Collapsing swaps them
        // only for media articles, so other articles keep the title in both states.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    companyInfoLayout.setVisibility(View.GONE);
                    title.setVisibility(View.VISIBLE);
                } else if (state == State.COLLAPSED) {

                    if (isMediaNum) {
                        companyInfoLayout.setVisibility(View.VISIBLE);
                        title.setVisibility(View.GONE);
                    }

                }

            }
        });
        // The app bar's offset is the first stage of reading progress. The scroll view listener
        // below continues from the end of the app bar's range, so both feed one rising offset into
        // getScrollRatio.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                float offseT = Math.abs(verticalOffset);

                Log.e("onScrollChange", "offseT " + offseT);
                getScrollRatio(offseT);
            }
        });

        emptyView.setOnClickListener(this);
        emptyView2.setOnClickListener(this);
        comment_layout.setOnClickListener(this);
        focusPic.setOnClickListener(this);
        sharePic.setOnClickListener(this);
        moreAction.setOnClickListener(this);
        wordType.setOnClickListener(this);
        companyPic.setOnClickListener(this);
        companyPicTop.setOnClickListener(this);
        focus.setOnClickListener(this);
        focusTop.setOnClickListener(this);
        // The like button is disabled on click and stays disabled until supportCallback answers.
        // This stops a second toggle before the first result is known.
        ViewUtils.bindSingleClick(view, R.id.like_layout, new ViewUtils.SingleOnClicklistener() {
            @Override
            public void onClick(View v) {
                like_layout.setEnabled(false);
                if (checkFlag) {
                    cancelLike();
                } else {
                    addLike();
                }
            }
        });


        nsv_commonnews_detail.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Adding the app bar's total scroll range puts the offset after the collapse
                // distance. For example, with a 600 px range and the content scrolled 200 px, the
                // offset is 800.
                int offset = nsv_commonnews_detail.getScrollY() + appBarLayout.getTotalScrollRange();
                Log.e("onScrollChange", "offset " + offset);
                getScrollRatio(offset);
            }
        });

    }

    /**
     * Reading progress from 0 to 1, rounded to four decimals. It is reported as the page
     * percentage when the page-duration event ends.
     */
    private float percentage = 0f;
    private DecimalFormat decimal4 = new DecimalFormat("#0.0000");

    /**
     * Progress is the offset divided by the web view height less one screen minus 90 dp. With a
     * 3000 px view, a 1920 px screen and 270 px for 90 dp, the divisor is 1350, so an offset of
     * 675 gives 0.5. Offsets beyond the divisor give 1. The divisor is used only when 0 < offset
     * <= divisor, so a zero or negative divisor yields 1 and never divides.
     */
    private void getScrollRatio(float offset) {
        // Until getHeight sets a fixed pixel height, the layout height is negative (MATCH_PARENT
        // or WRAP_CONTENT), so progress is not computed.
        if (webHeader.getLayoutParams() == null || webHeader.getLayoutParams().height < 0) {
            return;
        }
        float height = webHeader.getLayoutParams().height - (ScreenUtils.getScreenHeight(getContext()) - DensityUtil.dp2px(90));
        float val = 0f;
        // Progress only grows. An offset has to exceed the largest offset seen so far, so
        // scrolling back up never lowers the reported percentage.
        if (offset > 0 && offset > lastScrollOffset) {
            if (offset <= height) {
                val = offset / height;
                percentage = Math.round(val * 10000) / 10000f;
            } else {
                percentage = Float.parseFloat("1");
            }
            lastScrollOffset = offset;
        }
        Log.e("onScrollChange", percentage + "__percentagE__ " + val);
    }

    /**
     * Largest offset already turned into progress. Both scroll sources compare against it.
     */
    private float lastScrollOffset = 0;

    private CommentDialog commentDialog;

    private void initViews(View view) {
        baseLikeAnimLayout = view.findViewById(com.evterio.base.R.id.baseLikeAnimLayout);

        rootView = view.findViewById(R.id.rootView);
        commentLayout = view.findViewById(R.id.commentLayout);
        commentLayout.setAddCommentLayoutVisible(false);
        // Full screen height in pixels. The comment panel is sized to two thirds of it and uses
        // that height as its touchable area; on a 1920 px screen, for example, that is 1280 px.
        int height = DPUtils.getScreenHeight(getActivity());
        commentLayout.setViewWH(height);
        commentLayout.setVisibility(View.INVISIBLE);

        // Closing the panel from inside drops the pending reply target, removes the dimming
        // overlay and slides the panel away.
        commentLayout.setCloseListener(new CommentTreeListLayout.CloseListener() {
            @Override
            public void close() {
                lzComment = null;
                emptyView2.setVisibility(View.GONE);
                slideUp.hide();
            }
        });
        commentLayout.setResetBeComment(new CommentTreeListLayout.ResetBeComment() {
            @Override
            public void resetBeComment() {
                lzComment = null;
            }
        });

        commentLayout.setCommentListCallBack(new CommentTreeListLayout.CommentListCallBack() {
            @Override
            public void secondCreateComment(CommentInfo commentInfo) {
                // Replying from within the panel: the target is built from the tapped comment,
                // including its scid, and the dialog opens at once without going through the input
                // box.
                beComment = new BeComment();
                beComment.setPid(commentInfo.getCommentId());
                beComment.setBeCommentedId(commentInfo.getDoCommentId());
                beComment.setBeCommentedName(commentInfo.getDoCommentName());
                beComment.setScid(commentInfo.getScid());
                showCommentDialog();
            }

            @Override
            public void setLzCommentInfo(CommentInfo commentInfo) {
                // Only stores the target; the dialog opens later when the input box is tapped.
                // scid is taken from the comment id here, whereas secondCreateComment uses the
                // comment's scid.
                lzComment = new BeComment();
                lzComment.setPid(commentInfo.getCommentId());
                lzComment.setBeCommentedId(commentInfo.getDoCommentId());
                lzComment.setBeCommentedName(commentInfo.getDoCommentName());
                lzComment.setScid(commentInfo.getCommentId());
            }

            @Override
            public void updateCommentList(int current, int total, String type) {
                // The panel reports its loaded total, and only current is used, which keeps the
                // badge and ViewCountApi in step with the panel.
                updateCommentSize(current);
            }
        });
        android.view.ViewGroup.LayoutParams params = commentLayout.getLayoutParams();
        params.width = DPUtils.getScreenWidth(getActivity());
        params.height = (height * 2 / 3);
        commentLayout.setLayoutParams(params);
        commentLayout.setVisibility(View.INVISIBLE);
        commentLayout.setBackgroundResource(R.drawable.news_comments_layout_bg);
        // The panel starts hidden at the bottom with gestures enabled. Because a swipe can hide it
        // without hideComments, onVisibilityChanged repeats the overlay, rootView and reply-target
        // bookkeeping for every visibility change.
        slideUp = new SlideUpBuilder(commentLayout)
                .withListeners(new SlideUp.Listener.Events() {
                    @Override
                    public void onSlide(float percent) {
                        Log.d("TAG", "percent: " + percent);
                    }

                    @Override
                    public void onVisibilityChanged(int visibility) {
                        if (visibility == View.GONE) {
                            emptyView2.setVisibility(View.GONE);
                            rootView.setEnabled(false);
                            lzComment = null;
                        } else {
                            rootView.setEnabled(true);
                            emptyView2.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .withTouchableAreaPx(params.height)
                .withStartGravity(Gravity.BOTTOM)
                .withLoggingEnabled(true)
                .withGesturesEnabled(true)
                .withStartState(SlideUp.State.HIDDEN)
                .build();
        commentLayout.setCloseListener(new CommentTreeListLayout.CloseListener() {
            @Override
            public void close() {
                lzComment = null;
                emptyView2.setVisibility(View.GONE);
                slideUp.hide();
            }
        });

        commentLayout.setResetBeComment(new CommentTreeListLayout.ResetBeComment() {
            @Override
            public void resetBeComment() {
                lzComment = null;
            }
        });

        lottieView = view.findViewById(com.evterio.base.R.id.lottieView);
        inputLayout = view.findViewById(R.id.inputLayout);
        emptyView = view.findViewById(R.id.emptyView);
        emptyView2 = view.findViewById(R.id.emptyView2);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        title = (TextView) view.findViewById(R.id.title);
        moreAction = (ImageView) view.findViewById(R.id.moreAction);
        companyPic = (ImageView) view.findViewById(R.id.companyPic);
        newsTitle = (TextView) view.findViewById(R.id.newsTitle);
        companyName = (TextView) view.findViewById(R.id.companyName);
        time = (TextView) view.findViewById(R.id.time);
        ivPingLun = (NumImageView) view.findViewById(R.id.commentPic);
        focus = (TextView) view.findViewById(R.id.focus);
        nsv_commonnews_detail = view.findViewById(R.id.nsv_commonnews_detail);
        webHeader = (NewDetailWebView) view.findViewById(R.id.webHeader);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommonNewsDetailAdapter();
        hfRecyclerControl = new HFRecyclerControl();
        hfRecyclerControl.setAdapter(recyclerView, adapter);

        appBarLayout = view.findViewById(R.id.appBarLayout);

        companyInfoLayout = view.findViewById(R.id.companyInfoLayout);
        mediaInfoLayout = view.findViewById(R.id.mediaInfoLayout);

        companyPicTop = view.findViewById(R.id.companyPicTop);
        companyNameTop = view.findViewById(R.id.companyNameTop);
        timeTop = view.findViewById(R.id.timeTop);
        focusTop = view.findViewById(R.id.focusTop);

        viewCount = (TextView) view.findViewById(R.id.viewCount);
        media_viewCount = (TextView) view.findViewById(R.id.media_viewCount);
        tv_media_source = (TextView) view.findViewById(R.id.tv_media_source);
        tv_news_time = (TextView) view.findViewById(R.id.tv_news_time);
        wordType = (TextView) view.findViewById(R.id.wordType);

        like_layout = (RelativeLayout) view.findViewById(R.id.like_layout);
        likePic = (NumImageView) view.findViewById(R.id.likePic);
        viewCountLayout = (LinearLayout) view.findViewById(R.id.viewCountLayout);
        mediaViewCountLayout = (LinearLayout) view.findViewById(R.id.mediaViewCountLayout);


        // The web view may report finishing more than once, and isQueryRelatived makes sure the
        // view count and related list are queried only once per fragment.
        webHeader.setOnLoadFinishListener(new NewDetailWebView.OnLoadFinishListener() {
            @Override
            public void onFinish() {
                if (!isQueryRelatived) {
                    isQueryRelatived = true;
                    queryPvUv();
                    // After one second, a type 4097 entry with id "1" is appended. Related items
                    // are requested only if the comment config already set relativeShow; if that
                    // config has not arrived yet, relativeShow is still false and the adapter's
                    // "see" section is turned off instead.
                    HandlerUtils.postDelay(new Runnable() {
                        @Override
                        public void run() {
                            CommonDetailShowModel commonDetailShowModel = new CommonDetailShowModel();
                            commonDetailShowModel.setType(4097);
                            if (showModels == null) {
                                showModels = new ArrayList<>();
                            }

                            if(contentIds == null) {
                                contentIds = new ArrayList<>();
                            }

                            showModels.add(commonDetailShowModel);

                            contentIds.add("1");
                            if (relativeShow) {
                                queryReleaseContent();
                            } else if(!relativeShow){
                                adapter.setSeeShow(false);
                            } else {
                                addNoReleaseContent(true);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }, 1000);

                }
            }
        });

        editview1 = (TextView) view.findViewById(R.id.editview1);
        comment_layout = (RelativeLayout) view.findViewById(R.id.comment_layout);
        focusPic = (ImageView) view.findViewById(R.id.focusPic);
        sharePic = (ImageView) view.findViewById(R.id.sharePic);
        wordTypeLayout = (RelativeLayout) view.findViewById(R.id.wordTypeLayout);
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The overlay shown by showLikeAnim or showCollectAnim is hidden again when the
                // animation ends.
                baseLikeAnimLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        editview1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in tap uses the reply target picked in the panel, if any, and refuses a
                // reply whose target is the current user's own comment. A logged-out tap opens the
                // login screen instead.
                if (IService.getService(IUserData.class).isLogined()) {
                    beComment = lzComment;
                    if (beComment != null && IService.getService(IUserData.class).getUserId().equals(beComment.getBeCommentedId())) {
                        ToastUtils.show("不能回复自己~");
                    } else {
                        showCommentDialog();
                    }
                } else {
                    Router.launchLoginActivity(v.getContext());
                }
            }
        });

        // rootView stays disabled while the comment panel is hidden. showComments and the panel's
        // visibility listener enable it.
        rootView.setEnabled(false);

        /**
         * init voice play button
         */
        voiceBtn = view.findViewById(R.id.voiceBtn);
        voiceBtn.setOnClickListener(this);


        // The voice button starts with the icon matching whatever the shared play service is
        // doing, so returning to the page while audio plays shows the playing gif.
        PlayService playService = RippleApi.getInstance().getPlayService();
        if(playService != null){
           playBtn(playService.isPlaying());
        }
    }

    /**
     * The bundle is built from beComment at the moment of the call, so the caller must set or
     * clear beComment first. The result listener is attached right after show.
     */
    private void showCommentDialog() {
        Bundle data = buidlBundle();
        commentDialog = CommentDialog.newInstance(data);
        commentDialog.show(getChildFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    private CommentDialog.CommentResultListener resultListener = new CommentDialog.CommentResultListener() {
        @Override
        public void onSuccess() {

            // After a comment is posted, the panel reloads in mode 2 when a reply target was set
            // and in mode 1 otherwise. The analytics event depends on whether the panel was
            // already open. The panel is then opened (showComments does nothing if it is already
            // visible) and the count is refetched from the server.
            commentDialog.dismiss();
            if (lzComment != null) {
                commentLayout.startRefesh(2);
            } else {
                commentLayout.startRefesh(1);
            }
            toCommentMD(slideUp.isVisible());
            showComments();

            getCommentSizeTaskNew();
        }

        @Override
        public void onDismiss() {
            // Clearing the target means the next dialog opened from the input box is top-level
            // unless a reply target is picked again.
            beComment = null;
        }
    };

    /**
     * When the panel is visible (type true), only the event name and comment-page type are sent.
     * Otherwise the article fields from mainBean are added under the detail-page type. The event
     * code is "A0023" in both cases.
     */
    private void toCommentMD(boolean type) {
        if (mainBean == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put(MDKeys.Event_Name, type ? "发表评论成功" : "文章评论成功");
        map.put(MDKeys.Page_Type, type ? "评论页" : "新闻详情页");
        if (!type) {
            map.put(MDKeys.Self_ObjectId, mainBean.get_id());
            map.put(MDKeys.Event_ChannelClassId, pdid);
            map.put(MDKeys.Event_ChannelClassName, pdname);
            map.put(MDKeys.Event_ObjectName, mainBean.getTitle());
            map.put(MDKeys.Event_LinkUrl, url);
            map.put(MDKeys.Event_ObjectType, "C01");
        }


        MDEventManager.setEvent("A0023", map);
    }

    /**
     * With no target, the comment goes to the document itself (pid = docId) with empty target
     * fields. With a target, commentId carries the target's pid and secondComment is true. stype
     * follows isMediaNum.
     */
    private Bundle buidlBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("sid", docId);
        String type = isMediaNum ? "mthContent" : "content";
        boolean secondComment = false;
        if (beComment == null) {
            bundle.putString("pid", docId);
            bundle.putString("beCommentedId", "");
            bundle.putString("beCommentedName", "");
        } else {
            secondComment = true;
            bundle.putString("commentId", beComment.getPid());
            bundle.putString("beCommentedId", beComment.getBeCommentedId());
            bundle.putString("beCommentedName", beComment.getBeCommentedName());
        }
        bundle.putBoolean("secondComment", secondComment);
        bundle.putString("stype", type);
        bundle.putString("title", newsTitle.getText().toString());
        bundle.putString("commentLink", CommonApi.getH5Url() + docId);
        bundle.putBoolean("oldInterface", false);
        bundle.putInt("sourceType", 0);


        return bundle;
    }

    /**
     * The server is asked about a list holding only this docid. A non-empty data array means
     * comments are closed. An empty one enables the input only if speaking is not forbidden, and
     * errors leave the input as it was.
     */
    private void checkBanned() {
        String url = Api.queryArticleIsNoComment();
        List<String> docidList = new ArrayList<>();
        docidList.add(docId);
        JSONObject params = new JSONObject();
        params.put("docids",docidList);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("yap","----" + data);
                JSONObject mainData = JSON.parseObject(data);
                if(mainData != null && mainData.getInteger("code") == 0) {
                    JSONArray array = mainData.getJSONArray("data");
                    if(array != null && array.size() > 0) {
                        commentClosed = true;
                        editview1.setHint("评论已关闭");
                        editview1.setEnabled(false);
                    }
                    else if (!speakForbidden) {
                        editview1.setHint(R.string.comment_hint);
                        editview1.setEnabled(true);
                    }
                }
            }
            @Override
            public void onResponseError(Throwable error) {
            }
        });
    }

    /**
     * 评论配置
     */
    private boolean relativeShow;
    /**
     * relativeShow is read by the web-load callback to decide on related content. pvShow hides or
     * shows both view-count rows.
     */
    private boolean pvShow;

    private void queryArticleConfig() {
        CommentApi.requestCommentConfig(new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "article config：" + data);
                ConfigResult result = JSON.parseObject(data, ConfigResult.class);
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    if(result.getData().getDocDetailPage() != null) {
                        ConfigModel.DocDetailPageBean docDetailPageBean = result.getData().getDocDetailPage();
                        relativeShow = "yes".equals(docDetailPageBean.getRelatedShow());
                        pvShow = "yes".equals(docDetailPageBean.getPvShow());
                        viewCountLayout.setVisibility(pvShow ? View.VISIBLE : View.GONE);
                        mediaViewCountLayout.setVisibility(pvShow ? View.VISIBLE : View.GONE);
                    }

                    if(result.getData().getShare() != null) {
                        ConfigModel.ShareBean shareBean = result.getData().getShare();
                        if(shareBean != null) {
                            // Share title, description and url switches and values are saved under
                            // the SHARE_* keys in SpManager. doShare itself does not read them.
                            SpManager.getInstance().set("SHARE_TITLE_SWITCH", shareBean.getShareTitleSwitch());
                            SpManager.getInstance().set("SHARE_TITLE", shareBean.getShareTitle());
                            SpManager.getInstance().set("SHARE_DESC_SWITCH", shareBean.getShareDescSwitch());
                            SpManager.getInstance().set("SHARE_DESC", shareBean.getShareDesc());
                            SpManager.getInstance().set("SHARE_URL_SWITCH", shareBean.getShareUrlSwitch());
                            SpManager.getInstance().set("SHARE_URL", shareBean.getShareUrl());
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                Log.e("TAG", String.valueOf(error.getMessage()));
                error.printStackTrace();
            }
        });
    }


    /**
     * Asks the follow-status endpoint about the document itself (beFollowedId = docId). The
     * returned checkFlag becomes the collection state and the focusPic icon, not the author follow
     * state.
     */
    private void checkIsFocused() {
        String url = CommonApi.isFocus();
        JSONObject json = new JSONObject();
        json.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        json.put("timeStamp", System.currentTimeMillis());
        json.put("beFollowedId", docId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, json.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "" + data);
                JSONObject json = JSON.parseObject(data);
                if (json != null && json.getInteger("code") == 0) {
                    isCollected = json.getJSONObject("data").getBoolean("checkFlag");
                    if (isCollected) {
                        focusPic.setImageResource(R.drawable.news_icon_collection_s);
                    } else {
                        focusPic.setImageResource(R.drawable.base_icon_save);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                Log.e("TAG", "" + error.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.emptyView) {
            KeyboardUtils.hideSoftKeyboard(getActivity());
        } else if (id == R.id.emptyView2) {
            hideComments();
        } else if (id == R.id.comment_layout) {
            if (!slideUp.isVisible()) {
                showComments();
            } else {
                hideComments();
            }
        } else if (id == R.id.focusPic) {
            // Collecting requires login. The analytics event is sent right away, before the server
            // confirms; the state and icon change only in the request callbacks.
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(v.getContext());
                return;
            } else {
                if (isCollected) {
                    cancelFocus();
                    addCollectMD(false);

                } else {
                    addFocus("collection");
                    addCollectMD(true);
                }
            }
        } else if (id == R.id.sharePic) {
            doShare(v);
        } else if (id == R.id.moreAction) {
            doShare(v);
        } else if (id == R.id.wordType) {
            // cbId and cbName come from the first topic entry of the detail response and are null
            // if it had none.
            TopicDetailActivity.launch(getContext(), cbId, cbName, "", "", cbName, "", "", false);
        } else if (id == R.id.companyPic || id == R.id.companyPicTop) {
            Bundle bundle = new Bundle();
            bundle.putString("MEDIA_NUM_ID", mediaId);
            bundle.putString("FANS_ID", mediaId);
            Router.launchUserMediaNumDetailActivity(v.getContext(), bundle);
        } else if (id == R.id.focus || id == R.id.focusTop) {
            // The ViewCountApi-like refresh flag is set before the request. The outcome arrives
            // through focusStatus, which updates isFocused, the buttons and the follower count.
            FocusChangeApi.getInstance().setRefreshItem(true);
            if (isFocused) {
                commonNewsDetailApi.cancelFocus(mediaId);
            } else {
                commonNewsDetailApi.addFocus(mediaId);

            }
        } else if (id == R.id.voiceBtn) {
            // Three cases. If the service is idle with nothing loaded, a Music built from this
            // article is played. If it is idle with something loaded, playPause resumes that item,
            // which may not be this article. If it is playing, playPause pauses it. The icon is
            // switched at once without waiting for the service, and nothing happens when the
            // service is null.
            PlayService playService = RippleApi.getInstance().getPlayService();
            if(playService != null) {
                if(!playService.isPlaying()) {
                    if(playService.getPlayingMusic() == null) {
                        Music music = new Music();
                        music.setType(Music.Type.NEWS);
                        music.setId(docId);
                        music.setCoverPath(thumbnail);
                        music.setTitle(newsTitle.getText().toString());
                        music.setPath(voiceUrl);
                        playService.play(music);
                    } else {
                        playService.playPause();
                    }
                    playBtn(true);
                } else {
                    playService.playPause();
                    playBtn(false);
                }
            }
        }
    }


    /**
     * The animated gif marks active playback; the static icon is used otherwise. The method is
     * called both from clicks and from AudioPlayEvent.
     */
    private void playBtn(boolean isPlaying) {
        if(isPlaying) {
            ImageBinder.bindLocalGif(voiceBtn, R.drawable.news_audio_play_gif, 0);
        } else {
            voiceBtn.setImageResource(R.drawable.news_audio_icon);
        }
    }

    /**
     * Like requests use docId as both id and name, with the author id as sid; the unlike request
     * sends no sid. Both answer through supportCallback.
     */
    private void addLike() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = docId;
        supportInfo.name = docId;
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.sid = mediaId;
        IService.getService(IInteract.class).addSupportNew(supportInfo, supportCallback);
    }

    private void cancelLike() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = docId;
        supportInfo.name = docId;
        supportInfo.type = "content";
        supportInfo.countType = "support";
        IService.getService(IInteract.class).cancelSupportNew(supportInfo, supportCallback);
    }

    /**
     * Does nothing if the panel is already visible. Otherwise it hands the panel the cached
     * comment total and the document and author ids before sliding it up.
     */
    private void showComments() {
        if (!slideUp.isVisible()) {
            rootView.setEnabled(true);
            emptyView2.setVisibility(View.VISIBLE);
            commentLayout.setCommentsTotal(commentSize);
            commentLayout.setFirstDocData(docId, mediaId, true);
            slideUp.show();
        }
    }

    /**
     * Runs even if the panel is already hidden; the SlideUp listener repeats the same state
     * changes when it reports GONE.
     */
    private void hideComments() {
        rootView.setEnabled(false);
        emptyView2.setVisibility(View.GONE);
        slideUp.hide();
    }

    /**
     * Article H5 link, "" until initTitle sets it. Analytics events and collect events report it.
     */
    String url = "";

    private void doShare(View v) {
        ShareInfo info = new ShareInfo();
        info.imgUrl = thumbnail;
        info.copyShow = true;
        info.title = newsTitle.getText().toString();

        // The description is the summary if present, else the plain text of the HTML source, else
        // "". For example, an empty summary with source "<p>Hi</p>" gives the text that Html2Text
        // produces from it.
        String content = TextUtils.isEmpty(summary) ? UtilsTools.Html2Text(srcContent) : summary;
        if (TextUtils.isEmpty(content)) {
            content = "";
        }


        info.description = content;
        // The link is the media or normal H5 base, then docId, "&isNew=yes" and
        // "&downloadTips=true". The copy action below rebuilds the same string.
        info.pathUrl = isMediaNum ? CommonApi.getH5MNUrl() + docId + "&isNew=yes" : CommonApi.getH5Url() + docId + "&isNew=yes";
        info.pathUrl = info.pathUrl + "&downloadTips=true";
        info.reportShow = false;
        // New share and action listeners are registered on each call, before share is started. A
        // successful share publishes a collect event, adds a share count and sends the platform's
        // analytics event.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo info) {
                collectInfo(platform, "share");
                addShareCount();
                toShareMD(platform);
            }

            @Override
            public void onError() {

            }

            @Override
            public void onCancel() {

            }
        });
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                String path = isMediaNum ? CommonApi.getH5MNUrl() + docId + "&isNew=yes" : CommonApi.getH5Url() + docId + "&isNew=yes";
                path = path + "&downloadTips=true";
                CopyUtils.copy(getActivity(), path);
                // 提示用户已拷贝到剪切板中
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
                toCopyMD();
            }
        });
        IService.getService(IShare.class).share((Activity) v.getContext(), info);

    }

    private void toCopyMD() {
        if (mainBean == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put(MDKeys.Event_Name, "复制链接");
        map.put(MDKeys.Page_Type, "新闻详情页");
        map.put(MDKeys.Self_ObjectId, mainBean.get_id());
        map.put(MDKeys.Event_ChannelClassId, pdid);
        map.put(MDKeys.Event_ChannelClassName, pdname);
        map.put(MDKeys.Event_ObjectName, mainBean.getTitle());
        map.put(MDKeys.Event_LinkUrl, url);
        map.put(MDKeys.Event_ObjectType, "C01");

        MDEventManager.setEvent("A0030", map);
    }

    /**
     * Only the four platform names listed map to an event name and action; any other platform,
     * such as COPY, sends both as empty strings under "A0022".
     */
    private void toShareMD(IShare.Platform platform) {
        if (mainBean == null) {
            return;
        }
        String name = "";
        String action = "";
        switch (platform.name()) {
            case "WECHAT":
                name = "分享到微信成功";
                action = "微信";
                break;
            case "WECHAT_CIRCLE":
                name = "分享到朋友圈成功";
                action = "朋友圈";
                break;
            case "QQ":
                name = "分享到QQ成功";
                action = "qq";
                break;
            case "SINA":
                name = "分享到微博成功";
                action = "微博";
                break;
            default:
                break;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put(MDKeys.Event_Name, name);
        map.put(MDKeys.Event_Action, action);
        map.put(MDKeys.Page_Type, "新闻详情页");
        map.put(MDKeys.Self_ObjectId, mainBean.get_id());
        map.put(MDKeys.Event_ChannelClassId, pdid);
        map.put(MDKeys.Event_ChannelClassName, pdname);
        map.put(MDKeys.Event_ObjectName, mainBean.getTitle());
        map.put(MDKeys.Event_LinkUrl, url);
        map.put(MDKeys.Event_ObjectType, "C01");

        MDEventManager.setEvent("A0022", map);
    }

    /**
     * An empty contentType is filled in and kept in the field: "normal" for media articles,
     * "official" otherwise. The author id serves as docUserId and as the followed fan id, and the
     * company id as both the document and the followed company.
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = docId;
        if (TextUtils.isEmpty(contentType)) {
            contentType = isMediaNum ? "normal" : "official";
        }
        info.source = contentType;
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = docCompanyId;
        info.docType = StatisticsInfo.getDocType(articleType);
        info.title = newsTitle.getText().toString();
        info.type = isMediaNum ? "mthContent" : "content";
        info.pageId = "articleDetails";

        info.docUserId = mediaId;
        info.userName = mediaName;
        info.beAttentionCompanyId = docCompanyId;
        info.beAttentionFansId = mediaId;
        return info;
    }

    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo info = getInfo();
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    private void likeUploadLog() {
        StatisticsInfo info = getInfo();
        IService.getService(ILog.class).addActionLogByLike(info);
    }

    private void keepUploadLog() {
        StatisticsInfo info = getInfo();
        IService.getService(ILog.class).addActionLogByKeep(info);
    }

    private void attentionUploadLog() {
        StatisticsInfo info = getInfo();
        IService.getService(ILog.class).addActionLogByAttention(info);
    }

    /**
     * Adds one share to the document's counters. No sid is sent and no callback is given, so the
     * result is not observed.
     */
    private void addShareCount() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = docId;
        supportInfo.name = newsTitle.getText().toString();
        supportInfo.type = "content";
        supportInfo.countType = "share";
        supportInfo.sid = "";
        supportInfo.ACTION = 2;
        IService.getService(IInteract.class).addOneCount(supportInfo, 1, null);
    }

    /**
     * Cancels the collection of the document (beFollowedId = docId). Only a code-0 response clears
     * the state and icon; a transport error shows a toast.
     */
    private void cancelFocus() {
        String url = CommonApi.cancelFocus();
        JSONObject json = new JSONObject();
        json.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        json.put("timeStamp", System.currentTimeMillis());
        json.put("beFollowedId", docId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, json.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "" + data);
                JSONObject json = JSON.parseObject(data);
                if (json != null && json.getInteger("code") == 0) {
                    isCollected = false;
                    focusPic.setImageResource(R.drawable.base_icon_save);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                ToastUtils.show("取消收藏失败");
            }
        });
    }

    /**
     * Posts to the browse endpoint when type is "browse" and to the follow endpoint otherwise.
     * Only a "collection" response is acted on: on code 0 the article is marked collected, the
     * collect event, animation and statistics log follow. The author is left empty while the
     * compact bar still reads "详情".
     */
    private void addFocus(String type) {

        JSONObject json = new JSONObject();
        json.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        json.put("timeStamp", "" + System.currentTimeMillis());
        json.put("beFollowedId", docId);
        json.put("beFollowedName", newsTitle.getText().toString());
        json.put("beFollowedType", type);
        JSONObject others = new JSONObject();
        others.put("thumbnail", thumbnail);
        others.put("url", isMediaNum ? CommonApi.getH5MNUrl() + docId + "&isNew=yes" : CommonApi.getH5Url() + docId + "&isNew=yes");
        others.put("type", "CLOUDTYPE");
        others.put("author", "详情".equals(companyNameTop.getText().toString()) ? "" : companyNameTop.getText().toString());
        others.put("isNew", "yes");
        json.put("others", others);
        String url;

        if ("browse".equals(type)) {
            url = CommonApi.addBrowse();
        } else {
            url = CommonApi.addFocus();
        }

        Log.d("http", "url: " + url);
        Log.d("http", "params: " + json.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, json.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "" + data);
                if ("collection".equals(type)) {
                    JSONObject json = JSON.parseObject(data);
                    if (json != null && json.getInteger("code") == 0) {
                        isCollected = true;
                        focusPic.setImageResource(R.drawable.news_icon_collection_s);
                        collectInfo(null, "collect");
                        showCollectAnim();
                        keepUploadLog();
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                ToastUtils.show("收藏失败");
            }
        });
    }

    /**
     * The adapter gets this same list through setShowModels, so every later add is shown after
     * notifyDataSetChanged without passing the list again.
     */
    private List<CommonDetailShowModel> showModels;

    private boolean isQueryRelatived = false;

    /**
     * A successful non-empty result appends one type 4098 entry per item. An empty or failed
     * result appends a type 4099 entry and re-attaches the list. Transport errors are ignored,
     * leaving the list as it was.
     */
    private void queryReleaseContent() {
        String url = Api.queryRecommend();
        Map<String, String> map = new HashMap<>();
        map.put("docId", docId);
        DefaultHttpManager.getInstance().callForStringData(1, url, map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "/queryReleaseContent: " + data);
                ReleaseContentResult results = JSON.parseObject(data, ReleaseContentResult.class);
                if (results != null && results.getCode() == 0 && results.getData() != null
                        && results.getData() != null && results.getData().size() > 0) {
                    handleSuccess(results.getData());
                } else {
                    addNoReleaseContent(true);
                    adapter.setShowModels(showModels);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponseError(Throwable error) {

            }
        });
    }

    /**
     * Appends a single type 4099 entry and sets the adapter's "see" flag from the argument.
     */
    private void addNoReleaseContent(boolean seeShow) {
        CommonDetailShowModel model = new CommonDetailShowModel();
        model.setType(4099);
        showModels.add(model);
        adapter.setSeeShow(seeShow);
        adapter.notifyDataSetChanged();
    }

    /**
     * Each related item adds its docid to contentIds and a type 4098 entry to showModels, keeping
     * both lists in step.
     */
    private void handleSuccess(List<ReleaseContentInfo> list) {
        for (ReleaseContentInfo item : list) {
            contentIds.add(item.getDocid());
            CommonDetailShowModel model = new CommonDetailShowModel();
            model.setType(4098);
            model.setReleaseContentInfo(item);
            showModels.add(model);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Receives the results of the requests sent through commonNewsDetailApi: the article detail,
     * the author info, follow changes and follow failures.
     */
    private CommonNewsDetailApi.CommonNewsDetailListener commonNewsDetailListener = new CommonNewsDetailApi.CommonNewsDetailListener() {
        @Override
        public void onDetailInfoSuccess(String data) {
            Log.d("TAG", "/queryContentByDocId: " + data);
            ContentDetailResult result = JSON.parseObject(data, ContentDetailResult.class);
            if (result != null && result.getCode() == 0) {
                String source = result.getData().getSrc();
                contentType = result.getData().getContentType();

                // This choice has to come first: the follow queries below and initTitle's layout
                // and url all depend on it.
                if ("媒体号".equals(source) || "official".equals(contentType)) {
                    isMediaNum = true;
                } else {
                    isMediaNum = false;
                }
                articleType = result.getData().getArticleType();
                docCompanyId = result.getData().getCompanyid();
                thumbnail = result.getData().getThumbnail();
                summary = result.getData().getSummary();
                author = result.getData().getAuthor();
                // Fresh lists are given to the adapter before anything is appended. The web-load
                // callback, which only fires after initTitle loads the page, then appends to these
                // same instances.
                showModels = new ArrayList<>();

                contentIds = new ArrayList<>();
                if (result.getData().getCibiao() != null && result.getData().getCibiao().size() > 0) {
                    cbId = result.getData().getCibiao().get(0).getCbid();
                    cbName = result.getData().getCibiao().get(0).getCbname();
                }

                adapter.setShowModels(showModels);
                adapter.notifyDataSetChanged();
                mediaId = result.getData().getUserid();
                mediaName = result.getData().getAuthor();
                if (isMediaNum) {
                    commonNewsDetailApi.queryMediaNumDetail(mediaId);
                    commonNewsDetailApi.queryFocus(mediaId);
                    // Viewers cannot follow themselves, so both follow buttons are hidden when the
                    // author is the current user.
                    if (IService.getService(IUserData.class).getUserId().equals(mediaId)) {
                        focus.setVisibility(View.GONE);
                        focusTop.setVisibility(View.GONE);
                    } else {
                        focus.setVisibility(View.VISIBLE);
                        focusTop.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Non-media articles title the page with the topic name, or "详情" when there is
                    // none. initTitle replaces this title right after with the source, or "文章详情"
                    // when the source is empty.
                    if(!TextUtils.isEmpty(cbName)) {
                        wordType.setVisibility(View.VISIBLE);
                        wordType.setText(cbName);
                        title.setText(cbName);
                    } else {
                        wordType.setVisibility(View.GONE);
                        title.setText("详情");
                    }
                }

                // Runs last so that isMediaNum, thumbnail and the adapter lists are ready when the
                // page loads.
                initTitle(result.getData());
            }
        }

        @Override
        public void onMediaNumInfo(String data) {
            // Fills both author headers, the toolbar title, the follower count and both avatars.
            // Nothing changes unless the code is 0.
            MediaNumberDetailResult result = JSON.parseObject(data, MediaNumberDetailResult.class);
            if (result != null && result.getCode() == 0) {
                companyName.setText(result.getData().getColorfulCloudName());
                companyNameTop.setText(result.getData().getColorfulCloudName());
                title.setText(result.getData().getColorfulCloudName());
                currentFocusCount = result.getData().getVolumeOfFollowed();
                timeTop.setText("" + currentFocusCount + "粉丝");


                ImageBinder.bind(companyPic, result.getData().getThumbnail(), R.drawable.default_img);
                ImageBinder.bind(companyPicTop, result.getData().getThumbnail(), R.drawable.default_img);


            }
        }

        @Override
        public void focusStatus(boolean add, boolean focus) {
            isFocused = focus;
            updateFocusBtn(focus);
            if (add) {
                if (isFocused) {
                    currentFocusCount += 1;
                    attentionUploadLog();
                } else {
                    if (currentFocusCount > 0) {
                        currentFocusCount -= 1;
                    }
                }
                timeTop.setText("" + currentFocusCount + "粉丝");
            }

        }

        @Override
        public void focusFail() {
            ToastUtils.show("关注失败");
        }

        @Override
        public void cancelFocusFail() {
            ToastUtils.show("取关失败");
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the registration in onStart, so events are only received while the fragment
        // is started.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is destroyed with the fragment, not with its view.
        webHeader.destroy();
    }

    /**
     * Closes the "APS0010" duration event opened by addPageStartMD and reports the furthest read
     * percentage reached.
     */
    private void addPageEndMD() {
        if (mainBean == null) {
            return;
        }
        HashMap map = new HashMap<>();
        map.put(MDKeys.Event_Name, "页面停留时长");
        map.put(MDKeys.Page_Type, "新闻详情页");
        map.put(MDKeys.Self_ObjectId, mainBean.get_id());
        map.put(MDKeys.Event_ChannelClassId, pdid);
        map.put(MDKeys.Event_ChannelClassName, pdname);
        map.put(MDKeys.Event_ObjectName, mainBean.getTitle());
        map.put(MDKeys.Event_LinkUrl, url);
        map.put(MDKeys.Event_ObjectType, "C01");
        map.put(MDKeys.Event_PagePercent, percentage);
        MDEventManager.setEndEvent("APS0010", map);
    }

    private String cbId;
    private String cbName;

    /**
     * HTML source of the article. doShare uses it for the description when there is no summary.
     */
    String srcContent = "";

    /**
     * The overlay stays visible until the animation listener set in initViews hides it when
     * playback ends.
     */
    protected void showLikeAnim() {
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.setAnimation("like_anim.json");
        lottieView.playAnimation();
    }

    protected void showCollectAnim() {
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.setAnimation("collect_anim.json");
        lottieView.playAnimation();
    }

    @Subscribe
    public void onLikeAnimPlay(AddLikeEvent event) {
        // Only events with add == 1 play the like animation; any other value is ignored.
        if (event.add == 1) {
            showLikeAnim();
        }
    }

    @Subscribe
    public void playStatusChange(AudioPlayEvent event){
        // Type 1 stops any loaded music, cancels the notification and shows the idle icon. Type 2
        // shows the playing gif, and type 3 shows the idle icon.
        int type = event.type;
        if(type == 1){
            if (RippleApi.getInstance().getPlayService().getPlayingMusic() != null) {
                RippleApi.getInstance().getPlayService().stop();
                Notifier.cancel();
            }
            playBtn(false);
        }
        else if(type == 2){
            playBtn(true);
        }else if(type == 3){
            playBtn(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHeight(WebviewHeightEvent event){
        LinearLayout.LayoutParams webViewParams = (LinearLayout.LayoutParams)webHeader.getLayoutParams();
        webViewParams.height = (int)(event.height * getResources().getDisplayMetrics().density);
        webHeader.setLayoutParams(webViewParams);
    }
}
