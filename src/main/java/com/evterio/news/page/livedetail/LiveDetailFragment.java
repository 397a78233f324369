/*
 * Shows one live room, identified by the liveId argument. It fetches the room's details, fills the
 * channel strip and the tabs, and then decides from the start and end times whether the room is
 * upcoming, live or ended. From that it plays the selected channel's stream, plays its replay URL,
 * or shows a notice. While the room is upcoming or live, mHandler repeats the detail query once a
 * minute, and loopLiveState re-checks the status after each answer. The fields position, preState
 * and playPath are shared between the channel clicks, the refresh loop and the player. Around
 * playback, the class also handles following and unfollowing the room, sharing, the comment
 * dialog, the participant count and analytics events, which stay silent until the first detail
 * response has set liveInfoModel.
 */
package com.evterio.news.page.livedetail;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.business.CommonApi;
import com.evterio.base.getui.MDEventManager;
import com.evterio.base.getui.MDKeys;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.PvCallback;
import com.evterio.base.service.interact.PvInfo;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.player.PlayerStandardShowBack;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.event.CommentsUpdateEvent;
import com.evterio.news.event.VideoPlayEvent;
import com.evterio.news.model.LiveDetailResult;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LiveDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * One minute in milliseconds (60 × 1000 = 60000). It is the delay between refresh queries,
     * armed both by loopLiveState and by mHandler.
     */
    private static final int LOOP_TIME = 60 * 1000;

    private PlayerStandardShowBack jz_video;
    private TextView open_room;// 展开多通道
    /**
     * Flipped on each open_room click; true shows the channel RecyclerView and changes the button
     * text to the collapse label.
     */
    private boolean isOpen = false;
    /**
     * Mirrors the server's follow flag for this room. checkIsFocused, addFocus and cancelFocus set
     * it, and a save_pic click reads it to choose between following and unfollowing.
     */
    private boolean isFocus = false;
    /**
     * Index into livesAdapter's list of the channel that loopLiveState plays. A channel click
     * changes it, and it starts at 0, so the first detail response selects the first channel.
     */
    private int position = 0; // 旁边默认选中item
    private RecyclerView recyclerView;
    private ImageView save_pic; // 收藏
    private ImageView share_pic; //分享
    private ImageView backImage;
    private LivesAdapter livesAdapter; // 直播间列表适配器
    /**
     * Set by loopLiveState: the channel's stream while live, its back URL once ended. The
     * analytics events also send it as the link URL.
     */
    private String playPath; // 视频播放路径
    private String title;
    private String desc;
    private String thumb;
    private String state;//评论状态
    private String pd_id;
    private String pd_name;
    /**
     * Added to the server count in queryPv only when baseCountOpend equals "yes".
     */
    private int baseCount;
    private String baseCountOpend;
    private EditText editview;
    private TextView livestate;
    private TextView viewCount;
    private ViewPager viewPager;

    private TabLayout tab;
    private LiveDetailPageAdapter mPageAdapter;
    private String liveId;
    private int height;
    /**
     * Time strings compared with the current time by getStatus. They are replaced on every detail
     * response, including refreshes.
     */
    private String startTime;
    private String endTime;
    private CommentDialog commentDialog;
    /**
     * The comment being replied to. replayComment sets it, and it is cleared on a self-reply or
     * when the dialog is dismissed. While it is non-null, buildBundle builds a reply instead of a
     * top-level comment.
     */
    private BeComment beComment;
    /**
     * Null until the first main-channel response. toCopyMD, toShareMD, toCommentMD, getInfo and
     * the page-timing methods all check it before sending anything.
     */
    private LiveInfoModel liveInfoModel;
    private View rootView;
    /**
     * A TYPE_MAIN_CHANNEL response fills the channel list, cover, view count and analytics. A
     * TYPE_REFRESH response only rebuilds the tabs and re-runs loopLiveState against the existing
     * channel list.
     */
    private int TYPE_MAIN_CHANNEL = 0;
    private int TYPE_REFRESH = 1;


    /**
     * Null until the first successful detail response stores the room name.
     */
    public String getTitle() {
        return title;
    }

    /**
     * When null, the back controls finish the activity and the share button runs doShare.
     */
    private OnbackOnclickListener listener;

    /**
     * A host that sets it handles back (instead of finishing the activity) and share (with the
     * room's cover and description).
     */
    public interface OnbackOnclickListener {
        void onClick();

        void share(String thumb, String shareDesc);
    }

    public void setListener(OnbackOnclickListener listener) {
        this.listener = listener;
    }

    /**
     * liveId goes into the fragment's arguments, so onCreateView can read it back even when the
     * system recreates the fragment.
     */
    public static LiveDetailFragment newInstance(String liveId){
        Bundle bundle = new Bundle();
        bundle.putString("liveId", liveId);
        LiveDetailFragment liveDetailFragment = new LiveDetailFragment();
        liveDetailFragment.setArguments(bundle);

        return liveDetailFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated layout is kept in a local; the field rootView is assigned inside initViews
        // to the child with id rootView.
        View  rootView = inflater.inflate(R.layout.fehome_fragment_livedetail,container,false);
        // liveId has to be read before initViews, because LiveDetailPageAdapter receives it there,
        // and before the detail and follow queries use it.
        liveId = getArguments().getString("liveId", "");
        // DOC_pdid and DOC_pdname of the host's intent (a LiveDetailActivity's) feed every
        // analytics event; another host, such as the collections' NewLiveTabFragment, has none.
        Intent intent = getActivity().getIntent();
        pd_id = intent.getStringExtra("DOC_pdid");
        pd_name = intent.getStringExtra("DOC_pdname");
        // initViews must run first, because addListener attaches listeners to the views and to the
        // livesAdapter that initViews creates.
        initViews(rootView);
        addListener();
        // The speak status is only asked for when a user is logged in. Otherwise editview keeps
        // its state from the layout. A disabled EditText does not perform clicks, so muting also
        // blocks the comment dialog.
        if(IService.getService(IUserData.class).isLogined()){
            IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
                @Override
                public void status(boolean canSpeak) {
                    if(canSpeak){
                        editview.setEnabled(true);
                        editview.setHint("写评论...");
                    }else{
                        editview.setEnabled(false);
                        editview.setHint(getResources().getString(R.string.cannot_speak));
                    }
                }
            });
        }
        // The first query uses TYPE_MAIN_CHANNEL so that it fills the channel list and starts
        // playback. Later queries from the handler or from channel clicks pass TYPE_REFRESH.
        queryDetailData(TYPE_MAIN_CHANNEL, liveId);

        // Enables the @Subscribe methods changePlayPath (VideoPlayEvent) and replayComment
        // (BeComment); onDestroy unregisters.
        EventBus.getDefault().register(this);

        checkIsFocused();
       return rootView;
    }

    /**
     * Posts the room id as beFollowedId. When the answer has code 0, data.checkFlag becomes
     * isFocus and picks the save_pic icon. An error is only logged, so isFocus keeps its previous
     * value, false on a fresh fragment.
     */
    private void checkIsFocused() {
        String url = CommonApi.isFocus();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("beFollowedId", liveId);

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String content) {
                Log.d("TAG", ""+content);
                JSONObject jsonObject = JSON.parseObject(content);
                if(jsonObject != null && jsonObject.getInteger("code") == 0) {
                    isFocus = jsonObject.getJSONObject("data").getBoolean("checkFlag");
                    if(isFocus) {
                        save_pic.setImageResource(R.drawable.news_icon_collection_s);
                    }else  {
                        save_pic.setImageResource(R.drawable.base_icon_save);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", ""+e.getMessage());
            }
        });
    }

    /**
     * Posts the room id with the access token and a timestamp to the live detail endpoint. A
     * code-0 answer stores the room's name, description, times and comment state and rebuilds the
     * tabs, then branches on type. A non-zero code toasts the server's message. An unparsable
     * answer toasts a generic failure. A network error is only logged.
     */
    private void queryDetailData(final int type, String liveId){
        String url = Api.getLiveById();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("id", this.liveId);
        Log.d("http", "params: " + jsonObject.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url,
                jsonObject.toString(), new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(final String content) {
                        // An answer after destroy must not play or queue another refresh.
                        if (!isAdded()) {
                            return;
                        }
                        Log.d("TAG", "live detail: " + content);
                        LiveDetailResult data = JSON.parseObject(content, LiveDetailResult.class);
                        if (data != null) {
                            if(data.getCode() == 0) {
                                title = data.getData().getRoomName();
                                desc = data.getData().getDesc();
                                startTime = data.getData().getStartTime();
                                endTime = data.getData().getEndTime();
                                state = data.getData().getCommentConfig().getState();
                                // The tabs are rebuilt on every successful answer, refreshes
                                // included, so changes to the menu on the server show up within a
                                // minute.
                                initTab(data.getData().getMenu(), data.getData().getCuserId());
                                if(type == TYPE_MAIN_CHANNEL){
                                    List<LiveInfoModel.LivesBean> lives = data.getData().getLives();
                                    // The answer must hold at least position + 1 channels. On the
                                    // first query position is 0, so the first channel is marked
                                    // selected before the list reaches the adapter.
                                    lives.get(position).setSelected(true); // 初始状态置为选中
                                    livesAdapter.getLives().clear();
                                    livesAdapter.setLives(lives);
                                    livesAdapter.notifyDataSetChanged();
                                    // The cover always comes from the first channel, whichever
                                    // channel is selected; share and follow reuse it.
                                    thumb = data.getData().getLives().get(0).getThumbnail();//封面
                                    // It must follow setLives, because loopLiveState reads the
                                    // selected channel's URLs from livesAdapter.
                                    initLiveDetailUI(thumb);
                                    baseCountOpend = data.getData().getViewSet().getPvShow(); //是否展示基础浏览量
                                    // pvBase must be a decimal integer string for Integer.valueOf.
                                    baseCount = Integer.valueOf(data.getData().getViewSet().getPvBase()); //设置的基础浏览量
                                    // Both values that queryPv reads for the count were assigned
                                    // just above.
                                    queryPv();
                                    liveInfoModel = data.getData();
                                    // At the first onResume liveInfoModel was still null, so page
                                    // timing begins here on the first load.
                                    addPageStartMD();
                                    pvUploadLog();
                                }else{
                                    // The refresh only re-evaluates the status with the new times.
                                    // The channel list from the first answer stays in the adapter.
                                    loopLiveState();
                                }
                            }else{
                                ToastUtils.show(data.getMessage());
                            }
                        } else {
                            ToastUtils.show("打开失败！");
                        }
                    }

                    @Override
                    public void onResponseError(final Throwable e) {
                        Log.e("TAG", String.valueOf(e.getMessage()));
                        e.printStackTrace();
                    }
                });
    }


    /**
     * Records one view of the room and shows the count that the service returns. For example, a
     * count of 120 with baseCount 500 and baseCountOpend "yes" shows 620; any other baseCountOpend
     * shows 120. On error the count is treated as 0, so the text shows baseCount or 0.
     */
    private void queryPv(){
        PvInfo pvInfo = new PvInfo();
        pvInfo.id = liveId;
        pvInfo.name = title;
        pvInfo.type = "videoLive";
        IService.getService(IInteract.class).addPv(pvInfo, new PvCallback() {
            @Override
            public void onSuccess(int count) {
                if ("yes".equals(baseCountOpend)) {
                    viewCount.setText((count + baseCount) + "人参与");
                } else {
                    viewCount.setText(count + "人参与");
                }
            }

            @Override
            public void onError(String error) {
                if ("yes".equals(baseCountOpend)) {
                    viewCount.setText((0 + baseCount) + "人参与");
                } else {
                    viewCount.setText(0 + "人参与");
                }
            }
        });
    }



    /*
       * 判断当前时间是在开播前，开播中还是开播后
       */
    private int getStatus() {

        // Returns 3 for upcoming, 2 for ended and 1 for live. Going by the inline comments,
        // compareTwoTime(a, b) being true is read as a coming before b. The start time is tested
        // first, so a current time before the start counts as upcoming whatever the end time is.
        int status;
        //当前时间是在直播开始时间之前,说明是直播预告
        String currentTime = UtilsTools.getCurrentTime();
        boolean before = UtilsTools.compareTwoTime(currentTime,startTime);
        if (before == true) {
            ////没开始
            status = 3;
        } else {
            //判断直播是否已经结束
            boolean behind =  UtilsTools.compareTwoTime(endTime,currentTime);
            if (behind == true) {
                ////已结束
                status = 2;
            } else {
                //进行中
                status = 1;
            }
        }

        return status;
    }

    /**
     * The status at which playback last started; -1 until the first start. The live branch of
     * loopLiveState lets playback restart only when this is -1 or 3, so a minute refresh during a
     * live broadcast leaves the running stream alone. Channel clicks read it too.
     */
    private int preState = -1;

    /**
     * Applies the status to the player. Upcoming disables the cover click, hides the start and
     * back buttons, schedules the next check and returns. Ended cancels the refresh and takes the
     * back URL. Live turns seeking off, takes the stream and schedules the next refresh, but goes
     * on to playback only after an upcoming or first evaluation. The ended branch does not return
     * early, so it reaches playback each time it runs.
     */
    private void loopLiveState() {
        int status = getStatus();
        if (status == 3) {
            livestate.setText("直播未开始，敬请期待");
            livestate.setVisibility(View.VISIBLE);
            jz_video.thumbImageView.setOnClickListener(null);
            jz_video.startButton.setVisibility(View.INVISIBLE);
            jz_video.back.setVisibility(View.INVISIBLE);

            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(0,LOOP_TIME);
            backImage.setVisibility(View.VISIBLE);
            return;
        } else if (status == 2) {
            // The broadcast has ended, so no further refresh is needed.
            mHandler.removeCallbacksAndMessages(null);
            playPath = livesAdapter.getLives().get(position).getBackUrl();
            // SAVE_PROGRESS is a static JZVideoPlayer flag, so it affects every player. Replays
            // keep their progress, and the live branch turns it off again.
            JZVideoPlayer.SAVE_PROGRESS = true;
            if (TextUtils.isEmpty(playPath)) {
                livestate.setVisibility(View.VISIBLE);
                livestate.setText("直播已经结束");
                ToastUtils.show("直播已经结束");
            }
            backImage.setVisibility(View.VISIBLE);
        } else if (status == 1) {
            JZVideoPlayer.SAVE_PROGRESS = false;
            jz_video.progressBar.setEnabled(false);
            livestate.setVisibility(View.GONE);
            playPath = livesAdapter.getLives().get(position).getStream();

            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(0,LOOP_TIME);

            backImage.setVisibility(View.GONE);
            // The empty branch is the path that goes on to start playback. For example, preState 1
            // on a minute refresh returns here, and the current stream keeps playing.
            if(preState == -1||preState==3){

            }else{
                return;
            }
        }

        Log.e("TAG", "play path " + playPath);
        //play
        JZVideoPlayer.releaseAllVideos();
        // Without a URL, the start button and cover click are disabled and backImage stays
        // visible. preState is not updated, so if a later live refresh finds a stream, it still
        // passes the preState check and starts.
        if (TextUtils.isEmpty(playPath)) {
            if(jz_video.startButton.getVisibility()==View.VISIBLE){
                jz_video.thumbImageView.setOnClickListener(null);
                jz_video.startButton.setVisibility(View.INVISIBLE);
                jz_video.back.setVisibility(View.INVISIBLE);
            }else{
                Log.d("TAG","循环遍历请求直播地址中。。。");
            }
            backImage.setVisibility(View.VISIBLE);
            return;
        }
        backImage.setVisibility(View.GONE);

        // Cover clicks are re-enabled only now that a URL exists; they had been cleared while
        // upcoming or without a URL.
        jz_video.thumbImageView.setOnClickListener(this);// 直播地址可用，启用封面点击事件
        jz_video.setUp(playPath, 1, title);
        // The programmatic click starts playback without waiting for the user.
        jz_video.startButton.performClick();
        jz_video.setOnClickListener(this);
        // Recorded only once playback has been set up, so the preState gate above reflects what is
        // actually playing.
        preState = status;
        return;
    }

    /**
     * Maps each menu type to its tab title and drops the types that getTabName does not know. For
     * example, ["imgText", "vote", "comment"] gives two tabs, 图文直播 and 热门评论. setSelf tells the
     * page adapter whether the current user created the room.
     */
    private void initTab(List<String> menus, String cuserId) {
        List<String> tab = new ArrayList<>();
        for (int i = 0; i < menus.size(); i++) {
            String menu = menus.get(i);
            String tabName = getTabName(menu);
            if (!TextUtils.isEmpty(tabName)) {
                tab.add(tabName);
            }
        }
        mPageAdapter.setSelf(IService.getService(IUserData.class).getUserId().equals(cuserId));
        mPageAdapter.setmTab(tab);
        mPageAdapter.notifyDataSetChanged();
    }

    /**
     * An empty result marks an unknown menu type, which initTab leaves out.
     */
    private String getTabName(String menuType) {
        String tabName = "";
        switch (menuType) {
            case "imgText":
                tabName = "图文直播";
                break;
            case "comment":
                tabName = "热门评论";
                break;
            case "review":
                tabName = "精彩回顾";
                break;
            default:
                break;
        }
        return tabName;
    }

    private void addListener() {
        open_room.setOnClickListener(this);
        save_pic.setOnClickListener(this);
        share_pic.setOnClickListener(this);
        backImage.setOnClickListener(this);
        // On a channel click, position is updated first, because loopLiveState reads it. When the
        // room is live and a stream is already playing, loopLiveState returns without switching,
        // so the setPlayerUI call below is what loads the chosen channel. The TYPE_REFRESH query
        // then re-checks the times.
        livesAdapter.setListener(new LivesAdapter.OnItemOnClickListener() {// 点击播放列表
            @Override
            public void onItemOnclick(int position, LiveInfoModel.LivesBean livesBean) {
                // The listener's position parameter hides the field, so the field is reached
                // through LiveDetailFragment.this.
                LiveDetailFragment.this.position = position;
                resetRecycler();// 重置选中样式
                livesBean.setSelected(true);
                livesAdapter.getLives().set(position, livesBean);// 更新
                livesAdapter.notifyItemChanged(position);
                loopLiveState();
                //切换通道保留状态
                if(preState == 2){
                    setPlayerUI(livesBean.getThumbnail(), livesBean.getBackUrl());
                }else if(preState == 1){
                    setPlayerUI(livesBean.getThumbnail(), livesBean.getStream());

                }
                queryDetailData(TYPE_REFRESH, liveId);
            }
        });
        // The player's own back arrow follows the same rule as backImage: the listener, if set,
        // replaces finishing the activity.
        jz_video.back.setOnClickListener(new View.OnClickListener() {// 返回
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                    return;
                }
                getActivity().finish();
            }
        });
    }

    /**
     * Binds the cover, sets up the URL and auto-starts. Unlike loopLiveState, it releases no other
     * video and leaves preState unchanged.
     */
    private void setPlayerUI(String imgUrl, String videoPath){
        ImageBinder.bind(jz_video.thumbImageView, imgUrl, R.drawable.default_img);
        jz_video.setUp(videoPath, 1, title);
        jz_video.startButton.performClick();
    }

    // 切换播放直播地址
    @Subscribe
    public void changePlayPath(VideoPlayEvent videoPlayEvent){
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
        if(videoPlayEvent != null){
            setPlayerUI(videoPlayEvent.imgUrl, videoPlayEvent.videoPath);
        }
        livestate.setVisibility(View.GONE);
        resetRecycler();
    }

    // 重置表示位
    private void resetRecycler() {
        List<LiveInfoModel.LivesBean> livesBeans = livesAdapter.getLives();
        if(livesBeans.size() > 0){
            for(LiveInfoModel.LivesBean livesBean : livesBeans){
                livesBean.setSelected(false);
            }
        }
        livesAdapter.notifyDataSetChanged();// 刷新
    }
    @Subscribe
    public void replayComment(BeComment data) { // 回复评论
        this.beComment = data;
        if (data.getBeCommentedId().equals(IService.getService(IUserData.class).getUserId())) {
            ToastUtils.show("不能回复自己～");
            beComment = null;
        } else {
            showCommentDialog();
        }
    }


    /**
     * The cover is bound before loopLiveState, so it stays visible while the room is upcoming or
     * has no URL.
     */
    private void initLiveDetailUI(String thumbnail) {
        ImageBinder.bind(jz_video.thumbImageView, thumbnail, R.drawable.default_img);
        loopLiveState();
    }

    /**
     * Re-arms itself before each refresh, so once started the detail query repeats every LOOP_TIME
     * until a response shows the broadcast has ended. loopLiveState's ended branch, changePlayPath
     * and onDestroy remove the pending message.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The next run is armed before querying because a failed query schedules nothing, and
            // the loop would otherwise stop on a network error.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(0, LOOP_TIME);
            queryDetailData(TYPE_REFRESH, liveId);
        }
    };

    private void initViews(View rootView) {
        // Full display height in pixels from the host window.
        height = getActivity().getWindow().getWindowManager().getDefaultDisplay().getHeight();
        this.rootView = rootView.findViewById(R.id.rootView);

        jz_video = (PlayerStandardShowBack) rootView.findViewById(R.id.jz_video);

        // Sizes the player to 16:9 of the screen width with integer division. For example, 1080 px
        // wide gives 1080 × 9 / 16 = 607 px high.
        ViewGroup.LayoutParams lp = jz_video.getLayoutParams();
        int puiLinesviewPagerWidth = DPUtils.getScreenWidth(getActivity());
        int viewPagerHeigth = puiLinesviewPagerWidth * 9/16;
        lp.width = puiLinesviewPagerWidth;
        lp.height = viewPagerHeigth;
        // The back arrow wraps its content, with 10dp of padding on the left, top and right and
        // none at the bottom.
        RelativeLayout.LayoutParams backLayoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        jz_video.back.setLayoutParams(backLayoutParams1);
        int padding = DPUtils.dp2px(10);
        jz_video.back.setPadding(padding, padding, padding, 0);

        TextView titleTextView = jz_video.titleTextView;
        titleTextView.setMaxLines(1);
        // -1 is MATCH_PARENT. The 40dp left margin keeps the one-line title clear of the back
        // arrow, and the right and top margins are 10dp.
        RelativeLayout.LayoutParams backLayoutParams2 = new RelativeLayout.LayoutParams(-1, -1);
        backLayoutParams2.leftMargin = DPUtils.dp2px(40);
        backLayoutParams2.rightMargin = DPUtils.dp2px(10);
        backLayoutParams2.topMargin = DPUtils.dp2px(10);
        titleTextView.setLayoutParams(backLayoutParams2);

        livestate = (TextView) rootView.findViewById(R.id.livestate);
        backImage = (ImageView) rootView.findViewById(R.id.backImage);

        open_room = (TextView) rootView.findViewById(R.id.open_room);
        viewCount = (TextView) rootView.findViewById(R.id.viewCount);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        tab = (TabLayout) rootView.findViewById(R.id.tab);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        // The page adapter is created with liveId, which onCreateView reads before calling this
        // method.
        mPageAdapter = new LiveDetailPageAdapter(getChildFragmentManager(), liveId);
        viewPager.setAdapter(mPageAdapter);
        // Keeps up to two pages on each side of the current one alive, so with at most three tabs
        // no tab page is rebuilt when switching.
        viewPager.setOffscreenPageLimit(2);
        tab.setupWithViewPager(viewPager);

        editview = (EditText) rootView.findViewById(R.id.editview);

        save_pic = (ImageView) rootView.findViewById(R.id.save_pic);
        share_pic = (ImageView) rootView.findViewById(R.id.share_pic);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        livesAdapter = new LivesAdapter();
        recyclerView.setAdapter(livesAdapter); // 通道列表

        // Puts a 10dp gap to the left of every channel item in the horizontal strip.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = DPUtils.dp2px(10);
            }
        });

        // Tapping the edit box opens the comment dialog instead of typing in place. With beComment
        // null, the result is a top-level comment.
        editview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCommentDialog();
            }
        });
        // onPlay sets JZVideoPlayer's static orientations, landscape for fullscreen and portrait
        // otherwise, and onError makes topContainer visible again.
        jz_video.setPlayLisenter(new PlayerStandardShowBack.PlayLisenter() {
            @Override
            public void onPlay() {
                JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                JZVideoPlayer.NORMAL_ORIENTATION =ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }

            @Override
            public void onError() {
                jz_video.topContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Views are told apart by identity; each branch matches one of the views registered in
        // addListener.
        if (v == open_room) {// 展开或收起多通道
            isOpen = !isOpen;
            if (isOpen) {
                recyclerView.setVisibility(View.VISIBLE);
                open_room.setText("收起多通道");
            } else {
                recyclerView.setVisibility(View.GONE);
                open_room.setText("展开多通道");
            }
        } else if (v == share_pic) {
            // A host listener takes over sharing and receives only the cover and the description.
            if (listener != null) {
                listener.share(thumb, desc);
                return;
            }
            doShare(v);
        } else if (v == save_pic) {
            // Following needs a logged-in user, so a logged-out user goes to login and no request
            // is made.
            if (!IService.getService(IUserData.class).isLogined()) {//未登录
                Router.launchLoginActivity(v.getContext());
                return;
            }
            if(isFocus) {
                cancelFocus();
            }else {
                addFocus();
            }
        }else if(v == backImage){
            if (listener != null) {
                listener.onClick();
                return;
            }
            getActivity().finish();
        }
    }

    /**
     * Posts a follow of type "collection" with the room's id, name and cover. A code-0 answer sets
     * isFocus and the filled icon. Any other answer or a network error toasts a failure and leaves
     * isFocus as it was.
     */
    private void addFocus() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", ""+System.currentTimeMillis());
        jsonObject.put("beFollowedId", liveId);
        jsonObject.put("beFollowedName", title);
        jsonObject.put("beFollowedType", "collection");
        JSONObject others = new JSONObject();
        others.put("thumbnail", thumb);
        others.put("url",  "");
        others.put("type",  "LIVETYPE");
        jsonObject.put("others", others);
        String url = CommonApi.addFocus();
        DefaultHttpManager.getInstance().postJsonStringForData(2,url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String content) {
                Log.e("TAG", "" + content);
                JSONObject jsonObject = JSON.parseObject(content);
                if(jsonObject != null && jsonObject.getInteger("code") == 0) {
                    ToastUtils.show("收藏成功");
                    isFocus = true;
                    save_pic.setImageResource(R.drawable.news_icon_collection_s);
                }else {
                    ToastUtils.show("收藏失败");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                ToastUtils.show("收藏失败");
            }
        });
    }


    /**
     * Posts an unfollow by room id. A code-0 answer clears isFocus and restores the plain icon;
     * otherwise a failure toast appears and isFocus keeps its value.
     */
    private void cancelFocus() {
        String url = CommonApi.cancelFocus();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("beFollowedId", liveId);

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String content) {
                Log.e("TAG", ""+content);
                JSONObject jsonObject = JSON.parseObject(content);
                if(jsonObject != null && jsonObject.getInteger("code") == 0){
                    ToastUtils.show("取消收藏成功");
                    isFocus = false;
                    save_pic.setImageResource(R.drawable.base_icon_save);
                }else {
                    ToastUtils.show("取消收藏失败");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                ToastUtils.show("取消收藏失败");
            }
        });
    }

    /**
     * Shares the H5 live page for liveId, with the downloadTips query appended, using the cover
     * and title, and an empty description when desc is null or empty. A share listener and a copy
     * action are registered on the shared IShare service before share is called; onDestroy clears
     * the share listener.
     */
    private void doShare(View v) { //分享
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = thumb;
        shareInfo.title = title;
        shareInfo.description = TextUtils.isEmpty(desc)? "" : desc;
        shareInfo.pathUrl = CommonApi.getH5LiveUrl() + liveId + "&downloadTips=true";
        shareInfo.reportShow = false;
        shareInfo.copyShow = true;

        // Captured as a final local so that the copy callback copies the link from this share.
        final String currentUrl = shareInfo.pathUrl;
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                // Every share attempt is logged at start. The share count and the success event
                // are sent only on success.
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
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

        shareInfo.copyShow = true;
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                CopyUtils.copy(getContext(), currentUrl);
                com.evterio.base.utils.ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
                toCopyMD();
            }
        });
        IService.getService(IShare.class).share((Activity) v.getContext(), shareInfo);
    }

    /**
     * Sends the copy-link event with the room's id, name, channel class and play URL; nothing is
     * sent before the detail has loaded.
     */
    private void toCopyMD(){
        if(liveInfoModel == null){
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(MDKeys.Event_Name, "复制链接");
        params.put(MDKeys.Page_Type, "新闻详情页");
        params.put(MDKeys.Self_ObjectId, liveInfoModel.get_id());
        params.put(MDKeys.Event_ChannelClassId, pd_id);
        params.put(MDKeys.Event_ChannelClassName, pd_name);
        params.put(MDKeys.Event_ObjectName, liveInfoModel.getRoomName());
        params.put(MDKeys.Event_LinkUrl, playPath);
        params.put(MDKeys.Event_ObjectType, "C01");
        MDEventManager.setEvent("A0030", params) ;
    }

    /**
     * Maps the platform's enum name to the event name and action label. Any platform outside the
     * four cases sends both as empty strings.
     */
    private void toShareMD(IShare.Platform platform) {
        if(liveInfoModel != null){
            String eventName = "", eventAction = "";
            switch (platform.name()) {
                case "WECHAT":
                    eventName = "分享到微信成功";
                    eventAction = "微信";
                    break;
                case "WECHAT_CIRCLE":
                    eventName = "分享到朋友圈成功";
                    eventAction = "朋友圈";
                    break;
                case "SINA":
                    eventName = "分享到微博成功";
                    eventAction = "微博";
                    break;
                case "QQ":
                    eventName = "分享到QQ成功";
                    eventAction = "qq";
                    break;
                default:

                    break;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put(MDKeys.Event_Name, eventName);
            params.put(MDKeys.Event_Action, eventAction);
            params.put(MDKeys.Page_Type, "新闻详情页");
            params.put(MDKeys.Self_ObjectId, liveInfoModel.get_id());
            params.put(MDKeys.Event_ChannelClassId, pd_id);
            params.put(MDKeys.Event_ChannelClassName, pd_name);
            params.put(MDKeys.Event_ObjectName, liveInfoModel.getRoomName());
            params.put(MDKeys.Event_LinkUrl, playPath);
            params.put(MDKeys.Event_ObjectType, "C01");

            MDEventManager.setEvent("A0022", params);
        }
    }

    /**
     * Adds one to the room's share count. The null callback means the result is not looked at.
     */
    private void addShareCount() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = liveId;
        supportInfo.name = title;
        supportInfo.type = "videoLive";
        supportInfo.countType = "share";
        supportInfo.sid = "";
        supportInfo.ACTION = 2;

        IService.getService(IInteract.class).addOneCount(supportInfo, 1, null);
    }

    /**
     * Besides unregistering, this releases all players, clears the share listener, and removes any
     * pending refresh so that no further detail query is started. A query already in flight is
     * stopped by the isAdded check in its callback.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销事件订阅
        EventBus.getDefault().unregister(this);
        JZVideoPlayer.releaseAllVideos();
        IService.getService(IShare.class).addShareListener(null);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The bundle reflects beComment at the moment of showing, so a reply target set later does not
     * change an open dialog.
     */
    private void showCommentDialog() {
        commentDialog = CommentDialog.newInstance(buildBundle());
        commentDialog.show(getChildFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    private CommentDialog.CommentResultListener resultListener = new CommentDialog.CommentResultListener() {
        @Override
        public void onSuccess() { // 评论成功
            // After a successful comment, the dialog is closed and CommentsUpdateEvent type 1 is
            // posted for the comment lists to reload. A non-null beComment marks the event as a
            // reply.
            commentDialog.dismiss();
            CommentsUpdateEvent commentsUpdateEvent = new CommentsUpdateEvent();
            commentsUpdateEvent.type = 1;
            EventBus.getDefault().post(commentsUpdateEvent); //更新评论列表
            toCommentMD(beComment != null);
        }

        @Override
        public void onDismiss() {
            beComment = null;
        }
    };

    /**
     * A reply sends only the event name and page type. A top-level comment also sends the room id,
     * name, channel class, play URL and object type.
     */
    private void toCommentMD(boolean isReplay){
        if(liveInfoModel != null){
            HashMap<String, String> params = new HashMap<>();
            params.put(MDKeys.Event_Name, isReplay? "发表评论成功" : "文章评论成功");
            params.put(MDKeys.Page_Type, isReplay ?"评论页" : "新闻详情页");
            if(!isReplay){
                params.put(MDKeys.Self_ObjectId, liveInfoModel.get_id());
                params.put(MDKeys.Event_ChannelClassId, pd_id);
                params.put(MDKeys.Event_ChannelClassName, pd_name);
                params.put(MDKeys.Event_ObjectName, liveInfoModel.getRoomName());
                params.put(MDKeys.Event_LinkUrl, playPath);
                params.put(MDKeys.Event_ObjectType, "C01");
            }
            MDEventManager.setEvent("A0023", params);
        }
    }

    /**
     * A top-level comment uses liveId as pid with an empty target. A reply sets secondComment,
     * takes commentId from the replied comment's pid, and names its author as the target. The
     * title is read from the player's title view, which setUp filled with the room name.
     */
    private Bundle buildBundle() {
        Bundle bundle = new Bundle();
        boolean secondComment = false;
        bundle.putString("sid", liveId);
        if (beComment == null) {
            bundle.putString("pid", liveId);
            bundle.putString("beCommentedId", "");
            bundle.putString("beCommentedName", "");
        } else {
            secondComment = true;
            bundle.putString("commentId", beComment.getPid());
            bundle.putString("beCommentedId", beComment.getBeCommentedId());
            bundle.putString("beCommentedName", beComment.getBeCommentedName());
        }
        bundle.putBoolean("secondComment", secondComment);
        bundle.putString("stype", "videoLive");
        bundle.putString("title", jz_video.titleTextView.getText().toString());
        bundle.putString("commentLink", CommonApi.getH5Url() + liveId);
        bundle.putBoolean("oldInterface", false);
        bundle.putInt("sourceType", 2);
        return bundle;
    }

    /**
     * Returns an empty StatisticsInfo until the detail has loaded. After that, it describes the
     * room, its company and its creator, together with the current user.
     */
    private StatisticsInfo getInfo(){
        if(liveInfoModel == null){
            return new StatisticsInfo();
        }
        StatisticsInfo info = new StatisticsInfo();
        info.docId = liveId;
        info.source = "dazzle";
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = liveInfoModel.getCompanyId();
        info.docType = StatisticsInfo.getDocType(-1);
        info.title = liveInfoModel.getRoomName();
        info.type = "videoLive";
        info.pageId = "liveDetails";
        info.docUserId = liveInfoModel.getCuserId();
        info.userName = liveInfoModel.getCuserName();
        info.watchSource = "0";

        return info;
    }

    /**
     * Called once, when the main-channel answer arrives.
     */
    private void pvUploadLog(){
        IService.getService(ILog.class).addActionLogByPv(getInfo());
    }

    private void shareUploadLog(IShare.Platform platform){
        StatisticsInfo statisticsInfo = getInfo();
        // Same room record as the view log, plus the channel derived from the share platform.
        statisticsInfo.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(statisticsInfo);
    }


    /**
     * True only when onPause itself paused a playing video, so onResume resumes what it paused and
     * not a video the user stopped. Both steps rely on startButton's click toggling playback.
     */
    private boolean isPause = false;
    @Override
    public void onPause() {
        super.onPause();
        // Only the playing state triggers the pause, so a buffering or idle player is left as it
        // is.
        if(!isPause && jz_video.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING){
            isPause = true;
            jz_video.startButton.performClick();
        }
        addPageEndMD();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isPause){
            jz_video.startButton.performClick();
            isPause = false;
        }
        addPageStartMD();
    }


    /**
     * Begins the page-stay timing event, which addPageEndMD closes with the same id and fields on
     * each onPause.
     */
    private void addPageStartMD(){
        if(liveInfoModel == null){
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(MDKeys.Event_Name, "页面停留时长");
        params.put(MDKeys.Page_Type, "新闻详情页");
        params.put(MDKeys.Self_ObjectId, liveInfoModel.get_id());
        params.put(MDKeys.Event_ChannelClassId, pd_id);
        params.put(MDKeys.Event_ChannelClassName, pd_name);
        params.put(MDKeys.Event_ObjectName, liveInfoModel.getRoomName());
        params.put(MDKeys.Event_LinkUrl, playPath);
        params.put(MDKeys.Event_ObjectType, "C01");

        MDEventManager.setBeginEvent("APS0010", params);
    }

    /**
     * Ends the timing event that addPageStartMD began. Before the detail has loaded, neither side
     * sends anything, so the two stay paired.
     */
    private void addPageEndMD(){
        if(liveInfoModel == null){
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(MDKeys.Event_Name, "页面停留时长");
        params.put(MDKeys.Page_Type, "新闻详情页");
        params.put(MDKeys.Self_ObjectId, liveInfoModel.get_id());
        params.put(MDKeys.Event_ChannelClassId, pd_id);
        params.put(MDKeys.Event_ChannelClassName, pd_name);
        params.put(MDKeys.Event_ObjectName, liveInfoModel.getRoomName());
        params.put(MDKeys.Event_LinkUrl, playPath);
        params.put(MDKeys.Event_ObjectType, "C01");

        MDEventManager.setEndEvent("APS0010", params);
    }



}
