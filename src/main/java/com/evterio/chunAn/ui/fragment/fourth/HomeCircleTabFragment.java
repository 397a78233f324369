/*
 * Shows a paged feed of NewsInfo items in a pull-to-refresh list, with a floating button that
 * opens the upload screen (or login) and a progress strip driven by upload events. A load starts
 * in getUgcInfoList, which records the load type and asks fragmentApi for currentPage.
 * onServiceDataListener then appends to or replaces mNewsList and calls initListView to build or
 * refresh the adapter. Moving to other screens is done by posting StartBrotherEvent on EventBus.
 * The ViewCountApi singleton carries an opened item's position and its new counts back so that row
 * is patched when this fragment is visible again. EventBus registration follows
 * onSupportVisible/onSupportInvisible, so upload events are handled only while the fragment is
 * shown.
 */
package com.evterio.chunAn.ui.fragment.fourth;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.chunAn.R;
import com.evterio.chunAn.UploadActivity;
import com.evterio.chunAn.entity.NewsInfo;
import com.evterio.chunAn.event.StartBrotherEvent;
import com.evterio.chunAn.event.UploadStateEvent;
import com.evterio.chunAn.network.NetworkService;
import com.evterio.chunAn.ui.fragment.adapter.HomeCircleAdapter;
import com.evterio.chunAn.ui.fragment.userInfo.FourthTabFragment;
import com.evterio.chunAn.ui.fragment.userInfo.LoginFragment;
import com.evterio.chunAn.ui.view.HeadSelectPopWindow;
import com.evterio.chunAn.ui.view.PullToRefreshView;
import com.evterio.chunAn.utls.Adaptive_DisplayMetrics_Util;
import com.evterio.chunAn.utls.CheckUtil;
import com.evterio.chunAn.utls.Preferences;
import com.evterio.chunAn.utls.ToastUtils;
import com.evterio.chunAn.utls.UMengMobclickAgent;
import com.evterio.chunAn.utls.UtilsTools;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment is its own click, item-click, header/footer refresh and adapter head-click
 * listener, so `this` is passed to each of those views in initView.
 */
public class HomeCircleTabFragment extends SupportFragment  implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, HomeCircleAdapter.onItemHeadClickListener {


    private String TAG = "HomeCircleTabFragment";

    /**
     * Built in initView with a fixed channel name; its results arrive through
     * onServiceDataListener.
     */
    private UgcFragmentApi fragmentApi;

    private View mLoading;
    private PullToRefreshView mPullToRefreshView;
    private ListView mListView;

    /**
     * Backing data handed to HomeCircleAdapter; it is changed in place, and each change is
     * followed by notifyDataSetChanged on the adapter.
     */
    private ArrayList<NewsInfo> mNewsList = new ArrayList<>();
    private HomeCircleAdapter mAdapter;
    private RelativeLayout noDataLayout;
    private TextView updateNotice;

    /**
     * One-based page index: header refresh and the no-data retry set it to 1, and each footer pull
     * adds 1 before the request.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    /**
     * 判断是否刷新
     */
    private int TYPE_INIT = 0, TYPE_REFRESH = 1, TYPE_LOADMORE = 2;

    /**
     * Set just before each request and read in the callback, so a response is handled according to
     * the most recent request's type.
     */
    private int lodeType;

    private String searchTitle = "淳安频道";//默认是 淳安频道

    private LinearLayout mProgressLayout;//进度条布局
    private ProgressBar mProgress;//进度条
    private ImageView mShowView;//上传预览图
    private ImageView mShowIcon;//是否视频
    private FloatingActionButton mSend;
    private LinearLayout mTopLayout;
    private TextView search_content;
    private ImageView mHead;


    /**
     * Dismissed by mPopItemClickListener once an entry has been chosen.
     */
    HeadSelectPopWindow popWindow;

    public static HomeCircleTabFragment newInstance() {
        Bundle args = new Bundle();
        HomeCircleTabFragment fragment = new HomeCircleTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //获取屏幕高 像素密度
        Adaptive_DisplayMetrics_Util.getDisplayMetrics_util(getActivity());

        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_tab_home_circle, container, false);
        initView(view);

