/*
 * Shows a live-stream detail screen for one NewsInfo, with a video player, three tabbed pages, a
 * horizontal strip of alternative channels, a comment box and save and share buttons. After the
 * activity is created, it asks the server about the stream for the item's news URL and stores the
 * live and review addresses from the reply. It then polls every ten seconds on mHandler, comparing
 * the time with the item's start and end times, to decide whether to show a not-started message,
 * play the live address or play the review address. The first reply also builds the channel strip;
 * tapping a tile repeats the query for that channel and resets the polling state so the player is
 * set up again. EventBus carries a pause request out when the view is built and an
 * UpdateMediaInfoEvent in, which switches the player to another URL; onDestroyView undoes the
 * registration, pending polls and players.
 */
package com.evterio.chunAn.ui.fragment.nativeHome;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.chunAn.utls.UserHistoryUtils;
import com.evterio.base.utils.AndroidBug5497Workaround;
import com.evterio.chunAn.Consts;
import com.evterio.chunAn.R;
import com.evterio.chunAn.entity.NewsInfo;
import com.evterio.chunAn.event.StartBrotherEvent;
import com.evterio.chunAn.event.UpdateMediaInfoEvent;
import com.evterio.chunAn.listener.OnItemClickListener;
import com.evterio.chunAn.network.HttpListener;
import com.evterio.chunAn.network.NetworkService;
import com.evterio.chunAn.service.PlayMusicEvent;
import com.evterio.chunAn.ui.fragment.adapter.HorizonalChannelAdapter;
import com.evterio.chunAn.ui.fragment.adapter.LiveDetailPageAdapter;
import com.evterio.chunAn.ui.fragment.userInfo.LoginFragment;
import com.evterio.chunAn.ui.fragment.videoPlayer.VideoPlayerStandardShowBack;
import com.evterio.chunAn.ui.view.GrapeGridview;
import com.evterio.chunAn.ui.view.SharePopWindow;
import com.evterio.chunAn.ui.view.StateHorizontalScrollView;
import com.evterio.chunAn.utls.FansCommentUtil;
import com.evterio.chunAn.utls.FansFocusUtil;
import com.evterio.chunAn.utls.KeyboardUtils;
import com.evterio.chunAn.utls.Preferences;
import com.evterio.chunAn.utls.ToastUtils;
import com.evterio.chunAn.utls.UMengMobclickAgent;
import com.evterio.chunAn.utls.UMengShareUtil;
import com.evterio.chunAn.utls.UtilsTools;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveDetailTabFragment extends SupportFragment implements View.OnClickListener, View.OnLayoutChangeListener {
    private static String TAG = "LiveDetailTabFragment";
    private ViewPager mViewPager;
    private VideoPlayerStandardShowBack videoPlayerStandard;
    private EditText editText;
    private Button mCommentSend;
    private ImageView mSave,mShare;
    private View rootview;
    private NewsInfo newsInfo;
    private TextView mLiveState,openRoom;
    private PopupWindow popWindow;
    /**
     * livePath and reviewPath come from the latest server reply, playPath is whichever one
     * loopLiveState chose, and startTime and endTime are copied from newsInfo on each successful
     * reply.
     */
    private String livePath,reviewPath,startTime,endTime,playPath;
    /**
     * Tab labels in pager page order; onCreateView overwrites them for TV items before
     * initLazyView hands the array to the page adapter, so the change has to happen first.
     */
    private String[] TITLES = {"图文直播", "热门评论", "精彩回顾"};
    /**
     * Passed as the type to queryLiveDetail: the main-channel value marks the first query from
     * onActivityCreated, which builds the channel strip, and any other value marks a tap on a
     * channel tile.
     */
    private String TYPE_MAIN_CHANNEL = "TYPE_MAIN_CHANNEL";
    private String TYPE_OTHER_CHANNEL = "TYPE_OTHER_CHANNEL";
    private TabLayout mTab;
    private GrapeGridview mHorizonGridView;
    private StateHorizontalScrollView mHorizonalLayout;
    /**
     * Channel tiles for the strip: once built, index 0 is the item's own channel, followed by one
     * entry per element of its channel list, each marked "select" or "unselect" for the adapter.
     */
    ArrayList<NewsInfo> mDadaList = new ArrayList<>();
    HorizonalChannelAdapter mAdapter;
    LiveDetailPageAdapter mPageAdapter;
    private String virtualId;
    /**
     * Mirrors whether the item is saved on the server; it is set only from server replies in
     * initLikeState and the save-button callbacks.
     */
    private boolean isSave = false;
    /**
     * Value from UtilsTools.gethigh; a third of it is the change in bottom edge that
     * onLayoutChange treats as the keyboard opening or closing.
     */
    int height;

    /**
     * Stores the item as a serializable argument under "newsInfo", which onCreateView reads back
     * and dereferences, so the fragment needs to be created through this method.
     */
    public static LiveDetailTabFragment newInstance(NewsInfo newsInfo){
        Bundle args=new Bundle();
        args.putSerializable("newsInfo",newsInfo );
        LiveDetailTabFragment fragment=new LiveDetailTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview=inflater.inflate(R.layout.fragment_live_detail,container,false);
        newsInfo = (NewsInfo)getArguments().getSerializable("newsInfo");
        mTab = (TabLayout)rootview.findViewById(R.id.tab);
        mViewPager = (ViewPager)rootview.findViewById(R.id.viewPager);
        mCommentSend = (Button)rootview.findViewById(R.id.comment_send);
        mSave = (ImageView)rootview.findViewById(R.id.save_pic);
        mShare = (ImageView)rootview.findViewById(R.id.share_pic);
        editText = (EditText)rootview.findViewById(R.id.editview);
        openRoom = (TextView)rootview.findViewById(R.id.open_room);
        mLiveState = (TextView)rootview.findViewById(R.id.livestate);
        mHorizonalLayout = (StateHorizontalScrollView)rootview.findViewById(R.id.horizontal_layout);
        mHorizonGridView = (GrapeGridview) rootview.findViewById(R.id.horizontal_grid);
        videoPlayerStandard = (VideoPlayerStandardShowBack) rootview.findViewById(R.id.jz_video);
        mCommentSend.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mShare.setOnClickListener(this);
        openRoom.setOnClickListener(this);
        // Records the visit in the user's history under the "videoRoom" kind as soon as the view
        // is built.
        UserHistoryUtils.addLookHistory(newsInfo.getId(), newsInfo.getTitle(),"videoRoom");
        height = UtilsTools.gethigh(getContext());
        rootview.addOnLayoutChangeListener(this);
        // TV items get different labels for the first two tabs; the third is set to the text it
        // already had.
        if (newsInfo.getContextType().equals("TV")){
            TITLES[0] = "节目预告";
            TITLES[1] = "观众意见";
            TITLES[2] = "精彩回顾";
        }
        // Registration lets updatePlayUrl receive events; onDestroyView unregisters, pairing each
        // created view with one unregister.
        EventBus.getDefault().register(this);
        // Posts a PlayMusicEvent with no payload and the pause action, asking background audio to
        // pause before the video starts.
        EventBus.getDefault().post(new PlayMusicEvent(null,"com.evterio.douting.ACTION_MEDIA_PAUSE"));
        return rootview;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AndroidBug5497Workaround.assistActivity(getActivity());
        // The page adapter is created before queryLiveDetail, whose main-channel reply calls
        // getItem(2) on it.
        initLazyView();
        initEditView();
        queryLiveDetail(TYPE_MAIN_CHANNEL,newsInfo.getNewsUrl());
        initLikeState();
    }

    protected void initLazyView() {
        // The adapter receives the item id along with the tab labels.
        mPageAdapter = new LiveDetailPageAdapter(getChildFragmentManager(), TITLES,newsInfo.getId());
        mViewPager.setAdapter(mPageAdapter);
        // A limit of 2 keeps both neighbours of any page alive, so all three pages stay created
        // while the user swipes.
        mViewPager.setOffscreenPageLimit(2);
        mTab.setupWithViewPager(mViewPager);
    }

    private void initEditView(){
        // Lets the keyboard send a comment as well as the send button.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handled = false;
                String  searchStr = editText.getText().toString().trim();
                // Either the IME search action or an Enter key counts, and the event is reported
                // handled even when the text is blank.
                if (i == EditorInfo.IME_ACTION_SEARCH || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A hardware Enter reaches the listener as both key down and key up; sending
                    // only on ACTION_UP, or when there is no key event as with the IME action,
                    // posts the comment once.
                    if (!TextUtils.isEmpty(searchStr) && (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_UP)) {
                        addCommentData(searchStr);
                        KeyboardUtils.hideKeyboard(editText);
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Posts a JSON body with the access token, the current time in milliseconds and the channel id
     * to queryLiveById, network only with no cache; failures are ignored, so the screen keeps its
     * previous state.
     */
    private void queryLiveDetail(final String type ,String channelId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", Consts.ASSTOKEN);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("id", channelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = jsonObject.toString();
        NetworkService service = new NetworkService();
        service.setRequestBodyForJson(0, param, Consts.queryLiveById(), CacheMode.ONLY_REQUEST_NETWORK, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                // getLiveInfo runs first because it fills the paths, times and virtualId that
                // initLiveDetailUI and the review page read.
                getLiveInfo(response.get().toString());
                // A channel tap sets up the player again with the new channel's address.
                if (!TYPE_MAIN_CHANNEL.equals(type)){
                    // Without the reset, a live channel with preState already 1 would return early
                    // and keep the old stream; removing message 0 also cancels the old poll, so
                    // only one loop runs.
                    mHandler.removeMessages(0);
                    preState = -1;
                }
                initLiveDetailUI();
                if (TYPE_MAIN_CHANNEL.equals(type)){
                    // Only the first reply builds the strip, so tiles are added once; the review
                    // tab, page index 2, then receives the virtualId from this reply.
                    initChannelLayout();
                    ((LiveReviewFragment)mPageAdapter.getItem(2)).initViewByVirturlId(virtualId);
                }
            }
            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }

    /**
     * Loads the item's picture into the player thumbnail with Glide, caching the decoded resource
     * on disk, then runs the first state check, which schedules the later ones.
     */
    private void initLiveDetailUI() {
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(this).load(newsInfo.getPicUrl()).apply(options).into(videoPlayerStandard.thumbImageView);
        loopLiveState();
    }

    /**
     * Last state loopLiveState acted on: -1 not yet checked or reset by a channel tap, 1 live and
     * set up, 2 ended, 3 not started.
     */
    private int preState = -1;
    /**
     * Handler tied to the looper of the thread that creates the fragment; every message reruns
     * loopLiveState, only what 0 is ever sent, and removeMessages(0) cancels the pending check.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loopLiveState();
        }
    };
    /**
     * The not-started and live branches reschedule themselves 10000 ms later, so polling continues
     * until the ended branch is reached or the messages are removed. The ended branch and a first
     * live check fall through to releasing all players and setting up playPath, while repeated
     * live checks return right after rescheduling.
     */
    private void loopLiveState() {
        String curTime = UtilsTools.getCurrentTime();
        Log.e(TAG,"play state "+preState + "cur "+curTime + "  "+startTime+"/"+endTime);
        // A true compareTwoTime(curTime, startTime) is handled as not started: the label shows,
        // the thumbnail ignores taps, the start and back buttons hide, and another check is
        // queued.
        if (UtilsTools.compareTwoTime(curTime,startTime)){
            mLiveState.setText("直播未开始，敬请期待");
            mLiveState.setVisibility(View.VISIBLE);
            videoPlayerStandard.thumbImageView.setOnClickListener(null);
            videoPlayerStandard.startButton.setVisibility(View.INVISIBLE);
            videoPlayerStandard.back.setVisibility(View.INVISIBLE);
            preState = 3;
            mHandler.sendEmptyMessageDelayed(0,10000);
            return;
        }else if (UtilsTools.compareTwoTime(endTime,curTime)){
            preState = 2;
            if(TextUtils.isEmpty(reviewPath)){
                mLiveState.setVisibility(View.VISIBLE);
                mLiveState.setText("直播已经结束");
            }else {
                playPath = reviewPath;
            }
        }else {
            // Live: the player is set up only on the move from -1 or 3. Example: preState 3, the
            // start time passes, and this branch sets 1 and plays livePath; the next tick finds 1
            // and returns, so the playing stream is not restarted.
            mLiveState.setVisibility(View.GONE);
            playPath = livePath;
            mHandler.sendEmptyMessageDelayed(0,10000);
            if(preState == -1 || preState == 3){
                mLiveState.setVisibility(View.GONE);
                preState = 1;
            }else {
                return;
            }

        }
        Log.e(TAG,"play path "+playPath);
        // Stops every player before the new address is set up, so only one plays.
        JZVideoPlayer.releaseAllVideos();
        // With no address, the controls are hidden and a toast is shown only while the start
        // button is still visible; once an earlier pass has hidden it, passes just log, so the
        // toast does not repeat.
        if (TextUtils.isEmpty(playPath)){
            if (videoPlayerStandard.startButton.getVisibility() == View.VISIBLE){
                videoPlayerStandard.thumbImageView.setOnClickListener(null);
                videoPlayerStandard.startButton.setVisibility(View.INVISIBLE);
                videoPlayerStandard.back.setVisibility(View.INVISIBLE);
                ToastUtils.ShowCenterToast(getContext(),"直播未开始，敬请期待");
            }else {
                Log.d(TAG,"循环遍历请求直播地址中。。。");
            }
        }else {
            // The thumbnail and the player send taps to onClick, and performClick on the start
            // button begins playback without a user tap.
            videoPlayerStandard.thumbImageView.setOnClickListener(this);
            videoPlayerStandard.setUp(playPath, JZVideoPlayer.SCREEN_WINDOW_NORMAL, newsInfo.getTitle());
            videoPlayerStandard.startButton.performClick();
            videoPlayerStandard.setOnClickListener(this);
        }
    }

    /**
     * Marks every tile unselected, then sets up and starts the player with the event's URL under
     * the item's title and picture; mAdapter exists only after initChannelLayout has handled the
     * first reply.
     */
    @Subscribe
    public void updatePlayUrl(UpdateMediaInfoEvent updateMediaInfoEvent){
        for (int m=0;m<mDadaList.size();m++){
            mDadaList.get(m).setState("unselect");
        }
        mAdapter.notifyDataSetChanged();
        videoPlayerStandard.setUp(updateMediaInfoEvent.url,JZVideoPlayer.SCREEN_WINDOW_NORMAL, newsInfo.getTitle());
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(this).load(newsInfo.getPicUrl()).apply(options).into(videoPlayerStandard.thumbImageView);
        videoPlayerStandard.startButton.performClick();
    }

    private void initChannelLayout() {
        // getH5ContentUrl is read as a JSON array whose elements, taken as text, each parse as a
        // JSON object with an "id" and optional "name" and "img"; any parse error stops the loop
        // and keeps the tiles added so far.
        try {
            JSONArray ja = new JSONArray(newsInfo.getH5ContentUrl());
            ArrayList<String> mVideoList = new ArrayList<>();
            for (int m=0;m<ja.length();m++){
                String url = ja.optString(m);
                mVideoList.add(url);
            }
            // The first tile is the item's own channel, using its newsUrl as the channel id, and
            // it starts selected.
            NewsInfo info1 = new NewsInfo();
            info1.setTitle(newsInfo.getTitle());
            info1.setPicUrl(newsInfo.getPicUrl());
            info1.setNewsUrl(newsInfo.getNewsUrl());
            info1.setState("select");
            mDadaList.add(info1);
            for (int i=0;i<mVideoList.size();i++){
                String result =  mVideoList.get(i);
                JSONObject j = new JSONObject(result);
                NewsInfo info = new NewsInfo();
                if (j.has("name")){
                    info.setTitle(j.getString("name"));
                }else {
                    info.setTitle(newsInfo.getTitle());
                }
                // "id" is required, so an entry without it throws and ends parsing; it becomes the
                // tile's newsUrl, which a tap passes to queryLiveDetail as the channel id.
                info.setNewsUrl(j.getString("id"));
                if (j.has("img")){
                    String image = j.getString("img");
                    // An empty or "undefined" image falls back to the item's picture, as a missing
                    // one does.
                    if("".equals(image) || "undefined".equals(image)){
                        info.setPicUrl(newsInfo.getPicUrl());
                    }else {
                        info.setPicUrl(j.getString("img"));
                    }
                }else {
                    info.setPicUrl(newsInfo.getPicUrl());
                }
                info.setState("unselect");
                mDadaList.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int screenWith = UtilsTools.getwidth(getContext());
        int padding = UtilsTools.dip2px(getContext(), 10);
        int count = mDadaList.size();
        // Tiles are 1/2.8 of the value from UtilsTools.getwidth, and their height is 0.5629 of
        // their width. Example: 1080 px with 10 dp = 30 px gives width 385 (385.7 truncated) and
        // height 216.
        int width = (int) (screenWith / 2.8);
        int height = (int) (width * 0.5629);
        // The grid is as wide as all tiles plus the gaps between them, which puts every tile in
        // one row: for 3 tiles, (385 + 30) × 3 − 30 = 1215 px, wider than the screen and scrolled
        // by the horizontal layout.
        LinearLayout.LayoutParams mP = new LinearLayout.LayoutParams((width + padding) * count - padding, height);
        mP.leftMargin = padding;
        mP.rightMargin = padding;
        mHorizonGridView.setLayoutParams(mP);
        mHorizonGridView.setColumnWidth(width);
        // One column per tile and no stretching, so columns keep the computed width.
        mHorizonGridView.setNumColumns(count);
        mHorizonGridView.setHorizontalSpacing(padding);
        mHorizonGridView.setStretchMode(GridView.NO_STRETCH);
        mHorizonGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Requests the tapped channel's stream, then marks only that tile selected; the
                // player is set up again when the reply arrives.
                queryLiveDetail(TYPE_OTHER_CHANNEL,mDadaList.get(i).getNewsUrl());

                for (int m=0;m<mDadaList.size();m++){
                    if (m == i) {
                        mDadaList.get(m).setState("select");
                    } else {
                        mDadaList.get(m).setState("unselect");
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        // The scroll view receives myHandler, a plain handler on the creating thread, and a scroll
        // listener that does nothing.
        mHorizonalLayout.setHandler(myHandler);
        mHorizonalLayout.setOnScrollStateChangedListener(new StateHorizontalScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(StateHorizontalScrollView.ScrollType scrollType) {
            }
        });
        // The adapter shares mDadaList, so later selection changes need only notifyDataSetChanged.
        mAdapter = new HorizonalChannelAdapter(getContext(), mDadaList);
        mHorizonGridView.setAdapter(mAdapter);
    }

    Handler myHandler = new Handler();

    /**
     * Only a reply with code "0" updates the fields; "data" is read as text and parsed again.
     * Fields are set in order, so an exception partway, such as a missing virtualId, leaves the
     * later ones unchanged, startTime and endTime included.
     */
    private void getLiveInfo(String result) {
        try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("code").equals("0")){
                    JSONObject jc = new JSONObject(jsonObject.getString("data"));
                    livePath =  jc.getString("cdnUrl");
                    //自定义字段 liveReviewUrl直播回顾地址
                    if (jc.has("liveReviewUrl")){
                        reviewPath = jc.getString("liveReviewUrl");
                    }else {
                        // Without a review URL the live address doubles as the review address, so
                        // an ended stream plays cdnUrl.
                        reviewPath = livePath;
                    }
                    virtualId = jc.getString("virtualId");
                    // The times come from the item passed in, not from the reply, so they are the
                    // same for every channel.
                    startTime = newsInfo.getStartTime();
                    endTime = newsInfo.getEndTime();
                }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts the comment with the item id in each id slot, FansCommentUtil.TYPE_VIDEOROOMS in both
     * type slots, the title and the publisher id; on success it logs an analytics comment event
     * and clears the box, and failures are ignored.
     */
    private void  addCommentData(String searchStr){
        String id = newsInfo.getId();
        FansCommentUtil.addCommentData(searchStr, "videoRoom", id, FansCommentUtil.TYPE_VIDEOROOMS, id,
                FansCommentUtil.TYPE_VIDEOROOMS, id, newsInfo.getTitle(), newsInfo.getPublishId(), new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        UMengMobclickAgent.onDefineEvent(getContext(),UMengMobclickAgent.COMMENT);
                        editText.setText("");
                        Log.e(TAG,""+response.get().toString());
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Pending polls are removed first so loopLiveState cannot run against views being
        // destroyed; then events stop and every player is released.
        mHandler.removeMessages(0);
        EventBus.getDefault().unregister(this);
        JZVideoPlayer.releaseAllVideos();
        super.onDestroyView();
    }

    /**
     * 处理回退事件
     */
    @Override
    public boolean onBackPressedSupport() {
        // JZVideoPlayer.backPress returns true when the player consumes the key, as when leaving
        // full screen; only otherwise does the fragment handle it.
        if (JZVideoPlayer.backPress()) {
            return true;
        }
        return super.onBackPressedSupport();
    }

    /**
     * Asks the server whether the item is already saved and sets isSave and the icon from the
     * answer; on failure the unsaved default remains.
     */
    private void initLikeState(){
        FansFocusUtil.checkFocus(newsInfo.getId(),new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e(TAG,""+response.get().toString());
                if (FansFocusUtil.checkFocusResult(response.get().toString())) {
                    isSave = true;
                    mSave.setImageResource(R.drawable.icon_collection_s);
                } else {
                    isSave = false;
                    mSave.setImageResource(R.drawable.icon_save);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Receives taps from the views wired in onCreateView and from the player and its thumbnail
        // once loopLiveState wires them; ids with no case do nothing.
        switch (view.getId()){
            case R.id.title:
            case R.id.back:
                pop();
                break;
            // Shows or hides the channel strip, and the label names the next action.
            case R.id.open_room:
                if (mHorizonalLayout.getVisibility() == View.VISIBLE){
                    mHorizonalLayout.setVisibility(View.GONE);
                    openRoom.setText("展开多通道");
                }else {
                    mHorizonalLayout.setVisibility(View.VISIBLE);
                    openRoom.setText("收起多通道");
                }
                break;
            case R.id.comment_send:
                // Whitespace-only text counts as empty and shows a toast instead of posting.
                String  searchStr = editText.getText().toString().trim();
                if (searchStr == null || "".equals(searchStr)){
                    Toast.makeText(getActivity(),"请输入评论内容",Toast.LENGTH_SHORT).show();
                }else {
                    KeyboardUtils.hideKeyboard(editText);
                    addCommentData(searchStr);
                    editText.setText("");
                    UMengMobclickAgent.onDefineEvent(getContext(),UMengMobclickAgent.COMMENT);
                }
                break;
            case R.id.save_pic:
                // Without a user id, saving opens the login screen through a StartBrotherEvent and
                // does nothing else.
                if (TextUtils.isEmpty(Preferences.getUserId())) {
                    EventBus.getDefault().post(new StartBrotherEvent(LoginFragment.newInstance()));
                    return;
                }
                // Cancels when already saved and adds otherwise; in both cases the icon and isSave
                // follow the server result rather than the tap, so a refused or failed request
                // keeps the old state.
                if (isSave){
                        FansFocusUtil.cancelFocus(newsInfo.getId(),new HttpListener<String>() {
                            @Override
                            public void onSucceed(int what, Response<String> response) {
                                if (FansFocusUtil.focusActionResult(response.get().toString())){
                                    mSave.setImageResource(R.drawable.icon_save);
                                    isSave = false;
                                }else {
                                    mSave.setImageResource(R.drawable.icon_collection_s);
                                    isSave = true;
                                }
                            }
                            @Override
                            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                            }
                        });
                }else {
                    // Save payload: the item id as "url", its picture as "thumbnail" and
                    // CollFragment.LIVETYPE as "type"; JSON errors are swallowed, and the
                    // analytics event is logged either way.
                    JSONObject j = new JSONObject();
                    try {
                        j.put("url",newsInfo.getId());
                        j.put("thumbnail",newsInfo.getPicUrl());
                        j.put("type",CollFragment.LIVETYPE);
                        FansFocusUtil.addFocus(newsInfo.getId(),newsInfo.getTitle(), FansFocusUtil.TYPE_NEWS, j,new HttpListener<String>() {
                            @Override
                            public void onSucceed(int what, Response<String> response) {
                                if (FansFocusUtil.focusActionResult(response.get().toString())) {
                                    mSave.setImageResource(R.drawable.icon_collection_s);
                                    isSave = true;
                                } else {
                                    mSave.setImageResource(R.drawable.icon_save);
                                    isSave = false;
                                }
                            }

                            @Override
                            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                            }
                        });
                    }catch (Exception e){}
                    UMengMobclickAgent.onDefineEvent(getContext(),UMengMobclickAgent.SAVE);
                }
                break;
            case R.id.share_pic:
                // The window is kept in popWindow so listener can dismiss it after a choice.
                SharePopWindow share = new SharePopWindow();
                popWindow = share.show(getActivity(), rootview, listener);
                break;
        }
    }

    OnItemClickListener listener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view, RecyclerView.ViewHolder vh) {
            popWindow.dismiss();
            SHARE_MEDIA platform;
            if (position == 0) {
                platform = SHARE_MEDIA.WEIXIN;
            } else if (position == 1) {
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
            } else if (position == 2) {
                platform = SHARE_MEDIA.QQ;
            } else {
                platform = SHARE_MEDIA.SINA;
            }
            UMengShareUtil util = new UMengShareUtil();
            UMengShareUtil.ShareBean mInfo = util.new ShareBean();
            mInfo.setDescription(newsInfo.getTitle());
            mInfo.setTitle(newsInfo.getTitle());
            mInfo.setPlatform(platform);
            mInfo.setUrl(Consts.SHAREURL + "SharePictureText/" + newsInfo.getId());
            mInfo.setThumbnail(newsInfo.getPicUrl());
            new UMengShareUtil().share(getActivity(), mInfo);
        }
    };

    /**
     * Compares the old and new bottom edges of the root view against a third of height, skipping
     * zero bottoms as on a first layout and ignoring smaller changes. Example: height 1920 gives a
     * threshold of 640, so a bottom moving from 1800 to 1000 shows the send button.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if ((oldBottom != 0 && bottom != 0) && (oldBottom - bottom > height/3)) { //软键盘弹起操作，范围按需调整
            mCommentSend.setVisibility(View.VISIBLE);
            mSave.setVisibility(View.GONE);
            mShare.setVisibility(View.GONE);
        } else if ((oldBottom != 0 && bottom != 0) && (bottom - oldBottom > height/3)) { //软键盘收起操作，范围按需调整
            mCommentSend.setVisibility(View.GONE);
            mSave.setVisibility(View.VISIBLE);
            mShare.setVisibility(View.VISIBLE);
            // The hint is reset each time the keyboard closes.
            editText.setHint("写评论...");
        }
    }
}
