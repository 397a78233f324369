/*
 * Shows one user-posted item, passed in as a serialized NewsInfo, with a header holding author,
 * text and video or image grid, a paged comment list, a comment box, and like, collect and share
 * actions. onCreateView reads the arguments, then initView binds the views and starts asynchronous
 * requests for comments, like count, read count and comment count, while initLikeState asks for
 * the like and collect status; each callback writes straight into the header views. mNewsList
 * backs the list adapter and currentPage drives paging. commentType and repleyPosition decide
 * whether the next send is a top-level comment or a reply. Keyboard show and hide, detected in
 * onLayoutChange, swap the send button with the save and share icons and reset reply mode.
 */
package com.evterio.chunAn.ui.fragment.fourth;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.chunAn.utls.UserHistoryUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.utils.AndroidBug5497Workaround;
import com.evterio.chunAn.Consts;
import com.evterio.chunAn.R;
import com.evterio.chunAn.entity.CommentDetail;
import com.evterio.chunAn.entity.NewsInfo;
import com.evterio.chunAn.event.StartBrotherEvent;
import com.evterio.chunAn.listener.OnItemClickListener;
import com.evterio.chunAn.network.HttpListener;
import com.evterio.chunAn.ui.fragment.adapter.CommentDetailAdapter;
import com.evterio.chunAn.ui.fragment.nativeHome.CollFragment;
import com.evterio.chunAn.ui.fragment.userInfo.LoginFragment;
import com.evterio.chunAn.ui.fullscreen.VideoFullScreenActivity;
import com.evterio.chunAn.ui.view.PullToRefreshView;
import com.evterio.chunAn.ui.view.RoundImageView;
import com.evterio.chunAn.ui.view.SharePopWindow;
import com.evterio.chunAn.utls.FansCommentUtil;
import com.evterio.chunAn.utls.FansFocusUtil;
import com.evterio.chunAn.utls.FansLikeUtil;
import com.evterio.chunAn.utls.KeyboardUtils;
import com.evterio.chunAn.utls.Preferences;
import com.evterio.chunAn.utls.ToastUtils;
import com.evterio.chunAn.utls.UMengMobclickAgent;
import com.evterio.chunAn.utls.UMengShareUtil;
import com.evterio.chunAn.utls.UtilsTools;
import com.evterio.news.network.CommentApi;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Besides its own buttons, the fragment is handed to the comment adapter as its reply-click
 * listener, so row reply buttons also arrive in onClick under R.id.replay.
 */
