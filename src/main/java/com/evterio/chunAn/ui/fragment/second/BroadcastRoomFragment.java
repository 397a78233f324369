/*
 * A live broadcast room screen that starts audio for a news item, shows a comment feed that
 * refreshes itself, and lets the user post comments, follow the room and view its program list.
 * The screen's NewsInfo comes in through its arguments bundle when it is created. When the screen
 * becomes visible, it fills in the room header, asks the shared play service to start the stream
 * and loads comments. Each comment response schedules the next poll through a Handler every two
 * seconds, and that loop stops when the screen is hidden. The comment list, a map of comment ids
 * used to drop duplicates, and the adapter are shared by the poll, notice and display methods.
 */
package com.evterio.chunAn.ui.fragment.second;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.chunAn.utls.UserHistoryUtils;
import com.evterio.base.utils.AndroidBug5497Workaround;
import com.evterio.chunAn.Consts;
import com.evterio.chunAn.R;
import com.evterio.chunAn.entity.CommentDetail;
import com.evterio.base.musicplay.Music;
import com.evterio.chunAn.entity.NewsInfo;
import com.evterio.chunAn.entity.ProgramInfo;
import com.evterio.chunAn.event.StartBrotherEvent;
import com.evterio.chunAn.network.HttpListener;
import com.evterio.chunAn.network.NetworkService;
import com.evterio.chunAn.service.AppCache;
import com.evterio.chunAn.service.OnPlayerEventListener;
import com.evterio.chunAn.service.PlayMusicEvent;
import com.evterio.chunAn.ui.fragment.adapter.BroadcastCommentAdapter;
import com.evterio.chunAn.ui.fragment.userInfo.LoginFragment;
import com.evterio.chunAn.ui.view.BroadcastProgramWindow;
import com.evterio.chunAn.ui.view.CustomiosDialog;
import com.evterio.chunAn.utls.AnalyzeResultTools;
import com.evterio.chunAn.utls.FansCommentUtil;
import com.evterio.chunAn.utls.FansFocusUtil;
import com.evterio.chunAn.utls.GlideCircleTransform;
import com.evterio.chunAn.utls.KeyboardUtils;
import com.evterio.chunAn.utls.Preferences;
import com.evterio.chunAn.utls.ToastUtils;
import com.evterio.chunAn.utls.UMengMobclickAgent;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides handling clicks, the class is the play service's event listener, so player start and
 * pause drive the equalizer-style animation in mAnimation.
 */
public class BroadcastRoomFragment extends SupportFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, MediaPlayer.OnPreparedListener, OnPlayerEventListener {

    private String TAG = "BroadcastTabFragment";

    private View view;

    private TextView mName;
    private TextView mContent;
    private TextView mHotNum;
    private RecyclerView mRecyclerView;
    private EditText editText;
    private TextView mCommentSend;
    private TextView mProgram;
    private TextView mFocus;
    private ImageView mClose;
    private ImageView mUserPic;
    private ImageView mAnimation;

    /**
     * This same list instance is handed to BroadcastCommentAdapter, so adding to it and then
     * calling a notify method is how new comments reach the screen.
     */
    private ArrayList<CommentDetail> mNewsList = new ArrayList<>();
    private ArrayList<ProgramInfo> mProgramList;
    private NewsInfo newInfo;
    private BroadcastCommentAdapter mAdapter;

    public static String NEWSINFO = "NEWSINFO";

    /**
     * These defaults are overwritten in onCreateView from the NewsInfo argument before any request
     * that uses them is sent.
     */
    private String roomId = "123456";
    private String roomTitle = "中国之声";
    private int currentPage = 1;
    private int pageSize = 10;

    /**
     * Load types passed to getCommentData and initListView: TYPE_INIT may rebuild the adapter,
     * while TYPE_REFRESH inserts rows at the top of the existing one.
     */
    private int TYPE_INIT = 0;
    private int TYPE_REFRESH = 1;
    private int TYPE_LOADMORE = 2;
    /**
     * Running count of rows the adapter has been told about; it is reset on rebuild and increased
     * by each insert.
     */
    private int oldSize = 0;

