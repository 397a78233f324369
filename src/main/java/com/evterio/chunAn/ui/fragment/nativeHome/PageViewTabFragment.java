/*
 * Loads a mixed news feed into a pull-to-refresh list. One request fetches eight main columns plus
 * notice and behavior items, and blendData merges them with paged ordinary news, spacing notices
 * at a configured interval. Five JSON config strings arrive through the arguments Bundle. Paging
 * state is shared across calls: refreshIndexs and mUpdateTimeList shape the next main request,
 * while currentPage and jsonTemp shape the next footer request. onCreateView seeds this state
 * before the first load, and a header pull or the UPDATEHOMEDATA event clears the ordinary-news
 * paging and reloads everything.
 */
package com.evterio.chunAn.ui.fragment.nativeHome;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.chunAn.Consts;
import com.evterio.chunAn.R;
import com.evterio.chunAn.entity.NewsInfo;
import com.evterio.chunAn.entity.UpdateInfo;
import com.evterio.chunAn.event.UpdateFragmentUIEvent;
import com.evterio.chunAn.network.HttpListener;
import com.evterio.chunAn.network.NetworkService;
import com.evterio.chunAn.ui.fragment.adapter.PageViewListAdapter;
import com.evterio.chunAn.ui.view.PullToRefreshView;
import com.evterio.chunAn.utls.AnalyzeResultTools;
import com.evterio.chunAn.utls.GlideImageLoader;
import com.evterio.chunAn.utls.UMengMobclickAgent;
import com.evterio.chunAn.utls.UtilsTools;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Response;
import com.youth.banner.Banner;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//二级页面框架
public class PageViewTabFragment extends SupportFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AbsListView.OnScrollListener {
    private String TAG = "PageViewTabFragment";
    private View mLoading;
    private ListView mListView;
    private PageViewListAdapter mAdapter;
    private PullToRefreshView mPullToRefreshView;
    private TextView updateNotice;
    /**
     * Bundle keys; newInstance writes them and onCreateView reads them back, so both sides must
     * use the same names.
     */
    public static String NEWSCONFIG = "newsconfig";
    public static String LUNBOCONFIG = "lunboconfig";
    public static String NOTICECONFIG = "noticeconfig";
    public static String BEHAVIORCONFIG = "behaviorconfig";
    public static String SPECIALCONFIG = "specialconfig";
    /**
     * Raw JSON text. newsConfig must be an array of at least eight objects, where object i holds
     * key "main"+(i+1) whose value is itself a JSON string.
     */
    private String newsConfig;
    private String lunboConfig;
    private String noticeConfig;
    private String behaviorConfig;
    private String specialConfig;
    private Banner banner;
    private RelativeLayout noDataLayout;
    /**
     * Shown only while the first visible row is past position 3.
     */
    private ImageView mTop;
    private NewsInfo mQuxianTemp;
    private NewsInfo mLiveTemp;
    private NewsInfo mSpecialTemp;
    private TextView text;

    /**
     * Passed through to initListView, where TYPE_INIT forces a new adapter and the other values
     * only refresh the existing one.
     */
    private int TYPE_INIT = 0;
    private int TYPE_REFRESH = 1;
    private int TYPE_LOADMORE = 2;

    /**
     * The list handed to the adapter. blendData clears and refills this same object instead of
     * replacing it, which is what lets notifyDataSetChanged pick up new rows.
     */
    private ArrayList<NewsInfo> mNewsList = new ArrayList<>();
    /**
     * Its ids are excluded from load-more requests, and its size counts toward the no-data check
     * and the first notice count.
     */
    private ArrayList<NewsInfo> mBannerList = new ArrayList<>();
    private ArrayList<NewsInfo> mMainNewsList = new ArrayList<>();
    private ArrayList<NewsInfo> mNoticeList = new ArrayList<>();
    private ArrayList<NewsInfo> mBehaviorList = new ArrayList<>();
    /**
     * Accumulates footer pages; cleared on every header refresh or update event.
     */
    private ArrayList<NewsInfo> mNormalNewsList = new ArrayList<>();
    /**
     * One entry per main column, indexed to match main1..main8 in the request.
     */
    private ArrayList<UpdateInfo> mUpdateTimeList = new ArrayList<>();