public class CircleDetailFragment extends SupportFragment implements View.OnClickListener, AdapterView.OnItemClickListener
        , PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnLayoutChangeListener {

    private String TAG = CircleDetailFragment.class.getSimpleName();
    /**
     * Marks reply mode: addCommentData then targets the comment at repleyPosition instead of the
     * post.
     */
    private String REPLAYCOMMENT = "replayComment";
    private String NEWCOMMENT = "newComment";
    /**
     * Starts in top-level mode; a reply click sets REPLAYCOMMENT and only the keyboard-hidden
     * branch of onLayoutChange sets it back, so several sends while the keyboard stays open all
     * reply to the same comment.
     */
    private String commentType = NEWCOMMENT;
    /**
     * Holds every loaded page of comments in order and is passed to each new CommentDetailAdapter;
     * later pages are appended here and shown through notifyDataSetChanged rather than a new
     * adapter.
     */
    private ArrayList<CommentDetail> mNewsList = new ArrayList<CommentDetail>();
    private PullToRefreshView mPullToRefreshView;
    private ListView mListView;
    private CommentDetailAdapter mAdapter;
    /**
     * Bundle key under which newInstance stores the post and onCreateView reads it back.
     */
    public static String NEWSINFO = "NEWSINFO";
    private NewsInfo info;
    /**
     * Mirrors whether the post is collected; set by initLikeState and by the collect callbacks,
     * and read on a save click to choose cancel or add.
     */
    private boolean isSave = false;
    /**
     * One-based page number of the last page asked for; header refresh resets it to 1, footer
     * refresh raises it before the request, and a failed load-more lowers it again.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    /**
     * Load kinds passed to getCommentData: INIT and REFRESH both replace the list, LOADMORE
     * appends, and only INIT always builds a new adapter.
     */
    private int TYPE_INIT = 0;
    private int TYPE_REFRESH = 1;
    private int TYPE_LOADMORE = 2;

    private EditText editText;
    private Button mCommentSend;
    private ImageView mSave;
    private ImageView mShare;
    private View rootview;
    //主题部分
    TextView mLikeNum;
    TextView mName;
    private PopupWindow popWindow;
    TextView mContent;
    TextView mTime;
    TextView mLocation;
    RoundImageView mUserPic;
    ImageView mVideoItem;
    NineGridView mGridView;
    private String cType;
    RelativeLayout videoLayout;
    /**
     * Index into mNewsList of the comment being replied to, taken from the reply button's tag; it
     * stays set after the reply is sent.
     */
    private int repleyPosition = 0;//当前回复的评论位置

    TextView addLike;
    private View back;
    ImageView iconLocation;

    /**
     * Screen height from UtilsTools.gethigh; a third of it is the layout change that
     * onLayoutChange treats as the keyboard opening or closing.
     */
    int height;
    TextView commentNum;
    TextView readNum;

    /**
     * The post must not be null, since its toString is called for the log; the type string is read
     * back as cType and sent with every comment this fragment adds.
     */
    public static CircleDetailFragment newInstance(NewsInfo data, String type) {
        Bundle args = new Bundle();
        args.putSerializable(NEWSINFO, data);
        Log.e("info--------", data.toString());
        args.putString("type", type);
        CircleDetailFragment fragment = new CircleDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_circle_detail, container, false);
        // Arguments are read before initView because initView and the queries it starts all use
        // info.
        info = (NewsInfo) getArguments().getSerializable(NEWSINFO);
        cType = getArguments().getString("type");
        initView(rootview);
        initLikeState();
        UMengMobclickAgent.onPageStart(UMengMobclickAgent.UGCPAGE);
        // Height is taken before the layout listener is added so that onLayoutChange never
        // compares against zero.
        height = UtilsTools.gethigh(getContext());
        rootview.addOnLayoutChangeListener(this);
        return rootview;
    }

    /**
     * Binds the views, wires the listeners, sizes the video box, starts the network queries and
     * then fills the header from info. The header view is added to the ListView before any adapter
     * is set, which older ListView versions require.
     */
    private void initView(View view) {
        mCommentSend = (Button) view.findViewById(R.id.comment_send);
        mSave = (ImageView) view.findViewById(R.id.save_pic);
        mShare = (ImageView) view.findViewById(R.id.share_pic);
        editText = (EditText) view.findViewById(R.id.editview);
        back = view.findViewById(R.id.back);
        mListView = (ListView) view.findViewById(R.id.mListView);
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.circle_detail_tab_head, null);
        mListView.addHeaderView(header);
        mName = (TextView) header.findViewById(R.id.user_name);
        mContent = (TextView) header.findViewById(R.id.content);
        mLocation = (TextView) header.findViewById(R.id.location);
        readNum = (TextView) header.findViewById(R.id.readNum);
        mTime = (TextView) header.findViewById(R.id.update_time);
        mUserPic = (RoundImageView) header.findViewById(R.id.user_pic);
        mVideoItem = (ImageView) header.findViewById(R.id.video_item);
        mGridView = (NineGridView) header.findViewById(R.id.nineGrid);
        mGridView.setSingleImageRatio(1.7f);
        videoLayout = (RelativeLayout) header.findViewById(R.id.video_layout);
        mLikeNum = (TextView) header.findViewById(R.id.like_num);
        commentNum = (TextView) header.findViewById(R.id.comment_num);
        addLike = (TextView) header.findViewById(R.id.add_like);
        iconLocation = (ImageView) header.findViewById(R.id.icon_location);
        View clear_like = header.findViewById(R.id.clear_like);
        clear_like.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        back.setOnClickListener(this);
        addLike.setOnClickListener(this);
        mCommentSend.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mShare.setOnClickListener(this);
        // The like button's tag holds the string "true" or "false" for the like state; it starts
        // as "false" and initLikeState replaces it once the server answers.
        addLike.setTag("false");
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // The video box is half the screen width and four thirds of that tall; on a 1080 px wide
        // screen that is 540 by 720 px.
        int videoWidth = UtilsTools.getwidth(getContext()) / 2;
        LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(videoWidth, videoWidth * 4 / 3);
        videoLayout.setLayoutParams(mParam);
        // These requests run asynchronously; initHeadView right below fills the like and comment
        // counts from info at once, and the count queries replace those values when their answers
        // arrive.
        getCommentData(TYPE_INIT);
        querySupportNum();
        queryReadNum();
        queryCommentCount();
        initEditView();
        initHeadView();
        // Records this post in the user's viewing history under the kind "post".
        UserHistoryUtils.addLookHistory(info.getId(), info.getContext(), "post");
    }


    /**
     * Sends the post id as beCountId with a fixed token and, when the reply's code is 0, shows
     * data.num as the like count; errors leave the count that initHeadView set.
     */
    private void querySupportNum() {
        String url = Consts.querySupportNum();
        Map<String, String> params = new HashMap<>();
        params.put("beCountId", info.getId());
        params.put("token", "TOKEN");
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "-----" + data + "");
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    int num = jsonObject.getJSONObject("data").getInteger("num");
                    mLikeNum.setText(num + "");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {

            }
        });
    }


    /**
     * Also rerun after a comment is added successfully, so the header count follows new comments
     * without reloading the list.
     */
    private void queryCommentCount() {
        CommentApi.getCommentSize(info.getId(), "commentNum", new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String data) {
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    int num = jsonObject.getJSONObject("data").getInteger("num");
                    commentNum.setText(num + "");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {

            }
        });

    }

    /**
     * Reads the page-view count pv, stores it in ViewCountApi, formats it with
     * NumberFormatToString and shows it followed by the read label.
     */
    private void queryReadNum() {
        String url = Consts.queryPvUv();
        Map<String, String> params = new HashMap<>();
        params.put("beCountId", info.getId());
        params.put("token", "TOKEN");
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "-----" + data + "");
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    int pv = jsonObject.getJSONObject("data").getInteger("pv");
                    ViewCountApi.getInstance().setViewCount(pv);
                    String number = UtilsTools.NumberFormatToString(pv + "");
                    // The source line is only set here, so it appears only after the read count
                    // loads; with no source the icon is removed from the layout but the text keeps
                    // its space as INVISIBLE.
                    if (TextUtils.isEmpty(info.getSource())) {
                        iconLocation.setVisibility(View.GONE);
                        mLocation.setVisibility(View.INVISIBLE);
                    } else {
                        iconLocation.setVisibility(View.VISIBLE);
                        mLocation.setVisibility(View.VISIBLE);
                        mLocation.setText(info.getSource());
                    }
                    readNum.setText(number + " 阅读");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {

            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AndroidBug5497Workaround.assistActivity(getActivity());
    }

    /**
     * Fills the header from info and picks the media block: posts whose context type is "video"
     * get the thumbnail box, all other posts get the image grid, and the unused block is hidden.
     */
    private void initHeadView() {
        String videoUrl = info.getNewsUrl();
        mVideoItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The URL is read again at click time rather than captured from videoUrl above.
                String url = info.getNewsUrl();
                VideoFullScreenActivity.launch(view.getContext(), "", url);
            }
        });
        mUserPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the author's channel needs a non-empty avatar URL; the refresh flag in
                // ViewCountApi is cleared before the new fragment is pushed through
                // StartBrotherEvent.
                if (!TextUtils.isEmpty(info.getPublishHeadurl())) {
                    ViewCountApi.getInstance().setRefreshItem(false);
                    EventBus.getDefault().post(new StartBrotherEvent(
                            UserChannelFragment.newInstance(
                                    info.getPublishId(),
                                    info.getPublishName(),
                                    info.getPublishHeadurl()))
                    );
                }
            }
        });

        // getContextType must not be null here; a video post without a URL hides the video box and
        // still hides the grid.
        if (info.getContextType().equals("video")) {
            if (TextUtils.isEmpty(videoUrl)) {
                videoLayout.setVisibility(View.GONE);
            } else {
                videoLayout.setVisibility(View.VISIBLE);
                String path = info.getvThumbnail();
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.default_img).centerCrop();
                Glide.with(getContext()).load(path).apply(options).into(mVideoItem);
            }
            mGridView.setVisibility(View.GONE);
        } else {
            // Each picture URL gets a small suffix for the grid thumbnail and a large one for the
            // preview; the loop's local info shadows the field only inside the loop.
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            ArrayList<String> mPiclist = info.getmPicList();
            if (mPiclist != null && mPiclist.size() > 0) {
                for (int i = 0; i < mPiclist.size(); i++) {
                    ImageInfo info = new ImageInfo();
                    info.setThumbnailUrl(mPiclist.get(i) + Consts.IMAGETYPE_SMALL);
                    info.setBigImageUrl(mPiclist.get(i) + Consts.IMAGETYPE_SUPERBIG);
                    imageInfo.add(info);
                }
                mGridView.setVisibility(View.VISIBLE);
                mGridView.setAdapter(new NineGridViewClickAdapter(getContext(), imageInfo));
                mGridView.forceLayout();
            } else {
                mGridView.setVisibility(View.GONE);
            }
            videoLayout.setVisibility(View.GONE);
        }

        String path = info.getPublishHeadurl();
        RequestOptions options = new RequestOptions();
        // Loads the avatar at 100 px with a default head image shown until it arrives.
        options.placeholder(R.drawable.febase_user_head).override(100);
        Glide.with(getContext()).load(path).apply(options).into(mUserPic);
        mContent.setText(info.getContext());
        mName.setText(info.getPublishName());
        mTime.setText(info.getDate());
        mLikeNum.setText(info.getHotNum());
        commentNum.setText(info.getCommentNum());

    }

    /**
     * A focus listener sends users who are not logged in to the login page. The editor action
     * listener lets the keyboard's search action or an Enter key send the text as a comment.
     */
    private void initEditView() {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && TextUtils.isEmpty(Preferences.getUserId())) {
                    EventBus.getDefault().post(new StartBrotherEvent(LoginFragment.newInstance()));
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean action = false;
                final String searchStr = editText.getText().toString().trim();
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Sends only non-empty text, and for a hardware key only on key-up, so one
                    // Enter press sends once; returning true for both key-down and key-up keeps
                    // the editor from handling either. This path relies on the focus check for
                    // login and on the success callback to clear the box.
                    if (!TextUtils.isEmpty(searchStr) && (event == null || event.getAction() == KeyEvent.ACTION_UP)) {
                        addCommentData(searchStr, repleyPosition);
                        KeyboardUtils.hideKeyboard(editText);
                    }
                    action = true;
                }
                return action;
            }
        });
    }

    /**
     * 添加评论
     **/
    private void addCommentData(String searchStr, int position) {
        String pid = "";
        String pType = "";
        String beId = "";
        String beName = "";
        String beAlias = "";
        if (commentType.equals(NEWCOMMENT)) {
            pid = info.getId();
            pType = FansCommentUtil.TYPE_NEWS;
            beId = info.getId();
            beName = info.getTitle();
            if (TextUtils.isEmpty(beName)) {
                beName = info.getPublishName();
            }
            beAlias = info.getPublishId();
        } else {
            // position must be a valid index into mNewsList, which holds only while the list is
            // unchanged since the reply click.
            CommentDetail detail = mNewsList.get(position);
            pid = detail.getCommentId();
            pType = FansCommentUtil.TYPE_COMMENT;
            beId = detail.getDoCommentId();
            beName = detail.getDoCommentName();
            beAlias = detail.getDoCommentId();
        }
        //ugc评论
        FansCommentUtil.addCommentData(searchStr, cType, info.getId(), FansCommentUtil.TYPE_UGC, pid, pType, beId, beName, beAlias,
                new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        UMengMobclickAgent.onDefineEvent(getContext(), UMengMobclickAgent.COMMENT);
                        try {
                            // The reply's message is compared to two fixed texts, one for a muted
                            // user and one for success, to pick the toast; any other message shows
                            // no toast but still clears the box and refreshes the count.
                            org.json.JSONObject json = new org.json.JSONObject(response.get().toString());
                            if (json.getString("message").equals("用户被禁言")) {
                                ToastUtils.ShowCenterToast(getContext(), getString(R.string.add_error_toast));
                            } else if (json.getString("message").equals("处理成功")) {
                                ToastUtils.ShowCenterToast(getContext(), getString(R.string.add_finish_toast));
                            }
                            // If the body is not JSON with a message field, the exception is
                            // caught and these steps are skipped, leaving the box as it was.
                            editText.setEnabled(true);
                            editText.setText("");
                            queryCommentCount();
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
     * Shows mNewsList: a new adapter on the first load or on INIT, otherwise a notify on the
     * current one. Returns early when the fragment has no context, since the request callbacks can
     * arrive after it is detached.
     */
    private void initListView(int loadType) {
        if (getContext() == null) {
            return;
        }
        if (mAdapter == null || loadType == TYPE_INIT) {
            mAdapter = new CommentDetailAdapter(getContext(), mNewsList, true);
            mListView.setAdapter(mAdapter);
            mAdapter.setOnReplayClickListener(this);
        } else {
            mAdapter.notifyDataSetChanged();
            // Once the list has been scrolled past its fourth row, it moves one row past the last
            // visible one so newly added rows come into view; with rows 5 to 9 visible it scrolls
            // to 10.
            int lastPosition = mListView.getLastVisiblePosition();
            int pp = mListView.getFirstVisiblePosition();
            if (pp > 3) {
                mListView.smoothScrollToPosition(lastPosition + 1);
            }
        }
    }


    /**
     * Fetches page currentPage of comments for the post and merges it into mNewsList according to
     * the load type, then ends the matching pull-to-refresh spinner and redraws the list.
     */
    private void getCommentData(final int lodeType) {
        //ugc获取评论
        FansCommentUtil.getCommentData(FansCommentUtil.TYPE_SUPPER, info.getId(), currentPage,
                new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        Log.e(TAG, "评论列表 " + response.get().toString());
                        ArrayList<CommentDetail> mTempList = FansCommentUtil.getComments(response.get().toString());
                        if (lodeType == TYPE_LOADMORE) {
                            mNewsList.addAll(mTempList);
                            // An empty load-more page sets the no-more-data notice; currentPage
                            // still keeps the raised value.
                            if (mTempList.size() == 0) {
                                mPullToRefreshView.setLastUpdateNotice("已无更多数据");
                                mPullToRefreshView.onFooterRefreshComplete();
                            } else {
                                mPullToRefreshView.onFooterRefreshComplete();
                            }
                        } else {
                            // A refresh or first load replaces the list only when the new page has
                            // rows, so an empty answer keeps the comments already shown.
                            if (mTempList.size() != 0) {
                                mNewsList.clear();
                            }
                            mNewsList.addAll(mTempList);
                            mPullToRefreshView.onHeaderRefreshComplete();
                        }
                        initListView(lodeType);
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                        if (lodeType == TYPE_LOADMORE) {
                            // Undoes the increment made in onFooterRefresh so the next pull asks
                            // for the same page again.
                            currentPage--;
                            mPullToRefreshView.onFooterRefreshComplete();
                        } else {
                            mPullToRefreshView.onHeaderRefreshComplete();
                        }
                    }
                });
    }

    /**
     * Starts two independent checks, collect status and like status, and updates the save icon,
     * isSave and the like button from their answers; both answers are parsed with
     * FansFocusUtil.checkFocusResult.
     */
    private void initLikeState() {
        FansFocusUtil.checkFocus(info.getId(), new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e(TAG, "" + response.get().toString());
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
        //检查是否已经点赞过
        FansLikeUtil.checkLike(info.getId(), new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e(TAG, "" + response.get().toString());
                // Only the liked case changes the color; the not-liked case just sets the tag and
                // keeps the layout's color.
                if (FansFocusUtil.checkFocusResult(response.get().toString())) {
                    addLike.setTextColor(addLike.getResources().getColor(R.color.red));
                    addLike.setTag("true");
                } else {
                    addLike.setTag("false");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            }
        });
    }

    /**
     * Dispatches clicks by view id, covering the toolbar buttons, the header like buttons, and the
     * reply buttons of comment rows.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                KeyboardUtils.hideKeyboard(editText);
                pop();
                break;
            case R.id.add_like:
                // The button is disabled for two seconds before the login check, so even a
                // redirect to login blocks repeat taps; the tag is read before any request changes
                // it.
                EnableTabViewAfter2S(v);
                String status = addLike.getTag().toString();
                if (TextUtils.isEmpty(Preferences.getUserId())) {
                    EventBus.getDefault().post(new StartBrotherEvent(LoginFragment.newInstance()));
                    break;
                }
                // A liked post is unliked; only a success answer turns the button back to the
                // light color, flips the tag and sends -1 to the like counter.
                if (!TextUtils.isEmpty(status) && status.equals("true")) {
                    FansLikeUtil.cancelLike(info.getId(), new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            if (FansFocusUtil.focusActionResult(response.get().toString())) {
                                addLike.setTextColor(getResources().getColor(R.color.user_content_light));
                                addLike.setTag("false");
                                try {
                                    addSupport("-1", info.getId());
                                } catch (Exception e) {
                                }
                            }
                        }

                        @Override
                        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                        }
                    });
                } else {
                    //点赞
                    FansLikeUtil.addLike(info.getId(),
                            info.getContext(),
                            FansLikeUtil.TYPE_NEWS,
                            info.getPublishId(),
                            new HttpListener<String>() {
                                @Override
                                public void onSucceed(int what, Response<String> response) {
                                    // A successful like shows a toast, turns the button red, sets
                                    // the tag and sends +1 to the like counter; failed answers
                                    // change nothing.
                                    if (FansLikeUtil.focusActionResult(response.get().toString())) {
                                        ToastUtils.ShowCenterToast(getContext(), "操作成功");
                                        addLike.setTextColor(getResources().getColor(R.color.red));
                                        addLike.setTag("true");
                                        try {
                                            addSupport("1", info.getId());
                                        } catch (Exception e) {
                                        }
                                    }
                                }

                                @Override
                                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                                }
                            });
                }
                break;
            // Only shows a toast; no request is made.
            case R.id.clear_like:
                ToastUtils.ShowCenterToast(getContext(), "减少类似推荐");
                break;
            // Needs non-empty trimmed text and a logged-in user; the box is cleared right after
            // the request starts instead of waiting for the answer.
            case R.id.comment_send:
                String searchStr = editText.getText().toString().trim();
                if (searchStr == null || "".equals(searchStr)) {
                    Toast.makeText(getActivity(), "请输入评论内容", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(Preferences.getUserId())) {
                        EventBus.getDefault().post(new StartBrotherEvent(LoginFragment.newInstance()));
                        break;
                    }
                    KeyboardUtils.hideKeyboard(editText);
                    addCommentData(searchStr, repleyPosition);
                    editText.setText("");
                    UMengMobclickAgent.onDefineEvent(getContext(), UMengMobclickAgent.COMMENT);
                }
                break;
            // Collect and uncollect need a login; each callback sets the icon and isSave from the
            // server's answer, so a failed request leaves them at the state before the click.
            case R.id.save_pic:
                if (TextUtils.isEmpty(Preferences.getUserId())) {
                    EventBus.getDefault().post(new StartBrotherEvent(LoginFragment.newInstance()));
                    break;
                }
                if (isSave) {
                    //取消收藏
                    FansFocusUtil.cancelFocus(info.getId(), new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            if (FansFocusUtil.focusActionResult(response.get().toString())) {
                                mSave.setImageResource(R.drawable.icon_save);
                                isSave = false;
                            } else {
                                mSave.setImageResource(R.drawable.icon_collection_s);
                                isSave = true;
                            }
                        }

                        @Override
                        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                        }
                    });
                } else {
                    //添加收藏
                    org.json.JSONObject json = new org.json.JSONObject();
                    try {
                        json.put("url", info.getId());
                        json.put("type", CollFragment.UGCTYPE);
                        FansFocusUtil.addFocus(info.getId(), info.getContext(), FansFocusUtil.TYPE_NEWS, json, new HttpListener<String>() {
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
                    } catch (Exception e) {
                    }
                    // The collect event is logged when the request is sent, not when it succeeds.
                    UMengMobclickAgent.onDefineEvent(getContext(), UMengMobclickAgent.SAVE);
                }
                break;
            case R.id.share_pic:
                // The popup is kept so the share listener below can dismiss it when a platform is
                // picked.
                popWindow = new SharePopWindow().show(getActivity(), rootview, listener);
                break;
            case R.id.replay:
                // The row's tag is expected to be its index into mNewsList. Replying to one's own
                // comment is refused by comparing the logged-in user id with the comment author's
                // id.
                repleyPosition = (int) v.getTag();
                CommentDetail commentDetail = mNewsList.get(repleyPosition);
                if (commentDetail != null && Preferences.getUserId().equals(commentDetail.getDoCommentId())) {
                    ToastUtils.show("不能回复自己～");
                    break;
                }
                // Switches to reply mode and puts the target author's name in the hint; the
                // keyboard opening then swaps in the send button through onLayoutChange.
                commentType = REPLAYCOMMENT;
                KeyboardUtils.showKeyboard(editText);
                editText.setHint("回复" + mNewsList.get(repleyPosition).getDoCommentName());
                break;
            default:
                break;
        }
    }

    /**
     * Sends a like-count change for the post and shows the returned data.num. A negative total is
     * answered by sending a corrective change and repeating until the total is not negative.
     */
    private void addSupport(String count, String id) {
        FansLikeUtil.addSupport(count, id, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e("yzp", "---" + response.get().toString());
                int num = JSON.parseObject(response.get().toString()).getJSONObject("data").getInteger("num");
                // After a change of "-1", a total of -3 resends "3"; after any other change, a
                // total of -2 resends "3" and a total of -1 resends "2".
                if (num < 0) {
                    if ("-1".equals(count)) {
                        addSupport(Math.abs(num) + "", id);
                    } else {
                        addSupport((Math.abs(num) + 1) + "", id);
                    }
                } else {
                    // The new total is also stored in ViewCountApi, with its update flag set, so
                    // other screens can read it.
                    mLikeNum.setText(num + "");
                    ViewCountApi.getInstance().setUpdateLikeNum(true);
                    ViewCountApi.getInstance().setLikeNum(num);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            }
        });
    }

    /**
     * Hides the keyboard whenever this fragment stops being the visible one, such as when another
     * fragment is pushed over it.
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        KeyboardUtils.hideKeyboard(this);
    }

    /**
     * Disables the view for 2000 ms so taps in that window are ignored; the Handler posts to the
     * looper of the calling thread, here the UI thread.
     */
    private void EnableTabViewAfter2S(View view) {
        final View v = view;
        view.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 2 * 1000);
    }

    /**
     * Maps the popup position to a platform: 0 is WEIXIN, 1 WEIXIN_CIRCLE, 2 QQ, and any other
     * position SINA. It then shares the post's text as both title and description, with a
     * share-page link that carries the post id.
     */
    OnItemClickListener listener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position, View v, RecyclerView.ViewHolder holder) {
            popWindow.dismiss();
            SHARE_MEDIA platform = SHARE_MEDIA.SINA;
            if (position == 0) {
                platform = SHARE_MEDIA.WEIXIN;
            } else if (position == 1) {
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
            } else if (position == 2) {
                platform = SHARE_MEDIA.QQ;
            }
            UMengShareUtil util = new UMengShareUtil();
            UMengShareUtil.ShareBean mInfo = util.new ShareBean();
            mInfo.setDescription(info.getContext());
            mInfo.setTitle(info.getContext());
            mInfo.setPlatform(platform);
            mInfo.setUrl(OnAirConsts.H5_HOST + "/pages/ugcShare/share.html" +
                    OnAirConsts.faBuAppCode()+ "&docid=" + info.getId()+"&isNew=yes");
            // The thumbnail is the video thumbnail for video posts, otherwise the first picture
            // with the small suffix, and picUrl only when there are no pictures.
            if (info.getContextType().equals("video")) {
                mInfo.setThumbnail(info.getvThumbnail() + Consts.IMAGETYPE_SMALL);
            } else {
                if (info.getmPicList() != null && info.getmPicList().size() > 0) {
                    mInfo.setThumbnail(info.getmPicList().get(0) + Consts.IMAGETYPE_SMALL);
                } else {
                    mInfo.setThumbnail(info.getPicUrl());
                }
            }
            new UMengShareUtil().share(getActivity(), mInfo);
        }
    };

    @Override
    public void onDestroyView() {
        // Ends the page-time record that onCreateView started.
        UMengMobclickAgent.onPageEnd(UMengMobclickAgent.UGCPAGE);
        super.onDestroyView();
    }

    /**
     * Row taps do nothing; replies go through each row's reply button instead.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page is raised before the request; getCommentData lowers it again if the request
        // fails.
        currentPage++;
        getCommentData(TYPE_LOADMORE);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Restarts paging from page 1; the loaded comments are replaced only if that page comes
        // back non-empty.
        currentPage = 1;
        getCommentData(TYPE_REFRESH);
    }

    /**
     * Treats a change in the root view's bottom edge larger than a third of the screen height as
     * the keyboard opening or closing. Zero values, as on the first layout, are ignored. With a
     * height of 1920 the threshold is 640, so a bottom moving from 1920 to 1100 counts as opening.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > (height / 3)) {
            mCommentSend.setVisibility(View.VISIBLE);
            mSave.setVisibility(View.GONE);
            mShare.setVisibility(View.GONE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > (height / 3)) {
            mCommentSend.setVisibility(View.GONE);
            mSave.setVisibility(View.VISIBLE);
            mShare.setVisibility(View.VISIBLE);
            commentType = NEWCOMMENT;
            editText.setHint("写评论...");
        }

    }
}
