/*
 * Shows a paged feed of user-posted items under a fixed eight-category grid header, with pull-down
 * refresh, pull-up paging and an upload progress strip. Every load goes through getUgcInfoList,
 * which records the load kind in lodeType and asks UgcFragmentApi for currentPage. The one
 * listener then appends to or replaces mNewsList according to that kind and hands off to
 * initListView. Paging state is shared: refresh resets currentPage to 1, load-more increments it
 * before the request, and a failed load-more rolls it back. Opening an item stores its index in
 * ViewCountApi so onSupportVisible can patch that row's counts on return, and upload events arrive
 * only while the fragment is visible.
 */
package com.evterio.chunAn.ui.fragment.fifth;

import android.animation.ObjectAnimator;
import android.content.res.TypedArray;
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
import com.evterio.chunAn.ui.fragment.adapter.HomeInfoAdapter;
import com.evterio.chunAn.ui.fragment.adapter.HomeInfoHeadAdapter;
import com.evterio.chunAn.ui.fragment.fourth.CircleDetailFragment;
import com.evterio.chunAn.ui.fragment.fourth.UgcFragmentApi;
import com.evterio.chunAn.ui.fragment.userInfo.FourthTabFragment;
import com.evterio.chunAn.ui.fragment.userInfo.LoginFragment;
import com.evterio.chunAn.ui.view.GrapeGridview;
import com.evterio.chunAn.ui.view.PullToRefreshView;
import com.evterio.chunAn.utls.Adaptive_DisplayMetrics_Util;
import com.evterio.chunAn.utls.CheckUtil;
import com.evterio.chunAn.utls.Preferences;
import com.evterio.chunAn.utls.ToastUtils;
import com.evterio.chunAn.utls.UMengMobclickAgent;
import com.evterio.chunAn.utls.UtilsTools;
import com.evterio.chunAn.utls.imageShower.ImageShowerUtil;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * UGC 首页
 */
