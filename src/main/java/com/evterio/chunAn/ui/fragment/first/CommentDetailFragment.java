/*
 * Shows the comments under one item (or, when opened for the signed-in user's own id and nickname,
 * that user's private replies) in a pull-to-refresh list, and lets the user post a new comment or
 * reply to a tapped row. The list loads as soon as the view is built; pulling down reloads page 1
 * and pulling up appends the next page. Posting a comment or reply triggers a page-1 refresh. A
 * layout listener watches for the soft keyboard by how far the root view's bottom moves, and uses
 * that to show or hide the input bar and turn row taps on or off. The shared state that these
 * paths read and change is the current page, the row list, the reply target and the message-page
 * flag.
 */
package com.evterio.chunAn.ui.fragment.first;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evterio.base.utils.AndroidBug5497Workaround;
import com.evterio.chunAn.Consts;
import com.evterio.chunAn.R;
import com.evterio.chunAn.entity.CommentDetail;
import com.evterio.chunAn.event.StartBrotherEvent;
import com.evterio.chunAn.event.UpdateFragmentUIEvent;
import com.evterio.chunAn.network.HttpListener;
import com.evterio.chunAn.network.NetworkService;
import com.evterio.chunAn.ui.fragment.adapter.CommentDetailAdapter;
import com.evterio.chunAn.ui.fragment.userInfo.LoginFragment;
import com.evterio.chunAn.ui.view.PullToRefreshView;
import com.evterio.chunAn.utls.FansCommentUtil;
import com.evterio.chunAn.utls.KeyboardUtils;
import com.evterio.chunAn.utls.Preferences;
import com.evterio.chunAn.utls.ToastUtils;
import com.evterio.chunAn.utls.UMengMobclickAgent;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentDetailFragment extends SupportFragment implements View.OnClickListener , AdapterView.OnItemClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,View.OnLayoutChangeListener {
    private String TAG = CommentDetailFragment.class.getSimpleName();

    private TextView mTitle;
    private ImageView mShare, mSave;
    private LinearLayout mMessageLayout;
    private EditText editText;
    private View back;
    private ListView mListView;
    private PullToRefreshView mPullToRefreshView;
    private TextView mSend;
    private CommentDetailAdapter mAdapter;

    /**
     * Backing list handed to the adapter. It is filled in place, so notifyDataSetChanged is enough
     * after the first adapter is built.
     */
    private ArrayList<CommentDetail> mNewsList = new ArrayList<>();

    private String id;
    private String title;
    /**
     * Content type sent with new comments from addCommentData; fixed for this screen.
     */
    private String cType = "cloud";
    /**
     * One-based page index for the comment request: refresh resets it to 1 and a footer pull
     * increments it before the fetch.
     */
    private int currentPage = 1;

    /**
     * Load modes passed to getCommentData and initListView: INIT builds a new adapter, REFRESH
     * replaces the rows, and LOADMORE appends them.
     */
    private int TYPE_INIT = 0;
    private int TYPE_REFRESH = 1;
    private int TYPE_LOADMORE = 2;

    /**
     * Reply target used by addReplayData. It keeps these defaults until onItemClick copies the
     * tapped row's commenter id and name.
     */
    private String replayId = "1";
    private String replayName = "游客";
    private boolean isMyMessagePage = false;  //判断是否是回复我的页面

    /**
     * The id and title go into the arguments so that onCreateView can read them back. The pair
     * also decides whether the page is the user's own message page.
     */
    public static CommentDetailFragment newInstance(String id, String title) {
        Bundle args = new Bundle();
        args.putString("id",id);
        args.putString("title",title);
        CommentDetailFragment fragment = new CommentDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circle_detail, container, false);
        // Arguments must be read before initView, because initView already starts the first
        // comment request with this id.
        title = getArguments().getString("title");
        id = getArguments().getString("id");
        initView(view);
        UMengMobclickAgent.onPageStart(UMengMobclickAgent.COMMENTPAGE);

        // The display height is stored before the layout listener is attached, so onLayoutChange
        // always has a nonzero threshold to compare against.
        height = getActivity().getWindow().getWindowManager().getDefaultDisplay().getHeight();
        view.addOnLayoutChangeListener(this);

        // The message-page mode applies only when both the id matches the stored user id and the
        // title matches the stored nickname.
        isMyMessagePage = Preferences.getUserId().equals(id) && Preferences.getNickName().equals(title);

        // On the message page the input bar starts hidden and row taps pick whom to reply to. In
        // the normal mode taps do nothing and the bar stays visible.
        if(isMyMessagePage){  //如果是回复我的页面
            view.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
            mShare.setVisibility(View.GONE);
            mSave.setVisibility(View.GONE);
            mSend.setVisibility(View.VISIBLE);
            mTitle.setText("我的私信");
            mListView.setOnItemClickListener(this);

        }else{
            mShare.setVisibility(View.GONE);
            mSave.setVisibility(View.GONE);
            mSend.setVisibility(View.VISIBLE);
            mTitle.setText("评论详情");
            mListView.setOnItemClickListener(null);
        }
        return view;
    }

    private void initView(View view){
        mTitle = (TextView) view.findViewById(R.id.title);
        mShare = (ImageView) view.findViewById(R.id.share_pic);
        mSave =(ImageView) view.findViewById(R.id.save_pic);
        mMessageLayout = view.findViewById(R.id.bottom_layout);
        editText = view.findViewById(R.id.editview);
        back = view.findViewById(R.id.back);
        mListView = (ListView) view.findViewById(R.id.mListView);
        mPullToRefreshView = (PullToRefreshView)view.findViewById(R.id.main_pull_refresh_view);
        mSend = view.findViewById(R.id.comment_send);
        mSend.setOnClickListener(this);
        back.setOnClickListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // Starts the initial fetch as soon as the views are wired. Its result arrives later
        // through getCommentData's listener and builds the adapter.
        getCommentData(TYPE_INIT);
        initEditView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AndroidBug5497Workaround.assistActivity(getActivity());
    }

    /**
     * Builds a JSON body with the access token, the current time in milliseconds and this item's
     * id as docid. It sends the body under request code 0 to the content-by-id endpoint, going to
     * the network only.
     */
    private void  initDetailData(){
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
        service.setRequestBodyForJson(0,param,Consts.queryContentByDocId(),CacheMode.ONLY_REQUEST_NETWORK,null);
    }

    private void initEditView(){
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus without a stored user id opens the login screen through an event.
                // The field itself is still focused.
                if (hasFocus && TextUtils.isEmpty(Preferences.getUserId())) { //如果该用户没有登录，则跳转到登录页面
                    EventBus.getDefault().post(new StartBrotherEvent(LoginFragment.newInstance()));
                }
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returns true for the search action or any Enter key event, so the editor's
                // default handling is skipped. Other actions return false.
                boolean result = true;
                String searchStr = editText.getText().toString().trim();
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A hardware Enter arrives as a key-down and then a key-up, so only the key-up
                    // (or an IME action with no event) submits. This keeps one press from posting
                    // twice; blank text is ignored.
                    if (!TextUtils.isEmpty(searchStr)
                            && (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_UP)) {
                        if(isMyMessagePage){
                            addReplayData(searchStr);
                        }else{
                            addCommentData(searchStr);
                        }
                        KeyboardUtils.hideKeyboard(editText);
                    }
                } else {
                    result = false;
                }
                return result;
            }
        });
    }

    /**
     * Posts a reply to the current reply target. The same replayId fills every id slot, and the
     * type is "fans" only on the message page.
     */
    private void addReplayData(String searchStr){
        String mtype = "";
        if(isMyMessagePage){
            mtype = "fans";
        }

        FansCommentUtil.addSingleCommentData(searchStr, "people", replayId,
                FansCommentUtil.TYPE_PEOPLE, replayId, FansCommentUtil.TYPE_PEOPLE, replayId,
                replayName, replayId,mtype, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        UMengMobclickAgent.onDefineEvent(CommentDetailFragment.this.getContext(), UMengMobclickAgent.COMMENT);
                        editText.setText("");
                        ToastUtils.show("回复成功");
                        Log.e(TAG,"" + response.get().toString());

                        // After a successful reply on the message page, the bar is hidden again
                        // until another row is tapped.
                        if(isMyMessagePage){
                            mMessageLayout.setVisibility(View.GONE);
                        }
                        getCommentData(TYPE_REFRESH);
                        KeyboardUtils.hideKeyboard(editText);
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                        ToastUtils.show("回复失败");
                    }
                });
    }

    /**
     * Posts a comment on this item, using the item id in every id slot and the title as the name.
     */
    private void addCommentData(String searchStr){
        FansCommentUtil.addCommentData(searchStr, cType, id, FansCommentUtil.TYPE_NEWS, id,
                FansCommentUtil.TYPE_NEWS, id, title, id, new HttpListener<String>(){
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        UMengMobclickAgent.onDefineEvent(CommentDetailFragment.this.getContext(), UMengMobclickAgent.COMMENT);
                        editText.setText("");
                        Log.e(TAG,"" + response.get().toString());
                        getCommentData(TYPE_REFRESH);
                        // Tells other subscribed screens that a comment was added, so they can
                        // refresh their own data.
                        EventBus.getDefault().post(new UpdateFragmentUIEvent("update"));
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                        Log.e("Yzp", "");
                    }
                });
    }

    /**
     * Does nothing once the fragment is detached (no context), because the callback can outlive
     * the view. The first load, or the absence of an adapter, creates one.
     */
    private void initListView(int loadType){

        if(getContext() != null){
            if(mAdapter != null && loadType != TYPE_INIT){
                mAdapter.notifyDataSetChanged();
                int lastPosition = mListView.getLastVisiblePosition();
                // After an append, the list scrolls one row past the last visible one, but only if
                // the user has already scrolled beyond the fourth row. For example, with rows 5 to
                // 12 showing it scrolls to 13.
                if (mListView.getFirstVisiblePosition() > 3) {
                    mListView.smoothScrollToPosition(lastPosition + 1);
                }
            }else{
                mAdapter = new CommentDetailAdapter(getContext(),mNewsList,false);
                mListView.setAdapter(mAdapter);
            }
        }
    }

    /**
     * Fetches the comments for page currentPage and merges them into mNewsList by load mode. It
     * then ends whichever pull indicator is active and refreshes the list.
     */
    private void getCommentData(final int lodeType){
        if (lodeType == TYPE_REFRESH) {
            currentPage = 1;
        }
        FansCommentUtil.getCommentData(FansCommentUtil.TYPE_SUPPER, id, currentPage, new HttpListener<String>(){
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e(TAG,"评论列表 " + response.get().toString());
                ArrayList<CommentDetail> mTempList = FansCommentUtil.getComments(response.get().toString());
                if(lodeType == TYPE_LOADMORE){
                    mNewsList.addAll(mTempList);
                    if(mTempList.size() == 0){
                        mPullToRefreshView.setLastUpdateNotice("已无更多数据");
                        mPullToRefreshView.onFooterRefreshComplete();
                    }else{
                        mPullToRefreshView.onFooterRefreshComplete();
                    }

                }else {
                    // An empty reply on init or refresh keeps the old rows rather than clearing
                    // the screen. For example, an empty page 1 after a refresh leaves the previous
                    // comments visible.
                    if(mTempList.size() != 0){
                        mNewsList.clear();
                    }
                    mNewsList.addAll(mTempList);
                    mPullToRefreshView.onHeaderRefreshComplete();
                }

                initListView(lodeType);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // On failure, the pull indicator matching the load mode is closed, so the spinner
                // does not stay open.
                if(lodeType == TYPE_LOADMORE){
                    mPullToRefreshView.onFooterRefreshComplete();
                }else{
                    mPullToRefreshView.onHeaderRefreshComplete();
                }
                ToastUtils.show("加载失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                pop();
            }
            break;

            case R.id.comment_send: {
                // Same submit rule as the editor action: blank input shows a centred toast and
                // sends nothing.
                String searchStr = editText.getText().toString().trim();
                if (TextUtils.isEmpty(searchStr)) {
                    ToastUtils.ShowCenterToast(this.getContext(),"请输入回复内容" );
                    return;
                }

                if(isMyMessagePage){
                    addReplayData(searchStr);
                }else{
                    addCommentData(searchStr);
                }
                KeyboardUtils.hideKeyboard(editText);
            }
            break;
            default:
                break;
        }
    }


    /**
     * Disables the view and re-enables it after 2000 ms through a Handler on the current thread's
     * looper, so repeated taps are blocked for two seconds.
     */
    private void EnableTabViewAfter2S(final View v) {
        v.setEnabled(false);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        },2000);
    }

    @Override
    public void onDestroyView() {
        UMengMobclickAgent.onPageEnd(UMengMobclickAgent.COMMENTPAGE);
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
        // Tapping a row whose commenter id equals the signed-in user only shows a toast. Any other
        // row becomes the reply target: its name goes into the hint and the keyboard opens.
        CommentDetail commentDetail = mNewsList.get(position);

        if(commentDetail != null && Preferences.getUserId().equals(commentDetail.getDoCommentId())){  //不能回复自己
            ToastUtils.show("不能回复自己～");
        }else{
            mMessageLayout.setVisibility(View.VISIBLE);
            replayName = commentDetail.getDoCommentName();
            replayId = commentDetail.getDoCommentId();
            editText.setHint("回复 " + replayName +" :" );
            KeyboardUtils.showKeyboard(editText);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Moves to the next page before the fetch, so the response appends after the rows already
        // shown.
        currentPage++;
        getCommentData(TYPE_LOADMORE);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        currentPage = 1;
        getCommentData(TYPE_REFRESH);
    }

    /**
     * Display height in pixels, set in onCreateView. A third of it is the threshold for deciding
     * that the keyboard opened or closed.
     */
    int height;
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A bottom edge that rises by more than a third of the display height is treated as the
        // keyboard opening. With a height of 1920, the threshold is 640, so a bottom that moves
        // from 1800 to 1000 (a change of 800) counts. Zero bottoms, seen on the first layout, are
        // ignored.
        if ((oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > height / 3)) {
            mMessageLayout.setVisibility(View.VISIBLE);
            mListView.setOnItemClickListener(null);
        }else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > height / 3) {
            if(isMyMessagePage){
                mMessageLayout.setVisibility(View.GONE);
                mListView.setOnItemClickListener(this);
            }else{
                mMessageLayout.setVisibility(View.VISIBLE);
                mListView.setOnItemClickListener(null);
            }
        }
    }
}
