/*
 * Shows one user's channel: a profile header with avatar, name, follow and fan counts and follow
 * and message buttons, above a paged list of that user's posts with pull-to-refresh and load-more.
 * newInstance stores the user's id, name and thumbnail as arguments, and onCreateView reads them
 * before it builds the views and starts the first page request. Every page result arrives in the
 * single onServiceDataListener, which uses lodeType to decide between replacing and appending
 * mNewsList before initListView binds it. The follow state lives only in the focus button's label,
 * and the counts are fetched again after each follow change. The ViewCountApi singleton carries
 * the clicked item's position from onItemClick to onSupportVisible, which patches that row's view
 * and like counts when the fragment is shown again.
 */
package com.evterio.chunAn.ui.fragment.fourth;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.utils.AndroidBug5497Workaround;
import com.evterio.chunAn.Consts;
import com.evterio.chunAn.R;
import com.evterio.chunAn.entity.NewsInfo;
import com.evterio.chunAn.event.StartBrotherEvent;
import com.evterio.chunAn.network.HttpListener;
import com.evterio.chunAn.network.NetworkService;
import com.evterio.chunAn.ui.fragment.adapter.HomeCircleAdapter;
import com.evterio.chunAn.ui.fragment.userInfo.LoginFragment;
import com.evterio.chunAn.ui.view.CustomiosDialog;
import com.evterio.chunAn.ui.view.PullToRefreshView;
import com.evterio.chunAn.ui.view.RoundImageView;
import com.evterio.usercenter.widget.timeselector.Utils.TextUtil;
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
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click, item-click, pull-to-refresh and layout-change listener for its own views, so
 * one onClick switch routes by view id.
 */
