/*
 * Shows one channel tab as a paged mixed feed through CommonListAdapter. getDataFromBundle builds
 * a CommonListApi for the channel, makes this fragment its listener and registers it with
 * EventBus. requestData resets the shared focus and view-count state and asks that api for a page.
 * The api answers through loadSucceeded or loadFailed, which replace the list on page 1 and append
 * on later pages, passing item counts to parsePageDataHome. onResume redraws items after state
 * changes recorded in the RippleApi, FocusStateChageUtil and ViewCountApi singletons. EventBus
 * handlers react to refresh, follow, like and focus events, and a detached row stops video
 * playback when its player holds the current source.
 */
package com.evterio.news.page.list;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;

import com.evterio.base.RippleApi;
import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.event.AttentionEvent;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.ui.player.VideoPlayerStandard;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.news.R;
import com.evterio.news.model.Model;
import com.evterio.news.network.CommonListApi;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommonListFragment extends BaseRecyclerViewFragment implements CommonListApi.GetDataListener {

    private static final String TAG = "CommonListFragment";
    private CommonListApi commonListApi;
    private CommonListAdapter adapter;
    /**
     * Tab index from the arguments. It is compared with RippleApi's current tab so that only the
     * visible tab reacts to refresh events and like updates.
     */
    private int position; // 记录tab位置

    /**
     * Last item position taken from ViewCountApi in onResume.
     */
    private int currentPosition = -1;

    private static final String TAB_MODEL = "tab_model";
    private static final String TAB_POSITION = "tab_position";

    /**
     * getDataFromBundle and getAdapter both read these arguments, so the fragment must be built
     * here.
     */
    public static CommonListFragment newInstance(ChannelItem totalItem, int position) {
        CommonListFragment fragment = new CommonListFragment();
        Bundle args = new Bundle();
        args.putParcelable(TAB_MODEL, totalItem);
        args.putInt(TAB_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void addAction() {
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(final View view) {

                VideoPlayerStandard videoPlayerStandard = (VideoPlayerStandard) view.findViewById(R.id.jz_video);
                String videoUrl = "";
                Object[] objects = null;
                LinkedHashMap urlMaps = null;
                if (videoPlayerStandard != null) {
                    objects = videoPlayerStandard.dataSourceObjects;
                }
                if (objects != null) {
                    urlMaps = (LinkedHashMap) objects[0];
                }
                if (urlMaps != null) {
                    videoUrl = (String) urlMaps.get("URL_KEY_DEFAULT");
                }
                String currentDataSource = (String) JZMediaManager.getCurrentDataSource();
                if (videoPlayerStandard != null && !TextUtils.isEmpty(videoUrl) && videoUrl.contains(TextUtils.isEmpty(currentDataSource) ? "111" : currentDataSource)) {
                    JZVideoPlayer.releaseAllVideos();
                }

            }
        });
    }

    @Override
    public void getDataFromBundle() {
        ChannelItem totalItem = getArguments().getParcelable(TAB_MODEL);
        position = getArguments().getInt(TAB_POSITION);
        commonListApi = new CommonListApi(totalItem);
        commonListApi.setListener(this);

        // EventBus rejects a second registration of the same subscriber, so this guard lets the
        // method run more than once. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void requestData(int requestPageIndex) {
        // The shared focus and view-count state is cleared for every page request, not only for
        // page 1.
        FocusStateChageUtil.getInstance().reset();
        commonListApi.requestData(requestPageIndex);
        ViewCountApi.getInstance().reset();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // A new adapter is built on each call and kept in the field that the load callbacks and
        // onResume use.
        ChannelItem totalItem = getArguments().getParcelable(TAB_MODEL);
        adapter = new CommonListAdapter(totalItem);
        return adapter;
    }

    @Override
    public boolean isNeedItemDecoration() {
        return super.isNeedItemDecoration();
    }

    @Override
    public void loadFailed(int requestPage) {
        // A failed first page empties the list and shows the empty state. A failed later page
        // reports zero new items.
        if (requestPage == 1) {
            adapter.getModels().clear();
            adapter.notifyDataSetChanged();
            requestEmpty();
        } else {
            parsePageDataHome(0, requestPage);
        }
    }

    @Override
    public void loadSucceeded(int requestPage, ArrayList<Model> models) {

        if (models != null && models.size() > 0) {
            //判断新加载数据，第一页全部覆盖
            if (requestPage == 1) {
                requestComplete();
                adapter.getModels().clear();
                adapter.notifyDataSetChanged();
            }
            // The count is reported before the models are added. For example, page 2 with 10
            // models reports (10, 2), and the models are then appended after the existing rows.
            parsePageDataHome(models.size(), requestPage);
            adapter.setModels(models);
            adapter.notifyDataSetChanged();
        } else {
            if (requestPage == 1) {
                adapter.getModels().clear();
                adapter.notifyDataSetChanged();
                requestEmpty();
            } else {
                parsePageDataHome(0, requestPage);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //字体大小改变后刷新页面
        if (RippleApi.getInstance().isFontSizeChange()) {
            adapter.notifyDataSetChanged();
            RippleApi.getInstance().setFontSizeChange(false);
        }
        // 互动模块关注了
        if (FocusStateChageUtil.getInstance().isFocusStateChange() && !TextUtils.isEmpty(FocusStateChageUtil.getInstance().getUserId())) {
            adapter.notifyDataSetChanged();
        }
        // Applies only when the tab is current and the recorded position is 0 or more. The row is
        // rebound with payload "like" only if it is a short video with the recorded docid and the
        // status changed. Resetting ViewCountApi afterwards keeps other tabs from acting on it
        // again.
        if (ViewCountApi.getInstance().getActionType() == 12) {
            if (ViewCountApi.getInstance().getItemPosition() > -1) {
                if (position == RippleApi.getInstance().getTabPosition()) { // 在当前页才会刷新
                    currentPosition = ViewCountApi.getInstance().getItemPosition();
                    ShortVideoInfoModel videoModel = adapter.getModels().get(currentPosition).getShortVideoInfoModel();
                    if (videoModel != null && videoModel.getDocid().equals(ViewCountApi.getInstance().getDocId())) {
                        if (ViewCountApi.getInstance().isStatusChange()) {
                            adapter.notifyItemChanged(currentPosition, "like");
                            ViewCountApi.getInstance().reset();
                        }
                    }
                }
            }
        }
        // A status change recorded for page 4 redraws the whole list.
        if (ViewCountApi.getInstance().isStatusChange() && ViewCountApi.getInstance().getPage() == 4) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onRefresh(RefreshEvent event) {
        // Only the visible tab scrolls to the top and starts a refresh.
        if (position == RippleApi.getInstance().getTabPosition()) { //当前列表
            if (recyclerView != null && adapter.getItemCount() > 0) {
                recyclerView.scrollToPosition(0);
            }
            startRefresh();
        }
    }

    @Subscribe
    public void updateAttentionStatus(AttentionEvent event) {
        // Every short-video row by the event's user gets the new follow status and is rebound with
        // payload "attention".
        if (event != null && TextUtils.isEmpty(event.status) == false) {
            for (int i = 0; i < adapter.getModels().size(); i++) {
                ShortVideoInfoModel videoModel = adapter.getModels().get(i).getShortVideoInfoModel();
                if (videoModel != null && event.userId.equals(videoModel.getUserid())) {
                    videoModel.setIsFollow(event.status);
                    adapter.notifyItemChanged(i, "attention");
                }
            }
        }
    }

    @Subscribe
    public void onLikeAnimPlay(AddLikeEvent event) {
        // Plays the like animation only when the event's add field is 1.
        if (event.add == 1) {
            showLikeAnim();
        }
    }

    @Subscribe
    public void refreshList(FocusStatusEvent anotherEvent) {
        // Redraws the whole list only when the event's refresh field is 1.
        if (anotherEvent.refresh == 1) {
            adapter.notifyDataSetChanged();
        }
    }

}
