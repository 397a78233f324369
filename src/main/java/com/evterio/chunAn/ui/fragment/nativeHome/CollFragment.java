/*
 * Shows the user's saved items as a swipeable, pull-to-refresh list and opens the matching detail
 * screen when a row is tapped. onCreateView wires the views and listeners once, and initData then
 * fetches page currentPage through FansFocusUtil. The result is merged into allList, which the
 * adapter, the item click handler and the swipe menu all index by position. A header pull resets
 * to page 1 and replaces the list, while a footer pull moves to the next page and appends. Detail
 * screens open by posting StartBrotherEvent on EventBus, and UGC items first fetch their document
 * and convert it to NewsInfo.
 */
package com.evterio.chunAn.ui.fragment.nativeHome;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evterio.chunAn.Consts;
import com.evterio.chunAn.R;
import com.evterio.chunAn.entity.Collection;
import com.evterio.chunAn.entity.NewsInfo;
import com.evterio.chunAn.entity.SwipeMenu;
import com.evterio.chunAn.entity.SwipeMenuItem;
import com.evterio.chunAn.entity.UgcDetailModel;
import com.evterio.chunAn.entity.UgcDetailResult;
import com.evterio.chunAn.event.StartBrotherEvent;
import com.evterio.chunAn.network.HttpListener;
import com.evterio.chunAn.network.NetworkService;
import com.evterio.chunAn.ui.fragment.adapter.CollAdapter;
import com.evterio.chunAn.ui.fragment.fourth.CircleDetailFragment;
import com.evterio.chunAn.ui.view.PullToRefreshView;
import com.evterio.chunAn.ui.view.SwipeMenuCreator;
import com.evterio.chunAn.ui.view.SwipeMenuListView;
import com.evterio.chunAn.utls.AnalyzeResultTools;
import com.evterio.chunAn.utls.FansFocusUtil;
import com.evterio.chunAn.utls.ToastUtils;
import com.evterio.chunAn.utls.UtilsTools;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CollFragment extends SupportFragment implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    /**
     * 收藏类型（上云文章、ugc文章、直播）
     **/
    public static String CLOUDTYPE = "CLOUDTYPE";
    public static String UGCTYPE = "UGCTYPE";
    /**
     * These values are compared with Collection.getType() in onItemClick; any type other than
     * UGCTYPE or CLOUDTYPE, not only LIVETYPE, takes the live branch.
     */
    public static String LIVETYPE = "LIVETYPE";

    private static String TAG = "CollFragment";
    private View mView;
    private TextView titlename, cleartxt;
    public SwipeMenuListView mListView;
    public LinearLayout datalin;
    public TextView txtno;
    public CollAdapter mAdapter;
    private PullToRefreshView mPullToRefreshView;
    /**
     * Shared by the adapter, the row click handler and the swipe delete, all of which index it by
     * row position; the adapter gets this list once and is later told of changes only through
     * notifyDataSetChanged.
     */
    public ArrayList<Collection> allList = new ArrayList<>();
    /**
     * Load modes for initData: INIT and REFRESH replace the rows when the new page is non-empty,
     * and LOADMORE appends.
     */
    private int TYPE_INIT = 0, TYPE_REFRESH = 1, TYPE_LOADMORE = 2;
    /**
     * Page number sent by initData, starting at 1; a header refresh resets it to 1 and a footer
     * refresh increments it before loading.
     */
    private int currentPage = 1;

    /**
     * The arguments bundle is empty, so the fragment takes no inputs.
     */
    public static CollFragment newInstance() {
        Bundle args = new Bundle();
        CollFragment fragment = new CollFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so a later call reuses the existing hierarchy, listeners
        // and rows without starting a second initial load.
        if (mView != null) {
            return mView;
        }
        mView = inflater.inflate(R.layout.fragment_tab_four_coll, null);
        mListView = (SwipeMenuListView) mView.findViewById(R.id.listview);
        titlename = (TextView) mView.findViewById(R.id.titlename);
        cleartxt = (TextView) mView.findViewById(R.id.cleartxt);
        datalin = (LinearLayout) mView.findViewById(R.id.datalin);
        txtno = (TextView) mView.findViewById(R.id.txtno);
        mPullToRefreshView = (PullToRefreshView) mView.findViewById(R.id.main_pull_refresh_view);
        txtno.setText("没有收藏记录");

        mView.findViewById(R.id.icon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        cleartxt.setOnClickListener(this);
        titlename.setText("我的收藏");
        mListView.setOnItemClickListener(onItemClick);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // initData is asynchronous, so initlistView only installs the swipe menu and its
        // listeners; the adapter itself is attached later by initListView when the first page
        // arrives.
        initData(TYPE_INIT);
        initlistView();

        return mView;
    }


    //   收藏列表点击
    AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int posi, long arg3) {
            // posi is used directly as an index into allList, so the list rows must stay in the
            // same order as allList.
            String type = allList.get(posi).getType();
            if (type.equals(UGCTYPE)) {
                String urlid = allList.get(posi).getUrl();
                // For UGC entries the stored url carries the document id, which initDetailData
                // sends as docid.
                initDetailData(urlid);
            } else if (type.equals(CLOUDTYPE)) {
                String url = allList.get(posi).getUrl();
                // Cloud articles open straight from the stored url with no extra request.
                EventBus.getDefault().post(new StartBrotherEvent(NewNewsDetailTabFragment.newInstance(url)));
            } else {
                // All remaining types open the live tab with the collection id and image url taken
                // from the saved entry.
                Collection collection = allList.get(posi);
                EventBus.getDefault().post(new StartBrotherEvent(NewLiveTabFragment.newInstance(collection.getCollid(),collection.getImgUrl())));
            }
        }
    };

    /**
     * Fetches one UGC document with a network-only GET, converts it with revortUgcModelToNewsInfo
     * and opens CircleDetailFragment in "ugc" mode.
     */
    private void initDetailData(String id) {
        final Map<String, Object> params = new HashMap<>();
        params.put("isNew", "yes");
        params.put("docid", id);//文章id

        NetworkService service = new NetworkService();
        String url = Consts.queryContentByDocId();
        service.setRequestByGet(0, params, url, CacheMode.ONLY_REQUEST_NETWORK,
                new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        Log.e("收藏详情页", "" + response.toString());
                        UgcDetailResult ugcDetailResult = JSON.parseObject(response.get().toString(), UgcDetailResult.class);
                        // A null parse result or any non-zero code stops navigation, and the
                        // server message can be shown only when a result was parsed.
                        if (ugcDetailResult == null || ugcDetailResult.getCode() != 0) {
                            if (ugcDetailResult != null) {
                                String msg = ugcDetailResult.getMessage();
                                ToastUtils.show(msg);
                            }
                            return;
                        }
                        UgcDetailModel mUgcDetailModel = ugcDetailResult.getData();
                        NewsInfo mInfo = revortUgcModelToNewsInfo(mUgcDetailModel);
                        EventBus.getDefault().post(new StartBrotherEvent(CircleDetailFragment.newInstance(mInfo, "ugc")));
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                        Log.e("aaa", "" + exception.getMessage());
                    }
                });
    }


    /**
     * 将UgcDetailModel转化为newsInfo
     */
    private NewsInfo revortUgcModelToNewsInfo(UgcDetailModel postModel) {
        // Builds the NewsInfo that the detail screen expects; the view and hot counts are fixed at
        // "0" because the model's own counts are not read here.
        NewsInfo item = new NewsInfo();
        String ctime = postModel.getCtime();                                    //发布时间
        item.setDate(ctime);
        item.setLookNum("0");                                                  //浏览数量
        item.setHotNum("0");                                                   //热度数量
        item.setPublishHeadurl(postModel.getCDetail().getUgc_headimgurl());    // 发布人头像
        // contextType starts as "doc", becomes "image" when any image exists, and "video"
        // overrides both when a video exists; for example, a post with two images and one video
        // ends as "video" with mPicList still holding both image urls.
        item.setContextType("doc");
        List<UgcDetailModel.ImagesBean> images = postModel.getImages();
        if (images != null && images.size() > 0) {                            //图片数组
            ArrayList<String> mPicList = new ArrayList<>();
            for (UgcDetailModel.ImagesBean image : images) {
                mPicList.add(image.getIurl());
            }
            item.setContextType("image");
            item.setmPicList(mPicList);
        }
        List<UgcDetailModel.VideosBean> videos = postModel.getVideos();
        if (videos != null && videos.size() > 0) {                             // 视频url
            // Only the first video is used: its h5 url becomes the news url and its thumbnail
            // becomes the preview.
            UgcDetailModel.VideosBean video = videos.get(0);
            item.setNewsUrl(video.getVh5url());
            item.setvThumbnail(video.getVthumburl());
            item.setContextType("video");
        } else {
            // Posts without a video get an empty news url rather than null.
            item.setNewsUrl("");
        }
        item.setPublishName(postModel.getCDetail().getUgc_name());             //发布人名字
        item.setPublishId(postModel.getCDetail().getUgc_userId());             //发布人ID
        item.setContext(postModel.getSrcontent());                            //文章内容
        item.setId(postModel.getDocid());
        return item;
    }

    /**
     * 直播详情数据
     */
    private void initLiveDetailData(String id) {
        // Sends a JSON body with the access token, the current time in milliseconds and the room
        // id, then opens the live tab for the parsed room, or shows a centred toast when nothing
        // is parsed.
        String url = Consts.queryVideoRoomById();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", Consts.ASSTOKEN);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = jsonObject.toString();
        NetworkService service = new NetworkService();
        service.setRequestBodyForJson(0, param, url, CacheMode.ONLY_REQUEST_NETWORK, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e(TAG, "" + response.get().toString());
                NewsInfo mInfo = AnalyzeResultTools.analyzeNewLiveById(response.get().toString());
                if (mInfo == null) {
                    // getContext() returns null once the fragment is detached, so the toast is
                    // skipped when the response arrives late.
                    if (getContext() != null)
                        ToastUtils.ShowCenterToast(getContext(), "该内容已经下架");
                } else {
                    EventBus.getDefault().post(new StartBrotherEvent(NewLiveTabFragment.newInstance(mInfo.getId(),mInfo.getvThumbnail())));
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            }
        });
    }

    /**
     * Loads page currentPage, merges it into allList according to lodeType, rebuilds or refreshes
     * the adapter, and ends both refresh indicators whether the request succeeds or fails.
     */
    public void initData(final int lodeType) {
        FansFocusUtil.queryCollectList(currentPage, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                ArrayList<Collection> mTempList = FansFocusUtil.getCollectList(response.get().toString());
                // Load-more always appends; an empty page only changes the notice text.
                if (lodeType == TYPE_LOADMORE) {
                    allList.addAll(mTempList);
                    if (mTempList.size() == 0) {
                        mPullToRefreshView.setLastUpdateNotice("已无更多数据");
                    }
                } else {
                    // For init and refresh, an empty response keeps the rows already shown; for
                    // example, refreshing with 5 rows held and 0 returned still shows those 5.
                    if (mTempList.size() != 0) {
                        allList.clear();
                    }
                    allList.addAll(mTempList);
                }
                initListView(lodeType);
                // The empty-state panel is shown when no rows are held after the merge.
                if (allList.size() <= 0) {
                    datalin.setVisibility(View.VISIBLE);
                }
                // Both completions are called whichever gesture started the load, so a single
                // callback serves both the header and the footer.
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
                Log.e(TAG, "" + response.get().toString());
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
            }
        });
    }

    /**
     * Returns without doing anything when there is no context or no rows. A new adapter is created
     * on the first load or on any init load; refresh and load-more keep the current adapter and
     * only notify it, because they changed allList in place.
     */
    private void initListView(int loadType) {
        if ((getContext() == null) || (allList.size() == 0))
            return;
        if (mAdapter == null || loadType == TYPE_INIT) {
            mAdapter = new CollAdapter(getContext(),
                    allList);
            mListView.setAdapter(mAdapter);
        } else
            mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Only the clear button is handled, and its confirmation dialog appears only while there
        // are rows.
        switch (v.getId()) {
            case R.id.cleartxt:
                if (allList.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("温馨提示");
                    builder.setMessage("是否清空？");
                    builder.setPositiveButton("清空", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }

                    });

                    builder.setNegativeButton("不清空", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.show();
                }

                break;

            default:
                break;
        }
    }

    /**
     * Installs a one-item swipe menu whose width is one fifth of the value from
     * UtilsTools.getwidth, and binds that item to deletion.
     */
    private void initlistView() {
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getActivity().getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.RED));
                openItem.setWidth(UtilsTools.getwidth(getContext()) / 5);
                openItem.setTitle("删除");
                openItem.setTitleSize(16);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
            }
        };
        // set creator
        mListView.setMenuCreator(creator);

        // step 2. listener item click event
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu,
                                        int index) {
                switch (index) {
                    // Index 0 is the only item added in create, so it is the delete action; the
                    // server call uses the row's collid.
                    case 0:
                        // delete
                        FansFocusUtil.cancelFocus(allList.get(position).getCollid(), new HttpListener<String>() {
                            @Override
                            public void onSucceed(int what, Response<String> response) {
                                try {//防止删除数据报错，导致app崩溃
                                    // position is captured at swipe time and used when the
                                    // response arrives; the catch swallows any exception from the
                                    // removal or the notify, leaving the list as it was.
                                    allList.remove(position);
                                    mAdapter.notifyDataSetChanged();
                                } catch (Exception e) {

                                }

                            }

                            @Override
                            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                            }
                        });
                        break;
                }
            }
        });

        // set SwipeListener
        mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header refresh always starts again from the first page.
        currentPage = 1;
        initData(TYPE_REFRESH);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page number is advanced before the request, so initData fetches the next page; for
        // example, after page 1 is shown, currentPage becomes 2.
        currentPage++;
        initData(TYPE_LOADMORE);
    }
}