    /**
     * Maps commentId to comment for every comment ever shown, so a poll that returns the same page
     * again adds nothing; it is kept across hide and show.
     */
    private HashMap<String, CommentDetail> map = new HashMap<>();

    /**
     * The NewsInfo must be Serializable, and it is required: onCreateView reads it without a null
     * check.
     */
    public static BroadcastRoomFragment newInstance(NewsInfo info) {
        Bundle args = new Bundle();
        args.putSerializable(NEWSINFO, info);
        BroadcastRoomFragment fragment = new BroadcastRoomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_broadcast_room, container, false);
        newInfo = (NewsInfo) getArguments().getSerializable(NEWSINFO);

        // roomId and roomTitle must be set before the calls below, because the follow check, the
        // program request and the history entry all send them.
        roomId = newInfo.getId();
        roomTitle = newInfo.getTitle();

        initView(view);
        initCheckState();

        getProgramData();

        UserHistoryUtils.addLookHistory(roomId, roomTitle, "broadcast");
        return view;
    }

    private void initView(View view) {
        mAnimation = (ImageView) view.findViewById(R.id.animation);
        mUserPic = (ImageView) view.findViewById(R.id.user_pic);
        mHotNum = (TextView) view.findViewById(R.id.hotnum);
        mName = (TextView) view.findViewById(R.id.name);
        mContent = (TextView) view.findViewById(R.id.content);
        mProgram = (TextView) view.findViewById(R.id.program);
        mCommentSend = (TextView) view.findViewById(R.id.comment_send);
        editText = (EditText) view.findViewById(R.id.edit_text);
        mClose = (ImageView) view.findViewById(R.id.close);
        mFocus = (TextView) view.findViewById(R.id.focus);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mListView);
        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        // With reverse layout, adapter position 0 is drawn at the bottom, so comments inserted at
        // index 0 show up as the newest line at the bottom of the feed.
        layout.setReverseLayout(true);
        mRecyclerView.setLayoutManager(layout);
        mRecyclerView.setHasFixedSize(true);

        mFocus.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mCommentSend.setOnClickListener(this);
        mProgram.setOnClickListener(this);
        mUserPic.setOnClickListener(this);

        mAnimation.setImageResource(R.drawable.animatior_play);

        initEditView();
    }

    /**
     * Removing the pending poll and then nulling the Handler ends the polling chain: callbacks
     * that arrive later see a null Handler and schedule nothing.
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        mHandler.removeMessages(LOOPCOMMENT);
        mHandler = null;
    }

    /**
     * This runs on every return to the screen, so the header is filled in, playback is requested
     * and a fresh Handler is built each time before the first comment fetch starts the loop again.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        initRoomData();
        if (mHandler == null)
            mHandler = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    switch (msg.what) {
                        // A LOOPCOMMENT message fetches comments as a refresh, and that fetch's
                        // callback posts the next LOOPCOMMENT, keeping a two-second cycle.
                        case LOOPCOMMENT:
                            getCommentData(TYPE_REFRESH);
                            break;
                    }
                }
            };

        getCommentData(TYPE_INIT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AndroidBug5497Workaround.assistActivity(getActivity());
    }

    /**
     * Called from network callbacks, so it returns early when the fragment is no longer attached,
     * and also when there is nothing to show.
     */
    private void initListView(int loadType, int num) {
        if (getContext() == null) {
            return;
        }
        if (mNewsList.size() == 0) {
            return;
        }

        // The adapter is built the first time comments arrive and again on any TYPE_INIT load;
        // otherwise only the num rows just put at the front of mNewsList are announced as
        // inserted.
        if (mAdapter == null || loadType == TYPE_INIT) {
            mAdapter = new BroadcastCommentAdapter(getContext(), mNewsList);
            mRecyclerView.setAdapter(mAdapter);
            oldSize = mNewsList.size();
        } else {
            mAdapter.notifyItemRangeInserted(0, num);
            oldSize += num;
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                // The view follows new comments only if the newest row (position 0, at the bottom)
                // was already visible; if the user has scrolled back, the view stays where it is.
                if (firstItemPosition == 0) {
                    mRecyclerView.scrollToPosition(0);
                }
            }
        }
    }

    private void initEditView() {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Focusing the input without a stored user id opens the login screen through
                // EventBus instead of letting an anonymous comment be typed.
                if (hasFocus && TextUtils.isEmpty(Preferences.getUserId())) {
                    EventBus.getDefault().post(new StartBrotherEvent(LoginFragment.newInstance()));
                }
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, android.view.KeyEvent keyEvent) {
                boolean handled = false;
                String searchStr = editText.getText().toString().trim();
                // Reacts to the keyboard's search action or to an Enter key event. For key events
                // it sends only on ACTION_UP, so one Enter press (down then up) posts one comment,
                // and it ignores empty or blank text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (keyEvent != null
                        && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode())) {
                    if (!TextUtils.isEmpty(searchStr)
                            && (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_UP)) {
                        addCommentData(searchStr);
                        KeyboardUtils.hideKeyboard(editText);
                    }
                    // The action is reported as handled even when nothing was sent, so the
                    // keyboard does not go on to run its default action for Enter or search.
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Posts the comment to the server, using TYPE_ROOMS with roomId in all three type and id
     * pairs, together with the room title.
     */
    private void addCommentData(String searchStr) {
        FansCommentUtil.addCommentTask(searchStr,
                FansCommentUtil.TYPE_ROOMS,
                roomId,
                FansCommentUtil.TYPE_ROOMS,
                roomId,
                FansCommentUtil.TYPE_ROOMS,
                roomId,
                roomTitle,
                true, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        UMengMobclickAgent.onDefineEvent(getContext(), UMengMobclickAgent.COMMENT);
                        editText.setText("");
                        KeyboardUtils.hideKeyboard(editText);

                        try {
                            // The toast is chosen by comparing the server's message field with two
                            // fixed strings; any other message shows no toast, and a parse error
                            // is swallowed, which also skips re-enabling the input.
                            JSONObject json = new JSONObject(response.get().toString());
                            if (json.getString("message").equals("用户被禁言")) {
                                ToastUtils.ShowCenterToast(getContext(), getString(R.string.add_error_toast));
                            } else if (json.getString("message").equals("处理成功")) {
                                ToastUtils.ShowCenterToast(getContext(), getString(R.string.add_finish_toast));
                            }
                            editText.setEnabled(true);
                            editText.setText("");
                        } catch (Exception e) {

                        }
                        Log.e(TAG, "" + response.get().toString());
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    }
                });
    }

    /**
     * Always asks for page 1 of the room's comments and relies on the map to add only new ones.
     * Whether the request succeeds or fails, it schedules the next poll, so one failure does not
     * stop the loop.
     */
    private void getCommentData(final int loadType) {
        FansCommentUtil.getCommentDataOld(FansCommentUtil.TYPE_SUPPER, roomId, 1, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                ArrayList<CommentDetail> mTempList = FansCommentUtil.getComments(response.get().toString());
                Log.e(TAG, "获取到评论数量" + mTempList.size());
                int newDataNum = 0;

                for (CommentDetail bean : mTempList) {
                    if (!map.containsKey(bean.getCommentId())) {
                        map.put(bean.getCommentId(), bean);
                        // For an initial load into an empty list, each new comment is appended,
                        // because size equals newDataNum at every step: A, B, C becomes [A, B, C].
                        // If the list already held rows, or on refresh, each comment goes to index
                        // 0 instead: D then E on top of [A, B, C] gives [E, D, A, B, C].
                        if (TYPE_INIT == loadType && mNewsList.size() == newDataNum) {
                            mNewsList.add(bean);
                        } else {
                            mNewsList.add(0, bean);
                        }
                        newDataNum++;
                    }
                }
                if (newDataNum > 0) {
                    initListView(loadType, newDataNum);
                }

                // The hasMessages check keeps only one poll waiting, even when an init fetch and a
                // loop fetch finish close together.
                if (mHandler != null && !mHandler.hasMessages(LOOPCOMMENT)) {
                    mHandler.sendEmptyMessageDelayed(LOOPCOMMENT, 2000);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                if (mHandler != null && !mHandler.hasMessages(LOOPCOMMENT)) {
                    mHandler.sendEmptyMessageDelayed(LOOPCOMMENT, 2000);
                }
            }
        });
    }

    //房间信息
    private void initRoomData() {
        // Runs on each visible event, so header text and the avatar are loaded again from the same
        // NewsInfo each time.
        mName.setText(newInfo.getTitle());
        mContent.setText(newInfo.getContext());
        mHotNum.setText("在线人数" + newInfo.getHotNum());
        RequestOptions options = new RequestOptions();
        // The avatar is cropped to a circle at 200 px, and the default head image is shown until
        // it loads.
        options.placeholder(R.drawable.febase_user_head).transform(new GlideCircleTransform(getContext())).override(200);
        Glide.with(getContext()).load(newInfo.getPicUrl()).apply(options).into(mUserPic);
        // Playback is requested only when the item has a stream URL; without one, the room shows
        // text and comments but never registers for player events.
        if(newInfo.getNewsUrl() != null) {
            initPlayEvent();
        }
    }

    /**
     * Fetches a single notice (page 1, size 1). Any new one is appended to the list, and the
     * initial comment load starts only after this request ends, whether it succeeds or fails, so
     * the notice is already in the list when comments arrive.
     */
    private void getNoticeData(final int loadType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", Consts.ASSTOKEN);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("broadcastId", roomId);
            jsonObject.put("currentPage", 1);
            jsonObject.put("pageSize", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = jsonObject.toString();
        NetworkService service = new NetworkService();
        service.setRequestBodyForJson(0, param, Consts.queryBroadcastNotice(), CacheMode.ONLY_REQUEST_NETWORK, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d(TAG, "公告 : " + response.get().toString());

                CommentDetail info = AnalyzeResultTools.analyzeBroadcastNotice(response.get().toString());
                int newDataNum = 0;
                if(info != null) {
                    if(!map.containsKey(info.getCommentId())) {
                        map.put(info.getCommentId(), info);
                        mNewsList.add(info);
                        newDataNum++;
                    }
                }

                if(newDataNum > 0) {
                    initListView(loadType, newDataNum);
                }

                getCommentData(TYPE_INIT);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                getCommentData(TYPE_INIT);
            }
        });
    }

    /**
     * Loads up to 20 program entries once, at view creation. If the request fails, mProgramList
     * stays null and the program button shows a toast instead of the list.
     */
    private void getProgramData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", Consts.ASSTOKEN);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("liveRoomId", roomId);
            jsonObject.put("currentPage", 1);
            jsonObject.put("pageNum", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = jsonObject.toString();
        NetworkService service = new NetworkService();
        service.setRequestBodyForJson(0, param, Consts.queryLiveNotice4page(), CacheMode.ONLY_REQUEST_NETWORK, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d(TAG, "节目单 : " + response.get().toString());

                mProgramList = AnalyzeResultTools.analyzeBroadcastProgram(response.get().toString());
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });

    }

    /**
     * Sets the follow button text from the server's current follow state. That text is later read
     * in onClick as the only record of whether the room is followed.
     */
    private void initCheckState() {
        FansFocusUtil.checkFocus(roomId, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e(TAG, "" + response.get().toString());
                if (FansFocusUtil.checkFocusResult(response.get().toString())) {
                    mFocus.setText("已关注");
                } else {
                    mFocus.setText("加关注");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }

    /**
     * 开始播放
     */
    private void initPlayEvent() {

        // Registering this fragment before asking for playback lets onPlayerStart and
        // onPlayerPause reach the animation for this stream.
        AppCache.getPlayService().setOnPlayEventListener(this);
        Music music = new Music();
        music.setId(newInfo.getId());
        music.setType(Music.Type.ONLINE);
        music.setTitle(newInfo.getTitle());
        music.setAlbum(newInfo.getContext());
        // The album id, duration and cover are fixed values. Only the id, title, album text and
        // path come from the news item.
        music.setAlbumId(123123L);
        music.setDuration(0L);
        music.setCoverPath(null);
        music.setPath(newInfo.getNewsUrl());

        // Playback is requested by posting an event carrying an action string, not by calling the
        // service, so whatever subscribes to PlayMusicEvent starts the stream.
        EventBus.getDefault().post(new PlayMusicEvent(music, "com.evterio.douting.ACTION_MEDIA_PLAY"));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_send:
                String text = editText.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.show("快来说点什么吧");
                } else {
                    // Posting here is done the same way as from the keyboard action, but empty
                    // text gets a hint toast instead of being silently ignored.
                    addCommentData(editText.getText().toString().trim());
                }
                break;
            case R.id.close:
                final CustomiosDialog.Builder ibuilder = new CustomiosDialog.Builder(getActivity());
                ibuilder.setTitle("提醒");
                ibuilder.setMessage("您正在收听广播\n退出后将不能收听");
                // Both buttons leave the room; only this one also posts a pause event, sent with
                // null music.
                ibuilder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pop();
                        EventBus.getDefault().post(new PlayMusicEvent(null, "com.evterio.douting.ACTION_MEDIA_PAUSE"));
                        dialog.dismiss();
                    }
                });
                // This button leaves without pausing, so the stream keeps playing after the screen
                // is popped.
                ibuilder.setNegativeButton("后台播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pop();
                        dialog.dismiss();
                    }
                });
                final CustomiosDialog dialog = ibuilder.create();
                dialog.show(getActivity());
                break;

            case R.id.focus:
                if (TextUtils.isEmpty(Preferences.getUserId())) {
                    EventBus.getDefault().post(new StartBrotherEvent(LoginFragment.newInstance()));
                } else {
                    // The button's current text decides whether to add or cancel the follow. After
                    // a response, the label changes only if focusActionResult reports success;
                    // otherwise the old label stays, and a failed request leaves it unchanged.
                    if (mFocus.getText().toString().equals("加关注")) {
                        FansFocusUtil.addFocus(roomId, roomTitle, FansFocusUtil.TYPE_BROADCAST, null, new HttpListener<String>() {
                            @Override
                            public void onSucceed(int what, Response<String> response) {
                                if (FansFocusUtil.focusActionResult(response.get().toString())) {
                                    mFocus.setText("已关注");
                                } else {
                                    mFocus.setText("加关注");
                                }
                            }

                            @Override
                            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                            }
                        });
                    } else {
                        FansFocusUtil.cancelFocus(roomId, new HttpListener<String>() {
                            @Override
                            public void onSucceed(int what, Response<String> response) {
                                if (FansFocusUtil.focusActionResult(response.get().toString())) {
                                    mFocus.setText("加关注");
                                } else {
                                    mFocus.setText("已关注");
                                }
                            }

                            @Override
                            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                            }
                        });
                    }
                }
                break;
            case R.id.program:
                // mProgramList is null until getProgramData succeeds, so a tap before the response
                // arrives, or after a failure, shows the toast.
                if (mProgramList == null) {
                    ToastUtils.ShowCenterToast(getContext(), "暂无公告");
                } else {
                    BroadcastProgramWindow window = new BroadcastProgramWindow(getActivity());
                    window.addNetData(mProgramList);
                    // The program popup is anchored at the bottom of the fragment's root view.
                    window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Message codes for mHandler; only LOOPCOMMENT is handled in handleMessage.
     */
    private static final int LOOPCOMMENT = 0;
    private static final int LOOPNOTICE = 1;

    /**
     * Created in onSupportVisible and set to null in onSupportInvisible; whether it is null is how
     * callbacks decide whether to keep polling.
     */
    private Handler mHandler;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Starts the player as soon as it reports it is prepared.
        mediaPlayer.start();
    }

    @Override
    public void onChange(Music music) {

    }

    @Override
    public void onPlayerStart() {
        // The cast assumes the animatior_play drawable set in initView is an AnimationDrawable;
        // starting it animates the playing indicator.
        AnimationDrawable animationDrawable = (AnimationDrawable) mAnimation.getDrawable();
        animationDrawable.start();
    }

    @Override
    public void onPlayerPause() {
        // Stopping the AnimationDrawable freezes the indicator on its current frame while playback
        // is paused.
        AnimationDrawable animationDrawable = (AnimationDrawable) mAnimation.getDrawable();
        animationDrawable.stop();
    }

    @Override
    public void onPublish(int progress) {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onTimer(long remain) {

    }

    @Override
    public void onMusicListUpdate() {

    }
}