        //友盟统计
        UMengMobclickAgent.onPageStart(UMengMobclickAgent.UGCPAGE);
        return view;
    }

    private void initView(View view) {

        mProgressLayout = (LinearLayout) view.findViewById(R.id.progress_layout);
        mProgress = (ProgressBar) view.findViewById(R.id.progress);
        mShowView = (ImageView) view.findViewById(R.id.image);
        mShowIcon = (ImageView) view.findViewById(R.id.video_icon);
        mSend = (FloatingActionButton) view.findViewById(R.id.send);
        mHead = (ImageView) view.findViewById(R.id.user);
        mTopLayout = (LinearLayout) view.findViewById(R.id.top_layout);
        mLoading = view.findViewById(R.id.loading);
        mListView = (ListView) view.findViewById(R.id.mListView);
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
        updateNotice = (TextView) view.findViewById(R.id.update_notice);
        search_content = (TextView) view.findViewById(R.id.search_content);

        Drawable drawable = getResources().getDrawable(R.drawable.icon_search_grey);
        // setCompoundDrawables draws with the drawable's own bounds, so without this 40x40 pixel
        // box the search icon would have no size.
        drawable.setBounds(0, 0, 40, 40);
        search_content.setCompoundDrawables(drawable, null, null, null);

        noDataLayout = (RelativeLayout) view.findViewById(R.id.nodata_layout);

        mListView.setOnItemClickListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        noDataLayout.setOnClickListener(this);
        mSend.setOnClickListener(this);
        mHead.setOnClickListener(this);
        search_content.setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);


        //网络拉取数据，类似一个http工具类
        fragmentApi = new UgcFragmentApi("淳安圈");
        // The listener is set before the first request on the next line so that the first response
        // is delivered.
        fragmentApi.setListener(onServiceDataListener);
        // The first load uses TYPE_INIT, which makes initListView create the adapter.
        getUgcInfoList(TYPE_INIT);

        setUserHead();
    }


    public void setUserHead(){
        // Loads the stored head picture into a circular image, using the default head drawable as
        // a fallback.
        ImageBinder .bindCircleImage(mHead,Preferences.getHeadpic(), R.drawable.febase_user_head);
    }

    private void getUgcInfoList(int lodeType) {
        // Keeps the type for the callback; the page number comes from the currentPage field, so
        // callers change currentPage before calling.
        this.lodeType = lodeType;
        fragmentApi.initData(currentPage);
    }

    private UgcFragmentApi.onServiceDataListener onServiceDataListener = new UgcFragmentApi.onServiceDataListener() {

        @Override
        public void onSuccess(int pageNo, List<NewsInfo> dataList) {

            mLoading.setVisibility(View.GONE);
            List<NewsInfo> mTempList = dataList;
            // A load-more with a non-empty page appends to the list; an empty or null page leaves
            // the list as it is and sets a no-more-data notice on the footer.
            if (lodeType == TYPE_LOADMORE) {
                if (mTempList != null && mTempList.size() != 0) {
                    mNewsList.addAll(mTempList);
                    mPullToRefreshView.onFooterRefreshComplete();
                } else {
                    mPullToRefreshView.setLastUpdateNotice("已无更多数据");
                    mPullToRefreshView.onFooterRefreshComplete();
                }
            } else {
                // TYPE_INIT and TYPE_REFRESH replace the whole list; a null result leaves it
                // empty, which initListView shows as the no-data layout.
                mNewsList.clear();
                if(mTempList!=null){
                    mNewsList.addAll(mTempList);
                    // 以下是加载更新提示
                    if (lodeType == TYPE_REFRESH) {
                        // A refresh shows the item count, and showUpdateNotice also completes the
                        // header; an initial load completes the header directly.
                        showUpdateNotice(mTempList.size());
                    } else {
                        mPullToRefreshView.onHeaderRefreshComplete();
                    }
                }
            }
            // Example: a refresh that returns 10 items gives mNewsList 10 entries, and
            // initListView then just notifies the adapter it already has.
            initListView(lodeType);
        }

        @Override
        public void onFailed(int pageNo, String errMessage) {

            mLoading.setVisibility(View.GONE);
            if (lodeType == TYPE_LOADMORE) {
                mPullToRefreshView.onFooterRefreshComplete();
            } else {
                mPullToRefreshView.onHeaderRefreshComplete();
            }
            // If nothing is on screen, the no-data layout is shown and tapping it retries;
            // otherwise the current items stay and a short toast is shown.
            if (mNewsList.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(_mActivity,"加载失败",Toast.LENGTH_SHORT).show();
            }
        }
    };

    private AdapterView.OnItemClickListener mPopItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The selected title is read back from the row's TextView, then the list reloads as
            // TYPE_INIT so the adapter is rebuilt for the new title.
            TextView textView = (TextView) view.findViewById(R.id.tv_item_popupwindow);
            searchTitle = textView.getText().toString();
            getUgcInfoList(TYPE_INIT);
            popWindow.dismiss();
        }
    };


    private void initListView(int loadType) {
        // A null context means the fragment is no longer attached, so the callback changes no
        // views.
        if (getContext() != null) {
            if (mNewsList.size() == 0) {
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                noDataLayout.setVisibility(View.GONE);
                if (mAdapter != null && loadType !=TYPE_INIT) {
                    mAdapter.notifyDataSetChanged();
                    int lastPosition = mListView.getLastVisiblePosition();
                    // Example: with rows 5 to 9 visible, the list scrolls to row 10 after a
                    // load-more, bringing the first new row into view; nothing scrolls while row 3
                    // or an earlier row is the first one visible.
                    if(mListView.getFirstVisiblePosition() > 3){
                        mListView.smoothScrollToPosition(lastPosition + 1);
                    }
                } else {
                    mAdapter = new HomeCircleAdapter(getContext(), mNewsList, false);
                    mListView.setAdapter(mAdapter);
                    // The fragment is registered as the adapter's listener only while searchTitle
                    // equals the default title.
                    if(searchTitle.equals("淳安频道")) {//只有淳安频道可以删除
                        mAdapter.setOnItemDeleteClickListener(this);
                    }
                }
            }
        }
    }

    private void showUpdateNotice(int number) {
        updateNotice.setText("成功为您推荐了" + number + "条内容");
        updateNotice.setVisibility(View.VISIBLE);
        mPullToRefreshView.onHeaderRefreshComplete();
        NoticeScaleAnimatior();

        // The notice hides itself 1000 ms after it appears, which leaves time for the 300 ms
        // pulse.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateNotice.setVisibility(View.GONE);
            }
        }, 1000);
    }

    private void NoticeScaleAnimatior() {
        // Stretches the notice horizontally to 1.3 times its width and back to normal in one 300
        // ms pulse.
        ObjectAnimator animator = ObjectAnimator.ofFloat(updateNotice, "scaleX", 1f,1.3f,1f);
        animator.setDuration(300);
        animator.start();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user:
                // The head button is disabled for two seconds so repeated taps cannot open the
                // profile screen more than once.
                EnableTabViewAfter2S(v);
                EventBus.getDefault().post(new StartBrotherEvent(FourthTabFragment.newInstance()));
                break;
            case R.id.nodata_layout:
                // Retrying from the no-data layout starts over at page 1 as a refresh.
                currentPage = 1;
                getUgcInfoList(TYPE_REFRESH);
                break;
            case R.id.search_content:
                EventBus.getDefault().post(new StartBrotherEvent(SearchUserFragment.newInstance()));
                break;
            case R.id.send:

                if(UtilsTools.isNetworkAvailable(getActivity())) {

                    // Uploading needs a network connection and a stored user id; without an id the
                    // login screen is opened instead.
                    if (CheckUtil.checkNotNull(Preferences.getUserId())) {
                        UploadActivity.newInstance(getActivity(), "淳安圈");
                        UMengMobclickAgent.onDefineEvent(getContext(), UMengMobclickAgent.UGC);
                    } else {
                        EventBus.getDefault().post(new StartBrotherEvent(LoginFragment.newInstance()));
                    }
                } else {
                    ToastUtils.ShowCenterToast(getContext(), "网络不给力");
                }

                break;
            case R.id.cancel:
                NetworkService.cancelAllRequest();
                break;
            default:
                break;

        }

    }

    // 防抖,按钮2秒钟后才可再次点击
    private void EnableTabViewAfter2S(final View v) {
        // The view is turned back on by a delayed task on the main thread after 2000 ms.
        v.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 2000);
    }

    ////////////////////// UMeng统计开始 ////////////////////

    public void onDestroyView() {
        // Closes the statistics page session that onCreateView opened.
        UMengMobclickAgent.onPageEnd(UMengMobclickAgent.UGCPAGE);
        super.onDestroyView();
    }


    ////////////////////// UMeng统计结束 ////////////////////

    @Override
    public boolean onBackPressedSupport() {
        // Lets the video player handle the back key first, for example to leave full screen,
        // before the fragment handles it.
        if (JZVideoPlayer.backPress()) {
            return true;
        }
        return super.onBackPressedSupport();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String search;
        // The detail screen is told the item's source: "ugc" for the default title and "cloud" for
        // any other.
        if(searchTitle.equals("淳安频道")){
            search = "ugc";
        }else {
            search = "cloud";
        }
        EventBus.getDefault().post(new StartBrotherEvent(CircleDetailFragment.newInstance(mNewsList.get(position),search)));
        // Stores the row position and sets the flag so that onSupportVisible updates this row's
        // counts when the user comes back.
        ViewCountApi.getInstance().setItemPosition(position);
        ViewCountApi.getInstance().setRefreshItem(true);

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Moves to the next page; onSuccess appends its items.
        currentPage++;
        getUgcInfoList(TYPE_LOADMORE);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        currentPage = 1;
        getUgcInfoList(TYPE_REFRESH);
    }



    //生命周期方法
    @Override
    public void onSupportVisible() {
        // Registers for upload events each time the fragment becomes visible; onSupportInvisible
        // unregisters, so the two must stay paired.
        super.onSupportVisible();
        EventBus.getDefault().register(this);

        boolean refreshItem = ViewCountApi.getInstance().isRefreshItem();
        // When the flag is set, the view count, and the like count if it was marked as changed,
        // are written into the stored row and the list is redrawn; each flag is cleared after use.
        if (refreshItem) {
            ViewCountApi.getInstance().setRefreshItem(false);
            ArrayList<NewsInfo> newsInfos = mAdapter.getmMessageList();
            NewsInfo newsInfo = newsInfos.get(ViewCountApi.getInstance().getItemPosition());
            newsInfo.setLookNum(ViewCountApi.getInstance().getViewCount() + "");
            if (ViewCountApi.getInstance().isUpdateLikeNum()) {
                ViewCountApi.getInstance().setUpdateLikeNum(false);
                newsInfo.setHotNum(ViewCountApi.getInstance().getLikeNum() + "");
            }
            mAdapter.notifyDataSetChanged();
        }
    }




    public void onSupportInvisible() {
        super.onSupportInvisible();
        EventBus.getDefault().unregister(this);
        // Hides the upload progress while the fragment is hidden, since upload events are not
        // received during that time.
        mProgressLayout.setVisibility(View.GONE);

    }




    //上传进度的回调
    // 事件处理
    @Subscribe
    public void getUploadState(UploadStateEvent event) {
        //判断事件
        if (event.status.equals(UploadStateEvent.START)) {
            // START shows the preview strip, PROGRESS moves the bar, and any other status is taken
            // as finished: the bar is set to 100 and the strip is hidden.
            mProgressLayout.setVisibility(View.VISIBLE);

            // The video badge is shown only when the file path ends in "mp4".
            if (event.path.endsWith("mp4")) {
                mShowIcon.setVisibility(View.VISIBLE);
            } else {
                mShowIcon.setVisibility(View.GONE);
            }

            RequestOptions options = new RequestOptions();
            // Uses the default head drawable until the preview loads and asks Glide for a
            // 200-pixel image.
            options.placeholder(R.drawable.febase_user_head).override(200);

            Glide.with(getContext()).
                    load(event.path).
                    apply(options).into(mShowView);


        } else if (event.status.equals(UploadStateEvent.PROGRESS)) {
            mProgress.setProgress(event.progress);
        } else {
            mProgress.setProgress(100);
            mProgressLayout.setVisibility(View.GONE);

        }
    }

    @Override
    public void onHeadClick(int position) {
        // The position from the adapter indexes mNewsList, and that item's publisher id, name and
        // head URL open the publisher's channel screen.
        NewsInfo mInfo = mNewsList.get(position);
        EventBus.getDefault().post(new StartBrotherEvent(UserChannelFragment.newInstance(mInfo.getPublishId(),mInfo.getPublishName(),mInfo.getPublishHeadurl())));

    }
}