public class UserChannelFragment extends SupportFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnLayoutChangeListener {
    private View back;
    private TextView mTitle;
    private LinearLayout mTopLayout, mMessageLayout;
    private EditText editText;
    private TextView mFocus,mMessage;
    private TextView name, userFollowNum;
    private RoundImageView headpic;
    private PullToRefreshView mPullToRefreshView;
    private ListView mListView;
    private RelativeLayout noDataLayout;
    /**
     * Bundle keys written by newInstance and read back in onCreateView.
     */
    private static String USERID = "USERID";
    private static String USERNAME = "USERNAME";
    private static String USERTHUMBNAIL = "USERTHUMBNAIL";
    private String userId, userName, userThumbnail,TAG="UserChannelFragment";
    private HomeCircleAdapter mAdapter;
    private ArrayList<NewsInfo> mNewsList = new ArrayList<>();
    /**
     * currentPage is 1-based. It goes up before a load-more request, back down if that request
     * fails, and is reset to 1 on refresh. lodeType remembers which kind of request is in flight
     * so the shared result listener knows whether to append or replace.
     */
    private int currentPage = 1, pageSize = 10, lodeType;
    /**
     * Request kinds: INIT forces a new adapter, REFRESH replaces the list contents, LOADMORE
     * appends to them.
     */
    private int TYPE_INIT = 0, TYPE_REFRESH = 1, TYPE_LOADMORE = 2;
    /**
     * Used only to delay finishing the header refresh animation when a page comes back empty.
     */
    private Handler mHandler = new Handler();
    private UgcFragmentApi ugcFragmentApi;
    /**
     * Use this factory instead of the constructor, because onCreateView reads all three values
     * from the arguments it sets.
     */
    public static UserChannelFragment newInstance(String userId,String userName,String thumbnail) {
        Bundle args = new Bundle();
        args.putString(USERID,userId);
        args.putString(USERNAME,userName);
        args.putString(USERTHUMBNAIL,thumbnail);
        UserChannelFragment fragment = new UserChannelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Everything here must run in order. The arguments and ugcFragmentApi with its listener are
     * set up first because initView already requests the first page, and initView must run before
     * the self check because that check touches mMessage and mFocus, which initView finds in the
     * header.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_channel, container, false);
        userId = getArguments().getString(USERID);
        userName = getArguments().getString(USERNAME);
        userThumbnail = getArguments().getString(USERTHUMBNAIL);
        // One API object serves every page request, and its listener is attached before any
        // request is made.
        ugcFragmentApi = new UgcFragmentApi("");
        ugcFragmentApi.setListener(onServiceDataListener);
        initView(view);
        initEditView();
        getFansFollowInfo();
        // When viewing your own channel, the message button is hidden and the follow button is
        // locked to the followed label (已关注). Any other user gets their real follow state from the
        // server.
        if(!TextUtil.isEmpty(userId)&&userId.equals(Preferences.getUserId())){
            mMessage.setVisibility(View.INVISIBLE);
            mFocus.setEnabled(false);
            mFocus.setText("已关注" );
        }else {
            initCheckState();
        }
        // Screen height in pixels, the reference for detecting the soft keyboard in
        // onLayoutChange.
        height = getActivity().getWindow().getWindowManager().getDefaultDisplay().getHeight();
        view.addOnLayoutChangeListener(this);
        return view;
    }

    /**
     * Runs when the fragment becomes visible again, for example after returning from the detail
     * screen opened by onItemClick.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The flag is cleared first, so the same update is applied only once.
        boolean refreshItem = ViewCountApi.getInstance().isRefreshItem();
        if (refreshItem) {
            ViewCountApi.getInstance().setRefreshItem(false);
            ArrayList<NewsInfo> newsInfos = mAdapter.getmMessageList();
            // getItemPosition was stored as the list position minus the header, so it indexes the
            // adapter's message list directly.
            NewsInfo newsInfo = newsInfos.get(ViewCountApi.getInstance().getItemPosition());
            newsInfo.setLookNum("" +ViewCountApi.getInstance().getViewCount());
            // The like count is copied only when the detail screen marked it as changed. The view
            // count is copied on every return.
            if(ViewCountApi.getInstance().isUpdateLikeNum()){
                ViewCountApi.getInstance().setUpdateLikeNum(false);
                newsInfo.setHotNum("" + ViewCountApi.getInstance().getLikeNum());
            }
            newsInfos.set(ViewCountApi.getInstance().getItemPosition(), newsInfo);
            mAdapter.setmMessageList(newsInfos);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Hides the keyboard whenever another fragment covers this one, so it does not stay open
        // over the next screen.
        KeyboardUtils.hideKeyboard(this);
    }

    /**
     * Finds the views, builds the list header, wires listeners, starts the first page load and
     * fills in the name and avatar.
     */
    private void initView(View view) {
        back = view.findViewById(R.id.back);
        mTitle = view.findViewById(R.id.title);
        mTopLayout = view.findViewById(R.id.title_layout);
        mMessageLayout = view.findViewById(R.id.message_layout);
        editText = view.findViewById(R.id.editview);
        mListView = (ListView) view.findViewById(R.id.mListView);
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
        noDataLayout = view.findViewById(R.id.nodata_layout);
        // The profile block is inflated separately and added as a list header, so it scrolls with
        // the posts and shifts every list position by one.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.user_channel_tab_head, null);
        mMessage = header.findViewById(R.id.message);
        name = header.findViewById(R.id.name);
        userFollowNum = header.findViewById(R.id.follow_num);
        mFocus = header.findViewById(R.id.focus);
        headpic = header.findViewById(R.id.headpic);
        mListView.addHeaderView(header);
        // The send button is in the message bar, not in the header.
        view.findViewById(R.id.send).setOnClickListener(this);
        mFocus.setOnClickListener(this);
        mMessage.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        // Works out how far the list has scrolled in pixels, and makes the title bar opaque with a
        // visible title once that passes 350 px. Near the top the bar stays transparent with no
        // title.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Maps each list position that has been the first visible row to its last seen height
            // and top offset.
            private SparseArray recordSp = new SparseArray(0);
            private int mCurrentfirstVisibleItem = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // Records the height and top of the current first row, then recomputes the scroll
            // offset. Any exception is swallowed so a scroll event can never crash the fragment.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mCurrentfirstVisibleItem = firstVisibleItem;
                View firstView = view.getChildAt(0);
                try {
                    if (firstView != null) {
                        ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
                        if (null == itemRecord) {
                            itemRecord = new ItemRecod();
                        }
                        itemRecord.height = firstView.getHeight();
                        itemRecord.top = firstView.getTop();
                        recordSp.append(firstVisibleItem, itemRecord);
                        if(getScrollY()>350){
                            mTopLayout.setBackgroundColor(getResources().getColor(R.color.maincolor));
                            mTitle.setVisibility(View.VISIBLE);
                        }else {
                            mTopLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                            mTitle.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception ex) {
                }
            }
            // Adds up the recorded heights of all rows above the first visible one, then subtracts
            // its top. Example: header height 500 recorded, first visible row 1 with top -100,
            // gives 500 - (-100) = 600, which is above 350, so the bar turns opaque.
            private int getScrollY() {
                int height = 0;
                for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                    ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
                    height += itemRecod.height;
                }
                // A row with no record yet counts as top 0.
                ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
                if (null == itemRecod) {
                    itemRecod = new ItemRecod();
                }
                return height - itemRecod.top;
            }

            class ItemRecod {
                int height = 0;
                int top = 0;
            }
        });
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        noDataLayout.setOnClickListener(this);
        back.setOnClickListener(this);
        // The first page request starts here, after both refresh listeners are attached.
        getUgcInfoList(TYPE_INIT);
        name.setText(userName);
        // The avatar is capped at 200 px, cropped to a circle and centered, with the default head
        // image shown until it loads.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.febase_user_head).override(200)
                .transform(new GlideCircleTransform(getContext())).centerCrop();
        Glide.with(getContext()).load(userThumbnail).apply(options).into(headpic);
    }

    /**
     * The keyboard workaround needs the host activity, so it runs once the activity is created.
     * onLayoutChange detects the keyboard from changes in this view's bottom edge.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AndroidBug5497Workaround.assistActivity(getActivity());
    }

    /**
     * Lets the keyboard's search or Enter action send the message text, like the send button does.
     */
    private void initEditView() {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                String searchStr = editText.getText().toString().trim();
                // Reacts to the IME search action or to any Enter key event. Returning true for
                // these stops any further handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // When a key event is present, only its key-up sends, so one Enter press does
                    // not send twice. Blank text is consumed without sending.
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
     * Posts the text as a comment aimed at this user through FansCommentUtil.
     */
    private void addCommentData(String searchStr) {
        FansCommentUtil.addSingleCommentData(searchStr, FansCommentUtil.TYPE_PEOPLE, userId, FansCommentUtil.TYPE_PEOPLE,userId, FansCommentUtil.TYPE_PEOPLE, userId,userName,userId,"fans", new HttpListener<String>() {
            // On success the field is cleared, the message bar and keyboard are hidden, and a
            // toast reports that sending worked.
            @Override
            public void onSucceed(int what, Response<String> response) {
                UMengMobclickAgent.onDefineEvent(getContext(),UMengMobclickAgent.COMMENT);
                editText.setText("");
                Log.e(TAG, "" + response.get().toString());
                mMessageLayout.setVisibility(View.GONE);
                KeyboardUtils.hideKeyboard(editText);
                ToastUtils.show("发送成功");
            }

            // On failure nothing changes, so the typed text stays in the field for another try.
            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            }
        });
    }

    /**
     * Fetches this user's follow and fan counts and writes them into the header. It runs on
     * creation and again after every follow or unfollow.
     */
    private void getFansFollowInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", Consts.ASSTOKEN);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            // The user is looked up by fansId, next to the access token and a millisecond
            // timestamp.
            jsonObject.put("fansId", userId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = jsonObject.toString();
        NetworkService service = new NetworkService();
        // Because of this cache mode, a cached response is used when the network request fails.
        service.setRequestBodyForJson(0, param, Consts.queryFollowNums(),
                CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        try {
                            Log.e(TAG, "" + response.get().toString());
                            // The counts are nested: the body's data field is itself a JSON string
                            // holding followNum and befollowNum.
                            JSONObject jsonObject = new JSONObject(response.get().toString());
                            JSONObject json = new JSONObject(jsonObject.getString("data"));
                            String followNum = json.getString("followNum");
                            Log.e("关注数followNum",followNum);
                            String befollowNum = json.getString("befollowNum");
                            // Any negative count is shown as 0. For example "-1" becomes "0".
                            if (befollowNum.startsWith("-")) {
                                befollowNum = "0";
                            }
                            if (followNum.startsWith("-")) {
                                followNum = "0";
                            }
                            // If parsing fails, the exception is swallowed and the header keeps
                            // its previous text.
                            userFollowNum.setText("关注 " + followNum + "  |  粉丝 " + befollowNum);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                    }
                });
    }

    /**
     * Stores the request kind before asking for the page, because the asynchronous result reads
     * lodeType to decide how to merge.
     */
    private void getUgcInfoList(int lodeType) {
        this.lodeType = lodeType;
        ugcFragmentApi.queryMyUgc(currentPage, userId);
    }

    /**
     * Receives every page result. Load-more appends or reports that no more data exists. Init and
     * refresh replace the list. In each successful case the list is then rebound through
     * initListView.
     */
    private UgcFragmentApi.onServiceDataListener onServiceDataListener = new UgcFragmentApi.onServiceDataListener() {
        @Override
        public void onSuccess(int pageNo, List<NewsInfo> dataList) {
            List<NewsInfo> mTempList = dataList;
            // lodeType is read here, when the result arrives, so a newer request started in
            // between decides how this result is merged.
            if (lodeType == TYPE_LOADMORE) {
                if (mTempList == null || mTempList.size() == 0) {
                    // An empty load-more shows the no-more-data notice (已无更多数据), finishes the
                    // footer at once and resets the header notice 3 seconds later.
                    mPullToRefreshView.setLastUpdateNotice("已无更多数据");
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            mPullToRefreshView.onHeaderRefreshFinish();
                        }
                    }, 3000);
                    mPullToRefreshView.onFooterRefreshComplete();
                } else {
                    mNewsList.addAll(mTempList);
                    mPullToRefreshView.onFooterRefreshComplete();
                }
            } else {
                // An empty init or refresh keeps the current items and only finishes the header
                // after 3 seconds.
                if (mTempList == null || mTempList.size() == 0) {
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            mPullToRefreshView.onHeaderRefreshFinish();
                        }
                    }, 3000);
                } else {
                    // A non-empty init or refresh replaces the whole list, so page 1 never adds to
                    // old items.
                    mNewsList.clear();
                    mNewsList.addAll(mTempList);
                    mPullToRefreshView.onHeaderRefreshComplete();
                }
            }
            // Runs for empty and non-empty results alike, so the adapter is still created when the
            // first page is empty.
            initListView(lodeType);
        }

        // A failed load-more moves the page number back, so the next pull asks for the same page
        // again.
        @Override
        public void onFailed(int pageNo, String errMessage) {
            if (lodeType == TYPE_LOADMORE) {
                currentPage--;
                mPullToRefreshView.onFooterRefreshComplete();
            } else {
                mPullToRefreshView.onHeaderRefreshComplete();
            }
            // With nothing loaded, the no-data view is shown, and tapping it retries. With items
            // already shown, only a load-failed toast (加载失败) appears.
            if (mNewsList.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(_mActivity, "加载失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Asks the server to withdraw one post by its id, then removes the row at the given list
     * index.
     */
    private void deleteUgcInfo(String id, int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", Consts.ASSTOKEN);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("docid", id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = jsonObject.toString();
        NetworkService service = new NetworkService();
        service.setRequestBodyForJson(0, param, Consts.recallContent(),
                CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        Log.e(TAG, "删除数据" + response.get().toString());
                        try {
                            // The index was captured when the dialog was confirmed. If the list
                            // has changed size since then, the removal may throw, and that
                            // exception is swallowed.
                            mNewsList.remove(position);
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                    }
                });
    }

    /**
     * Sets the follow button's label from the server's current follow state. onClick later reads
     * this label to pick follow or unfollow.
     */
    private void initCheckState() {
        FansFocusUtil.checkFocus(userId, new HttpListener<String>() {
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
     * Binds mNewsList to the list. A new adapter is built on first load or when none exists;
     * otherwise the existing adapter is just refreshed.
     */
    private void initListView(int loadType) {
        // If the fragment is no longer attached it has no context, and nothing is bound.
        if (getContext() == null) {
        } else {
            // An empty list still gets an adapter, built without the owner's delete controls.
            if (mNewsList.size() == 0) {
                noDataLayout.setVisibility(View.GONE);
                mAdapter = new HomeCircleAdapter(getContext(), mNewsList, false);
                mListView.setAdapter(mAdapter);
            } else {
                noDataLayout.setVisibility(View.GONE);
                if (mAdapter == null || loadType == TYPE_INIT) {
                    // Delete controls appear only on your own channel. Their clicks come back to
                    // this fragment's onClick under the shut_down id.
                    boolean isSelf=userId.equals(Preferences.getUserId());
                    mAdapter = new HomeCircleAdapter(getContext(), mNewsList, isSelf);
                    mListView.setAdapter(mAdapter);
                    if(isSelf){
                        mAdapter.setOnClickListener(this);
                    }
                } else {
                    mAdapter.notifyDataSetChanged();
                    // After load-more, if the user has scrolled past the fourth row, the list
                    // scrolls one row past the last visible one so the newly added posts come into
                    // view.
                    int lastPosition = mListView.getLastVisiblePosition();
                    if (mListView.getFirstVisiblePosition() > 3) {
                        mListView.smoothScrollToPosition(lastPosition + 1);
                    }
                }
            }
        }
    }

    /**
     * Handles every click wired in this fragment and, on your own channel, the adapter's delete
     * buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                pop();
                KeyboardUtils.hideKeyboard(editText);
                // The back view is disabled for 2 seconds so repeated taps do not pop more than
                // once.
                EnableTabViewAfter2S(v);
                break;
            // Opens the message bar and the keyboard. The same bar is also shown by onLayoutChange
            // whenever the keyboard rises.
            case R.id.message:
                mMessageLayout.setVisibility(View.VISIBLE);
                KeyboardUtils.showKeyboard(editText);
                break;
            case R.id.shut_down:
                // The delete button's tag holds the row index into mNewsList, which has no header
                // offset, unlike onItemClick positions.
                final int position= (int) v.getTag();
                CustomiosDialog.Builder ibuilder = new CustomiosDialog.Builder(getActivity());
                ibuilder.setTitle("提示");
                ibuilder.setMessage("确定删除吗?");
                ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion happens only after the user confirms in the dialog.
                        deleteUgcInfo(mNewsList.get(position).getId(), position);
                        dialog.dismiss();
                    }
                });

                ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                CustomiosDialog dialog = ibuilder.create();
                dialog.show(getActivity());
                break;
            // Tapping the no-data view retries from page 1 as a refresh.
            case R.id.nodata_layout:
                currentPage = 1;
                getUgcInfoList(TYPE_REFRESH);
                break;
            case R.id.focus:
                // A user who is not logged in is sent to the login screen through an EventBus
                // StartBrotherEvent, and no request is made.
                if(TextUtils.isEmpty(Preferences.getUserId())){
                    EventBus.getDefault().post(new StartBrotherEvent(LoginFragment.newInstance()));
                }else {
                    // The button stays disabled until the follow or unfollow response arrives,
                    // whether it succeeds or fails, so taps cannot start overlapping requests.
                    v.setEnabled(false);
                    // The label text is the only follow state. The follow label (加关注) triggers a
                    // follow and any other label triggers an unfollow, so labels must stay exactly
                    // these two strings.
                    if (mFocus.getText().toString().equals("加关注")) {
                        try {
                            org.json.JSONObject j = new org.json.JSONObject();
                            // The follow request carries both avatars and the current user's
                            // nickname as extra data.
                            j.put("thumbnail",userThumbnail);
                            j.put("fansthumbnail",Preferences.getHeadpic());
                            j.put("followedName",Preferences.getNickName());
                            FansFocusUtil.addFocus(userId, userName, FansFocusUtil.TYPE_PEOPLE, j,new HttpListener<String>() {
                                @Override
                                public void onSucceed(int what, Response<String> response) {
                                    v.setEnabled(true);
                                    Log.e(TAG, "" + response.get().toString());
                                    if (FansFocusUtil.focusActionResult(response.get().toString())) {
                                        mFocus.setText("已关注");
                                    } else {
                                        mFocus.setText("加关注");
                                    }
                                    // Counts are fetched again after each success, since following
                                    // changes the fan count.
                                    getFansFollowInfo();
                                }

                                @Override
                                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                                    v.setEnabled(true);

                                }
                            });
                        } catch (Exception e) {
                        }
                    } else {
                        // Unfollow. The label flips to the follow label (加关注) only if the server
                        // reports success.
                        FansFocusUtil.cancelUserFocus(userId, "fans", new HttpListener<String>() {
                            @Override
                            public void onSucceed(int what, Response<String> response) {
                                v.setEnabled(true);
                                if (FansFocusUtil.focusActionResult(response.get().toString())) {
                                    mFocus.setText("加关注");
                                } else {
                                    mFocus.setText("已关注");
                                }
                                getFansFollowInfo();
                            }
                            @Override
                            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                                v.setEnabled(true);
                            }
                        });
                    }
                }
                break;
            // Same sending path as the keyboard action, but blank input gets a centered toast
            // asking for message content.
            case R.id.send:
                String searchStr = editText.getText().toString().trim();
                if (TextUtils.isEmpty(searchStr)) {
                    ToastUtils.ShowCenterToast(getContext(), "请输入私信内容");
                } else {
                    addCommentData(searchStr);
                    KeyboardUtils.hideKeyboard(editText);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Disables the view now and turns it back on after 2000 ms through a fresh main-thread
     * Handler.
     */
    private void EnableTabViewAfter2S(final View v) {
        v.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 2000);
    }

    /**
     * Hides the keyboard as the fragment is destroyed so it does not stay open on the next screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.hideKeyboard(editText);
    }

    /**
     * A full-screen video takes the back press first. Only when it does not consume the press does
     * the normal fragment back handling run.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (JZVideoPlayer.backPress()) {  // 监听视频全屏时返回事件
            return true;
        }
        return super.onBackPressedSupport();
    }

    /**
     * Opens the detail screen for the tapped post and records its index, so onSupportVisible can
     * update that row on return.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the profile header, so posts start at position 1 and position - 1 indexes
        // mNewsList.
        if(position-1>=0){
            EventBus.getDefault().post(new StartBrotherEvent(CircleDetailFragment.newInstance(mNewsList.get(position-1),"ugc")));
            ViewCountApi.getInstance().setItemPosition( position-1);
            ViewCountApi.getInstance().setRefreshItem(true);
        }

    }

    /**
     * Asks for the next page. onFailed undoes the increment if the request fails.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        currentPage++;
        getUgcInfoList(TYPE_LOADMORE);
    }

    /**
     * Pulling down restarts paging at page 1 and replaces the list.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        currentPage = 1;
        getUgcInfoList(TYPE_REFRESH);
    }
    /**
     * Screen height captured in onCreateView; a third of it is the keyboard threshold.
     */
    int height;
    /**
     * Treats a change of more than a third of the screen height in this view's bottom edge as the
     * keyboard rising or falling. Example: height 1920 gives a threshold of 640, so a bottom
     * moving from 1800 to 1000 (800) counts as the keyboard opening.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Changes where either bottom is 0, such as the first layout pass, are ignored.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > height / 3)) {
            //这里监听键盘抬起
            mMessageLayout.setVisibility(View.VISIBLE);
            // While the keyboard is open, item taps are switched off so a tap meant to close it
            // does not open a post.
            mListView.setOnItemClickListener(null);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > height / 3)) {
            //这里监听键盘落下
            mMessageLayout.setVisibility(View.GONE);
            // The message bar is hidden and item taps are restored when the keyboard closes.
            mListView.setOnItemClickListener(this);
        }
    }
}