    /**
     * Ids already shown, sent as docid so the server can skip them. While it is null,
     * JSONObject.put drops the docid key entirely.
     */
    private JSONArray jsonTemp;
    /**
     * Page number for ordinary news; raised before each footer request and lowered again if that
     * request fails.
     */
    private int currentPage = 1;
    private int pageSize = 10;


    //各主栏目(0-7)及通告(8)的请求页码
    private int refreshIndexs[] = new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1};


    /**
     * Packs the five config strings into the arguments; onCreateView calls getArguments() without
     * a null check, so instances should come from here.
     */
    public static PageViewTabFragment newInstance(String newsconfig, String lunboconfig, String
            noticeconfig, String behaviorconfig, String specialConfig) {
        Bundle args = new Bundle();
        PageViewTabFragment fragment = new PageViewTabFragment();
        args.putString(NEWSCONFIG, newsconfig);
        args.putString(LUNBOCONFIG, lunboconfig);
        args.putString(NOTICECONFIG, noticeconfig);
        args.putString(BEHAVIORCONFIG, behaviorconfig);
        args.putString(SPECIALCONFIG, specialConfig);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pageview_tab, container, false);
        newsConfig = getArguments().getString(NEWSCONFIG);
        lunboConfig = getArguments().getString(LUNBOCONFIG);
        noticeConfig = getArguments().getString(NOTICECONFIG);
        behaviorConfig = getArguments().getString(BEHAVIORCONFIG);
        specialConfig = getArguments().getString(SPECIALCONFIG);
        // Must run before initView, because initView starts the first request, which reads
        // mUpdateTimeList entries 0 to 7.
        initUpdateTime();
        initView(view);
        // Paired with the unregister in onDestroyView, so events stop once the view is gone.
        EventBus.getDefault().register(this);
        UMengMobclickAgent.onPageStart(UMengMobclickAgent.HOME);
        return view;
    }

    @Override
    public void onDestroyView() {
        UMengMobclickAgent.onPageEnd(UMengMobclickAgent.HOME);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();

    }

    /**
     * Wires the listeners first, then starts the initial load, so the callbacks can rely on every
     * view field being set.
     */
    private void initView(View view) {
        mLoading = view.findViewById(R.id.loading);
        mListView = (ListView) view.findViewById(R.id.mListView);
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
        updateNotice = (TextView) view.findViewById(R.id.update_notice);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.nodata_layout);
        mTop = (ImageView) view.findViewById(R.id.to_top);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        noDataLayout.setOnClickListener(this);
        mTop.setOnClickListener(this);


        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);


        //开始时获取首页主数据
        getNewsListFromTask(TYPE_INIT);


    }

    private void initListView(int loadType) {
        // Network callbacks can arrive after the fragment detaches; without a context no adapter
        // can be built.
        if (getContext() == null) {
            return;
        }
        // Three cases: no news and no banner shows the no-data layout, banner-only changes
        // nothing, and otherwise the list is shown.
        if (mNewsList.size() == 0 && mBannerList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else if (mNewsList.size() == 0) {
        } else {
            noDataLayout.setVisibility(View.GONE);

            // A new adapter is built on the first data or an explicit init, and only then is the
            // first notice shown; later loads reuse the adapter.
            if (mAdapter == null || loadType == TYPE_INIT) {
                mAdapter = new PageViewListAdapter(getContext(), mNewsList);
                mListView.setAdapter(mAdapter);
                showFirstUpdateNotice();
            } else {
                mAdapter.notifyDataSetChanged();
                // If the user is past row 3, it scrolls to the row after the last visible one; for
                // example, with last visible 12 it scrolls to 13.
                int lastPosition = mListView.getLastVisiblePosition();
                //如果用户看到了第二屏幕的数据，自动帮助用户直接滚动到第二屏幕的第一行
                if (mListView.getFirstVisiblePosition() > 3) {
                    mListView.smoothScrollToPosition(lastPosition + 1);
                }
            }

        }
    }

    /**
     * Builds parallel picture and title lists in the same order as mBannerList, so index k of each
     * describes one slide; the slides rotate every 5000 ms.
     */
    private void initBannerList() {
        ArrayList<String> mPicList = new ArrayList<>();
        for (int i = 0; i < mBannerList.size(); i++) {
            mPicList.add(mBannerList.get(i).getPicUrl());
        }
        ArrayList<String> mTitleList = new ArrayList<>();
        for (int i = 0; i < mBannerList.size(); i++) {
            mTitleList.add(mBannerList.get(i).getTitle());
        }
        banner.setBannerStyle(5);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(mPicList);
        banner.setBannerTitles(mTitleList);
        banner.setDelayTime(5000);
        banner.start();
    }

    //初始化所有更新时间
    private void initUpdateTime() {
        // Both times start as the current time string, and needCompare is false, so the first
        // response overwrites them outright rather than merging.
        for (int i = 0; i < 8; i++) {
            UpdateInfo mInfo = new UpdateInfo();
            mInfo.setStartTime(UtilsTools.getStringDate());
            mInfo.setEndTime(UtilsTools.getStringDate());
            mInfo.setNeedCompare(false);
            mUpdateTimeList.add(mInfo);
        }
    }

    //获取其他栏目的主数据(分页)
    private void getNormalNewsListFromTask() {
        String url = Consts.GETNORMALNEWSLIST;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("companyId", Consts.COMPANYID);
            jsonObject.put("cibiao", "头条");
            jsonObject.put("currentPage", currentPage);
            jsonObject.put("pageSize", pageSize);
            JSONObject query = new JSONObject();
            query.put("jibie", "普通");
            jsonObject.put("queryJson", query);
            JSONObject j = new JSONObject();
            j.put("field", "pushtime");
            j.put("sortType", "desc");
            jsonObject.put("sortRule", j);
            jsonObject.put("docid", jsonTemp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String param = jsonObject.toString();
        Log.d(TAG, "url" + url);
        Log.d(TAG, "其他栏目参数" + param);

        NetworkService service = new NetworkService();
        service.setRequestBodyForJson(0, param, url, CacheMode.ONLY_REQUEST_NETWORK, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                // A non-empty page records its ids for exclusion, is appended and ends the footer
                // spinner; an empty page only sets the footer notice text.
                ArrayList<NewsInfo> mTempList = AnalyzeResultTools.analyzeNormalNewsList(response.get().toString());
                if (mTempList.size() > 0) {
                    updateLoadMoreId(mTempList);
                    mNormalNewsList.addAll(mTempList);
                    mPullToRefreshView.onFooterRefreshComplete();
                } else {
                    mPullToRefreshView.setLastUpdateNotice("已无更多数据");
                }
                // Rebuilds the display list; TYPE_LOADMORE keeps the current adapter and scroll
                // state.
                blendData();
                initListView(TYPE_LOADMORE);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Log.e(TAG, "普通新闻获取失败");
                // Rolls the page back so the next pull retries it; never drops below 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                mPullToRefreshView.onFooterRefreshComplete();
            }
        });
    }

    //带标记的主数据(分页)
    private void getNewsListFromTask(final int lodeType) {
        // Builds one request covering main1..main8; each column supplies its own level and page
        // size from newsConfig, its page from refreshIndexs and its time window from
        // mUpdateTimeList.
        String url = Consts.GETNEWSLIST;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", "123456");
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("companyId", Consts.COMPANYID);
            jsonObject.put("productId", Consts.PRODUCTID);
            JSONObject mainjson = new JSONObject();
            // newsConfig is parsed again on each pass. A JSONException in any column ends the
            // loop, and whatever was built so far is still sent.
            for (int i = 0; i < 8; i++) {
                JSONArray config = new JSONArray(newsConfig);
                JSONObject j = config.getJSONObject(i);
                //获取主栏目的全局配置
                JSONObject jresult;

                jresult = new JSONObject(j.getString("main" + (i + 1)));


                String jibie = jresult.getString("jibie");
                String pageCount = jresult.getString("pageCount");
                JSONObject mainbody = new JSONObject();
                mainbody.put("companyId", Consts.COMPANYID);
                mainbody.put("jibie", jibie);
                mainbody.put("currentPage", refreshIndexs[i]);
                // pageCount is stored as a string in the config and must hold an integer.
                mainbody.put("pageSize", Integer.parseInt(pageCount));
                JSONObject s = new JSONObject();
                s.put("field", "pushtime");
                s.put("sortType", "desc");
                mainbody.put("sortRule", s);
                mainbody.put("startTime", mUpdateTimeList.get(i).getStartTime());
                mainbody.put("endTime", mUpdateTimeList.get(i).getEndTime());
                JSONArray ja = new JSONArray();
                ja.put("头条");
                mainbody.put("cibiao", ja);
                mainjson.put("main" + (i + 1), mainbody);

            }
            jsonObject.put("mainNews", mainjson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = jsonObject.toString();
        Log.d(TAG, "地址" + url);
        Log.d(TAG, "参数" + param);

        NetworkService service = new NetworkService();
        // Tries the network first and falls back to the cache only when the network fails.
        service.setRequestBodyForJson(0, param, url, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {

                Log.e(TAG, "获取首页数据 来源于缓存" + response.isFromCache());
                mLoading.setVisibility(View.GONE);
                // All three lists are parsed from the same body. Behavior and main lists are
                // replaced only when non-empty, so an empty reply keeps the old items, while
                // notices are always replaced.
                ArrayList<NewsInfo> mBehaviorTemp = AnalyzeResultTools.analyzeHomeBehaviorNewsList(response.get().toString());
                ArrayList<NewsInfo> mMainNewsTemp = AnalyzeResultTools.analyzeHomeMainNewsList(response.get().toString());
                ArrayList<NewsInfo> mNoticeTemp = AnalyzeResultTools.analyzeHomeNoticeNewsList(response.get().toString());
                if (mBehaviorTemp.size() != 0) {
                    mBehaviorList.clear();
                    mBehaviorList.addAll(mBehaviorTemp);
                }
                if (mMainNewsTemp.size() != 0) {
                    mMainNewsList.clear();
                    mMainNewsList.addAll(mMainNewsTemp);
                }
                mNoticeList.clear();
                mNoticeList.addAll(mNoticeTemp);
                //融合数据
                blendData();

                initListView(lodeType);
                // Runs after the list is shown, preparing the page indexes, time windows and
                // exclusion ids for the next request.
                updateRefreshIndex(AnalyzeResultTools.analyzeIsEnoughList(response.get().toString(), newsConfig));
                updateRefreshTime(AnalyzeResultTools.analyzeMainNewsUpdateTime(response.get().toString(), "pushtime"));
                // Passing null rebuilds the exclusions from main, notice and banner ids only.
                updateLoadMoreId(null);
                // Init gets its notice from initListView via showFirstUpdateNotice; refresh shows
                // it here, and that call also ends the header spinner.
                if (lodeType == TYPE_REFRESH) {
                    showUpdateNotice(mNewsList.size());
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // On failure only the spinners are cleared; all lists keep their previous
                // contents.
                mPullToRefreshView.onHeaderRefreshComplete();
                mLoading.setVisibility(View.GONE);
            }
        });
    }

    //融合数据
    private void blendData() {
        //融合三种集合
        mNewsList.clear();
        mNewsList.addAll(mMainNewsList);
        mNewsList.addAll(mBehaviorList);
        mNewsList.addAll(mNormalNewsList);
        int i = 0;
        int j = 0;
        int index = 8;
        try {
            JSONObject jsonObject = new JSONObject(noticeConfig);
            index = jsonObject.getInt("strategy");

        } catch (Exception e) {

        }
        int length = mNoticeList.size();
        // Trace with index 8, two notices and 20 items: the first notice goes in at 0, i becomes 8
        // then 9, and the second goes in at 9. Notices left over when the list runs out are
        // dropped, and an empty list gets none.
        for (; i < mNewsList.size(); i++) {
            if (j < length) {
                mNewsList.add(i, mNoticeList.get(j++));
                if (j >= length) {
                    break;
                }
                i += index;
            } else {
                break;
            }
        }


    }

    //混排专题信息
    private void blendSpecialNewsInfo() {
        if (!TextUtils.isEmpty(specialConfig)) {
            try {
                JSONObject j = new JSONObject(specialConfig);
                NewsInfo item = new NewsInfo();
                if (j.has("zturln")) {
                    if (TextUtils.isEmpty(j.getString("zturln"))) {
                        item.setPicUrl("");
                    } else {
                        // A blank or absent zturln gives an empty picture url; otherwise the
                        // big-image suffix is appended.
                        item.setPicUrl(j.getString("zturln") + Consts.IMAGETYPE_BIG);
                    }
                } else {
                    item.setPicUrl("");
                }
                if (j.has("zth5type")) {
                    // Only the value "1" makes the item an H5 link using zth5url; any other value,
                    // or no key, gives a normal item.
                    if (j.getString("zth5type").equals("1")) {
                        item.setContextType("h5link");
                        item.setNewsUrl(j.getString("zth5url"));
                    } else {
                        item.setContextType("normal");
                    }
                } else {
                    item.setContextType("normal");
                }
                // A missing ztname or ztid throws, is caught below, and no item is added.
                item.setTitle(j.getString("ztname"));
                item.setId(j.getString("ztid"));

                item.setSource("专题");
                item.setNewsType(PageViewListAdapter.SPECIALTYPE);

                if (mNewsList.size() > 1) {
                    if (mNoticeList.size() > 0) {
                        mNewsList.add(1, item);
                    } else {
                        mNewsList.add(0, item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    //横向混排直播、图集、区县
    private void blendHonrizationList(NewsInfo mInfo1, NewsInfo mInfo2, NewsInfo mInfo3) {
        int i1 = mInfo1.getOrder();
        int i2 = mInfo2.getOrder();
        int i3 = mInfo3.getOrder();
        if (i1 > i2) {
            if (i2 > i3) {
                blendLiveData(mInfo1);
                blendLiveData(mInfo2);
                blendLiveData(mInfo3);
            } else if (i3 > i1) {
                blendLiveData(mInfo3);
                blendLiveData(mInfo1);
                blendLiveData(mInfo2);
            } else {
                blendLiveData(mInfo1);
                blendLiveData(mInfo3);
                blendLiveData(mInfo2);
            }
        } else {
            if (i2 < i3) {
                blendLiveData(mInfo3);
                blendLiveData(mInfo2);
                blendLiveData(mInfo1);
            } else if (i3 > i1) {
                blendLiveData(mInfo2);
                blendLiveData(mInfo3);
                blendLiveData(mInfo1);
            } else {
                blendLiveData(mInfo2);
                blendLiveData(mInfo1);
                blendLiveData(mInfo3);
            }
        }
    }

    //混排区县、直播
    private void blendLiveData(NewsInfo info) {
        int position = info.getPosition();
        int temp = -1;
        int length = mNewsList.size();
        // The range check uses the total row count, not the number of news rows; an out-of-range
        // position returns without inserting.
        if (position < length && position >= 0) {
            for (int i = 0; i < length; i++) {
                String type1 = mNewsList.get(i).getNewsType();
                if (type1.equals(PageViewListAdapter.NEWSTYPE) || type1.equals(PageViewListAdapter.PICNEWSTYPE) || type1.equals(PageViewListAdapter.BIGPICNEWSTYPE)) {
                    temp++;
                } else {
                    continue;
                }
                if (temp == position) {
                    temp = i;
                    break;
                }
            }
        } else {
            return;
        }
        mNewsList.add(temp, info);

    }

    //更新前缀请求参数
    private void updateRefreshIndex(ArrayList<Boolean> mList) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i)) {
                refreshIndexs[i] += 1;
            } else {
                refreshIndexs[i] = 1;
            }
        }
        // If noticeConfig cannot be parsed, the exception is swallowed and slot 8 keeps its value.
        try {
            JSONObject jsonObject = new JSONObject(noticeConfig);
            int noticeSize = Integer.parseInt(jsonObject.getString("pageSize"));
            if (mNoticeList.size() < noticeSize) {
                refreshIndexs[8] = 1;
            } else {
                refreshIndexs[8] += 1;
            }

        } catch (Exception e) {

        }

    }

    //更新前缀时间
    private void updateRefreshTime(ArrayList<UpdateInfo> tempList) {

        for (int i = 0; i < tempList.size(); i++) {
            if (tempList.get(i).isNeedCompare()) {
                String oldStart = mUpdateTimeList.get(i).getStartTime();
                String oldEnd = mUpdateTimeList.get(i).getEndTime();
                String newStart = tempList.get(i).getStartTime();
                String newEnd = tempList.get(i).getEndTime();
                String needTime;
                if (UtilsTools.compare2date(oldStart, newStart) == 1) {//old>new
                    needTime = oldStart;
                } else {
                    needTime = newStart;
                }

                mUpdateTimeList.get(i).setStartTime(needTime);
                String needTime1;
                if (UtilsTools.compare2date(oldEnd, newEnd) == -1) {//old<new
                    needTime1 = oldEnd;
                } else {
                    needTime1 = newEnd;
                }
                Log.e(TAG, "i :" + i + " start " + needTime + " end " + needTime1);

                mUpdateTimeList.get(i).setEndTime(needTime1);
            } else {
                mUpdateTimeList.get(i).setStartTime(tempList.get(i).getStartTime());
                mUpdateTimeList.get(i).setEndTime(tempList.get(i).getEndTime());
            }
        }

    }

    //更新加载更多参数(剔除之前加载的数据)
    private void updateLoadMoreId(ArrayList<NewsInfo> mTempList) {
        // Rebuilt from scratch on each call, so ids from earlier footer pages are not carried
        // over; only the page passed in is added.
        jsonTemp = null;
        jsonTemp = new JSONArray();
        for (int i = 0; i < mMainNewsList.size(); i++) {
            jsonTemp.put(mMainNewsList.get(i).getId());
        }
        for (int i = 0; i < mNoticeList.size(); i++) {
            jsonTemp.put(mNoticeList.get(i).getId());
        }
        for (int i = 0; i < mBannerList.size(); i++) {
            jsonTemp.put(mBannerList.get(i).getId());
        }
        if (mTempList != null) {
            for (int i = 0; i < mTempList.size(); i++) {
                jsonTemp.put(mTempList.get(i).getId());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the empty-state layout repeats the initial load, which rebuilds the adapter.
            case R.id.nodata_layout:
                getNewsListFromTask(TYPE_INIT);
                break;
            case R.id.to_top:
                if (mListView != null) {
                    mListView.smoothScrollToPosition(0);
                }
                break;
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Raised before the request; the failure handler rolls it back.
        currentPage++;
        getNormalNewsListFromTask();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Clears load-more state before reloading, so the refresh request goes out without a docid
        // until its response rebuilds jsonTemp.
        jsonTemp = null;
        currentPage = 1;
        mNormalNewsList.clear();
        getNewsListFromTask(TYPE_REFRESH);
    }

    @Subscribe
    public void updateFrame(UpdateFragmentUIEvent event) {
        Log.e(TAG, "updateLanmuById");
        // Any other status is ignored. event.status must be non-null, because equals is called on
        // it.
        if (event.status.equals("UPDATEHOMEDATA")) {
            jsonTemp = null;
            currentPage = 1;
            mNormalNewsList.clear();
            getNewsListFromTask(TYPE_REFRESH);
        }
    }

    private void showFirstUpdateNotice() {
        // Unlike a refresh, the first count also includes banner items.
        showUpdateNotice(mNewsList.size() + mBannerList.size());
    }

    private void showUpdateNotice(int number) {
        updateNotice.setText("成功为您推荐了" + number + "条内容");
        updateNotice.setVisibility(View.VISIBLE);
        // Ends the header spinner for both init and refresh paths.
        mPullToRefreshView.onHeaderRefreshComplete();
        NoticeScaleAnimatior();
        // The Handler binds to the calling thread's looper, which here is the UI thread, so the
        // notice hides 1000 ms later on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateNotice.setVisibility(View.GONE);
            }
        }, 1000);
    }

    private void NoticeScaleAnimatior() {
        // Pulses the width from 1 to 1.3 and back to 1 over 300 ms, leaving the final scale
        // unchanged.
        ObjectAnimator animator = ObjectAnimator.ofFloat(updateNotice, "scaleX", 1f, 1.3f, 1f);
        animator.setDuration(300);
        animator.start();

    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checks only once scrolling stops, using the same past-row-3 threshold as initListView
        // for the to-top button.
        if (scrollState == SCROLL_STATE_IDLE) {
            if (mListView.getFirstVisiblePosition() > 3) {
                mTop.setVisibility(View.VISIBLE);
            } else {
                mTop.setVisibility(View.GONE);
            }

            // Ends any pending footer state while the last visible row is still short of the list
            // size.
            if (mListView.getLastVisiblePosition() < mNewsList.size()) {
                mPullToRefreshView.onFooterRefreshComplete();
            }

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

}