public class HomeInfoTabFragment extends SupportFragment implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener
        , PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {
    private final String TAG = HomeInfoTabFragment.class.getSimpleName();
    private ImageView mHead;
    private FloatingActionButton mSend;
    private TextView mSearchText;
    private TextView mTitle;
    private LinearLayout mTopLayout;
    private ListView mListView;
    private TextView updateNotice;
    /**
     * currentPage is the page the next request asks for and starts at 1.
     */
    private int currentPage = 1, pageSize = 10;
    /**
     * Kind of the request in flight, set by getUgcInfoList and read by the listener when the reply
     * arrives; only one value is held, so a newer request overwrites an older one.
     */
    private int lodeType;
    private HomeInfoAdapter mAdapter;
    private View mLoading;
    private UgcFragmentApi fragmentApi;
    /**
     * Rows in feed order, where index 0 is the first row below the list header; the listener fills
     * it and initListView hands it to HomeInfoAdapter.
     */
    private ArrayList<NewsInfo> mNewsList;

    private PullToRefreshView mPullToRefreshView;
    private GrapeGridview mHeaderView;
    private RelativeLayout noDataLayout;
    private LinearLayout mProgressLayout;
    private ProgressBar mProgress;
    private ImageView mShowIcon;
    private ImageView mShowView;

    public static HomeInfoTabFragment newInstance() {
        Bundle args = new Bundle();
        HomeInfoTabFragment fragment = new HomeInfoTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Adaptive_DisplayMetrics_Util.getDisplayMetrics_util(getActivity());
        View view = inflater.inflate(R.layout.fragment_tab_info, container, false);
        // initView must run first, because initHeadData uses mLoading and mHeaderView; mNewsList
        // and fragmentApi must exist before the first load, since its reply touches mNewsList.
        initView(view);
        initHeadData();
        mNewsList = new ArrayList<>();
        fragmentApi = new UgcFragmentApi("信息岛");
        fragmentApi.setListener(onServiceDataListener);
        getUgcInfoList(TYPE_INIT);
        return view;
    }

    /**
     * TYPE_INIT makes initListView build a new adapter; the other two kinds reuse the existing
     * one.
     */
    private int TYPE_INIT = 0, TYPE_REFRESH = 1, TYPE_LOADMORE = 2;

    private UgcFragmentApi.onServiceDataListener onServiceDataListener = new UgcFragmentApi.onServiceDataListener() {
        @Override
        public void onSuccess(int pageNo, List<NewsInfo> dataList) {
            mLoading.setVisibility(View.GONE);
            List<NewsInfo> mTempList = dataList;
            if (lodeType == TYPE_LOADMORE) {
                if (null == mTempList || mTempList.size() == 0) {
                    mPullToRefreshView.setLastUpdateNotice("已无更多数据");
                    mPullToRefreshView.onFooterRefreshComplete();
                } else {
                    mNewsList.addAll(mTempList);
                    mPullToRefreshView.onFooterRefreshComplete();
                }
            } else {
                mNewsList.clear();
                mNewsList.addAll(mTempList);
                if (lodeType == TYPE_REFRESH) {
                    // A refresh shows the count banner, which also ends the header refresh; the
                    // initial load only closes the header.
                    showUpdateNotice(mTempList.size());
                } else {
                    mPullToRefreshView.onHeaderRefreshComplete();
                }
            }
            initListView(lodeType);
        }

        @Override
        public void onFailed(int pageNo, String errMessage) {
            mLoading.setVisibility(View.GONE);
            if (lodeType == TYPE_LOADMORE) {
                // Undoes the increment made in onFooterRefresh so the next pull-up retries the
                // same page: page 3 fails, currentPage drops back to 2, and the next pull-up asks
                // for 3 again.
                currentPage--;
                mPullToRefreshView.onFooterRefreshComplete();
            } else {
                mPullToRefreshView.onHeaderRefreshComplete();
            }
            // With no rows the no-data layout replaces the list; otherwise the rows already shown
            // stay and only a toast appears.
            if (mNewsList.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(_mActivity, "加载失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private void initView(View view) {
        mProgressLayout = (LinearLayout) view.findViewById(R.id.progress_layout);
        mProgress = (ProgressBar) view.findViewById(R.id.progress);
        mShowView = (ImageView) view.findViewById(R.id.image);
        mShowIcon = (ImageView) view.findViewById(R.id.video_icon);

        mHead = (ImageView) view.findViewById(R.id.user);
        mSend = (FloatingActionButton) view.findViewById(R.id.send);
        mSearchText = (TextView) view.findViewById(R.id.search_content);
        mTopLayout = (LinearLayout) view.findViewById(R.id.top_layout);
        mTitle = (TextView) view.findViewById(R.id.title);

        mLoading = view.findViewById(R.id.loading);
        mListView = (ListView) view.findViewById(R.id.mListView);
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
        updateNotice = (TextView) view.findViewById(R.id.update_notice);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.nodata_layout);
        // The header is inflated without a parent and added as the list's first row, which shifts
        // every item position by one (see onItemClick).
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.home_tab_info_head, null);
        mHeaderView = (GrapeGridview) header.findViewById(R.id.horizontal_grid);

        mListView.addHeaderView(header);
        mListView.setDividerHeight(0);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_search_grey);
        // setCompoundDrawables draws with the bounds already set on the drawable, so they must be
        // given here: 40 by 40 pixels.
        drawable.setBounds(0, 0, 40, 40);
        mSearchText.setCompoundDrawables(drawable, null, null, null);
        mSearchText.setOnClickListener(this);
        mSend.setOnClickListener(this);
        mHead.setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mListView.setOnItemClickListener(this);

        setUserHead();
    }

    public void setUserHead() {
        ImageBinder.bindCircleImage(mHead, Preferences.getHeadpic(), R.drawable.febase_user_head);
    }

    /**
     * Builds a new adapter on the first load or when none exists; otherwise it refreshes the
     * existing one. The smooth scroll runs only when the list is scrolled past its fourth row.
     * Example: visible rows 5 to 12 make it scroll to 13, pulling appended rows into view. With no
     * context (fragment detached) it does nothing.
     */
    private void initListView(int loadType) {
        mLoading.setVisibility(View.GONE);
        if (getContext() != null) {
            if (mNewsList.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                noDataLayout.setVisibility(View.GONE);
                if (mAdapter != null && loadType != TYPE_INIT) {
                    mAdapter.notifyDataSetChanged();
                    int lastPosition = mListView.getLastVisiblePosition();
                    if (mListView.getFirstVisiblePosition() > 3) {
                        mListView.smoothScrollToPosition(lastPosition + 1);
                    }
                } else {
                    mAdapter = new HomeInfoAdapter(getContext(), mNewsList);
                    mListView.setAdapter(mAdapter);
                }
            }
        }
    }

    /**
     * 初始化头部分类数据
     */
    private void initHeadData() {
        mLoading.setVisibility(View.GONE);
        // Reads the resource ids of the category icons, with 0 for an entry that has none; the
        // TypedArray is recycled once the ids are copied out.
        TypedArray typedArray = getContext().getResources().obtainTypedArray(R.array.ugc_classify_img);
        int len = typedArray.length();
        int[] resIds = new int[len];
        for (int i = 0; i < len; i++) {
            resIds[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
        ArrayList<String> mMessageList = new ArrayList<String>();
        String[] classify = {"活动", "促销", "招聘", "公告", "房产", "转让", "家政", "其他"};
        for (int i = 0; i < classify.length; i++) {
            mMessageList.add(classify[i]);
        }
        // The icon ids and the label array go to the grid adapter together.
        HomeInfoHeadAdapter mAdapter = new HomeInfoHeadAdapter(getActivity(),
                resIds, classify);
        mHeaderView.setAdapter(mAdapter);
        // Four columns across five gaps of dis: two outer margins and three inner spacings. The
        // height covers two rows plus two gaps. Example: width 1080 px and dis 30 px give w =
        // (1080 - 150) / 4 = 232 and a height of 464 + 60 = 524.
        int dis = UtilsTools.dip2px(getContext(), 10);
        int w = (UtilsTools.getwidth(getActivity()) - 5 * dis) / 4;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 2 * w + 2 * dis);
        layoutParams.topMargin = dis;
        layoutParams.leftMargin = dis;
        layoutParams.rightMargin = dis;
        mHeaderView.setLayoutParams(layoutParams);
        mHeaderView.setColumnWidth(w);
        mHeaderView.setNumColumns(4);
        mHeaderView.setHorizontalSpacing(dis);
        mHeaderView.setVerticalSpacing(dis);
        mHeaderView.setStretchMode(GrapeGridview.NO_STRETCH);
    }

    /**
     * Callers set currentPage before this call; the kind is stored first so the reply is handled
     * the right way.
     */
    private void getUgcInfoList(int lodeType) {
        this.lodeType = lodeType;
        fragmentApi.initDataForMarks(currentPage);
    }

    /**
     * The banner appears as the header refresh closes, pulses for 300 ms, and is hidden after one
     * second.
     */
    private void showUpdateNotice(int number) {
        updateNotice.setText("成功为您推荐了" + number + "条内容");
        updateNotice.setVisibility(View.VISIBLE);
        mPullToRefreshView.onHeaderRefreshComplete();
        NoticeScaleAnimatior();
        // A Handler made with no arguments binds to the calling thread's looper, here the UI
        // thread, so the hide runs on that thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateNotice.setVisibility(View.GONE);
            }
        }, 1000);
    }

    private void NoticeScaleAnimatior() {
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(updateNotice, "scaleX", 1f, 1.3f, 1f);
        oa1.setDuration(300);
        oa1.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back press goes first to the image viewer and then to the video player; the fragment's
        // default handling runs only when neither consumes it.
        if (ImageShowerUtil.hide() || JZVideoPlayer.backPress()) { //视频部分
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user:
                // The avatar stays disabled for two seconds, so repeated taps in that time do not
                // post a second profile-page event.
                EnableTabViewAfter2S(v);
                EventBus.getDefault().post(new StartBrotherEvent(FourthTabFragment.newInstance()));
                break;
            case R.id.nodata_layout:
                currentPage = 1;
                getUgcInfoList(TYPE_REFRESH);
                break;
            case R.id.search_content:
                EventBus.getDefault().post(new StartBrotherEvent(SearchInfoTabFragment.newInstance()));
                break;
            case R.id.send:
                // The network check comes before the login check; with no network nothing opens
                // and only a toast is shown.
                if (!UtilsTools.isNetworkAvailable(getActivity())) {
                    ToastUtils.ShowCenterToast(getContext(), "网络不给力");
                    return;
                }
                // A non-null user id opens the upload screen and records an analytics event;
                // otherwise the login page opens.
                if (CheckUtil.checkNotNull(Preferences.getUserId())) {
                    UploadActivity.newInstance(getActivity(), "信息岛");
                    UMengMobclickAgent.onDefineEvent(getContext(), UMengMobclickAgent.UGC);
                } else {
                    EventBus.getDefault().post(new StartBrotherEvent(LoginFragment.newInstance()));
                }
                break;
            case R.id.cancel:
                // The cancel button cancels every pending request held by NetworkService.
                NetworkService.cancelAllRequest();
                break;
        }
    }

    private void EnableTabViewAfter2S(final View v) {
        v.setEnabled(false);
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 2000);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page number is raised before the request; onFailed lowers it again if the request
        // fails.
        currentPage++;
        getUgcInfoList(TYPE_LOADMORE);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A refresh restarts at page 1, and its reply replaces the whole list.
        currentPage = 1;
        getUgcInfoList(TYPE_REFRESH);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Registration is paired with the unregister in onSupportInvisible, so upload events are
        // received only while the fragment is shown.
        EventBus.getDefault().register(this);
        // onItemClick sets this flag and the row index before the detail page opens. Clearing the
        // flag first means the patch is applied once per return. The like count is copied only
        // when its own flag is set.
        boolean isRefresh = ViewCountApi.getInstance().isRefreshItem();
        if (isRefresh) {
            ViewCountApi.getInstance().setRefreshItem(false);
            ArrayList<NewsInfo> newsInfos = mAdapter.getmMessageList();
            // The stored position is already an index into the row list, not a list-view position,
            // because onItemClick subtracted the header.
            NewsInfo newsInfo = newsInfos.get(ViewCountApi.getInstance().getItemPosition());
            newsInfo.setLookNum("" + ViewCountApi.getInstance().getViewCount());

            if (ViewCountApi.getInstance().isUpdateLikeNum()) {
                ViewCountApi.getInstance().setUpdateLikeNum(false);
                newsInfo.setHotNum("" + ViewCountApi.getInstance().getLikeNum());
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void getUploadState(UploadStateEvent event) {
        // START shows the strip and a thumbnail, with the play icon only for paths ending in mp4.
        // PROGRESS moves the bar. Any other status counts as finished, filling the bar and hiding
        // the strip.
        if (event.status.equals(UploadStateEvent.START)) {
            mProgressLayout.setVisibility(View.VISIBLE);
            if (event.path.endsWith("mp4")) {
                mShowIcon.setVisibility(View.VISIBLE);
            } else {
                mShowIcon.setVisibility(View.GONE);
            }
            RequestOptions options = new RequestOptions();
            // Glide shows the placeholder while the thumbnail loads and decodes it at an override
            // size of 200 px.
            options.placeholder(R.drawable.febase_user_head).override(200);
            Glide.with(getContext()).load(event.path).apply(options).into(mShowView);
        } else if (event.status.equals(UploadStateEvent.PROGRESS)) {
            mProgress.setProgress(event.progress);
        } else {
            mProgress.setProgress(100);
            mProgressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        EventBus.getDefault().unregister(this);
        // The strip is hidden on leaving, because the events that would close it are no longer
        // received.
        mProgressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String type = "ugc";
        // Position 0 is the category header, so a tap there is ignored; other positions map to
        // mNewsList at position - 1, so a tap on position 3 opens mNewsList.get(2).
        if (position - 1 >= 0) {
            EventBus.getDefault().post(new StartBrotherEvent(CircleDetailFragment.newInstance(mNewsList.get(position - 1), type)));
            ViewCountApi.getInstance().setItemPosition(position - 1);
            ViewCountApi.getInstance().setRefreshItem(true);
        }
    }
}
