/*
 * Shows a paged list of articles for a topic or release channel, fetched from one of three
 * endpoints chosen by the bundle flags. getDataFromBundle copies the arguments into fields and
 * registers with EventBus. requestData sends a page request, and its callback wraps each article
 * in a Model and passes the page to loadSuccess or loadFailed. Those two update the
 * CommonListAdapter made in getAdapter and set the base fragment's refresh, empty, error or
 * more-data state. EventBus handlers and onResume patch follow and like state in rows already
 * shown, detaching a row that holds the playing video releases all players, and onDestroy ends the
 * EventBus registration.
 */
package com.evterio.news.page.persontopic;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.evterio.base.RippleApi;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.event.AttentionEvent;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.player.VideoPlayerStandard;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.news.R;
import com.evterio.news.TypeConsts;
import com.evterio.news.model.ArticlesListInfo;
import com.evterio.news.model.ArticlesListModel;
import com.evterio.news.model.Model;
import com.evterio.news.model.TopicItemResult;
import com.evterio.news.network.Api;
import com.evterio.news.page.list.CommonListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TopicListFragment extends BaseRecyclerViewFragment {

    /**
     * Bundle keys shared by both newInstance overloads and getDataFromBundle; the companyId value
     * is stored under the key TOPIC_COMPANYID.
     */
    private static final String TOPIC_ID = "TOPIC_ID";
    private static final String TOPIC_COMPNYID = "TOPIC_COMPANYID";
    private static final String IS_TOTAL = "IS_TOTAL";
    private static final String IS_TOPIC = "IS_TOPIC";
    private static final String TAB_POSITION = "tab_position";
    private static final String TAB_TITLE = "tab_title";
    private String topicId;
    private String companyId;
    private boolean isTotal;
    private boolean isTopic;
    /**
     * Scratch list reused for every response: the callback clears and refills it, then hands it to
     * loadSuccess, so it holds only the latest page's rows.
     */
    private List<Model> itemDatas;
    private String productId;
    private CommonListAdapter mAdapter;
    /**
     * Adapter index of the row last patched in onResume from ViewCountApi; stays -1 until the
     * first such patch.
     */
    private int currentPosition = -1;
    /**
     * This fragment's tab index; onResume applies a pending like update only when it equals
     * RippleApi's current tab position.
     */
    private int position;
    /**
     * Sub-tab title; when it is non-empty and not the literal 全部, page one gets a header row
     * before the articles.
     */
    private String title = null;

    /**
     * Stores the arguments without a tab title, so no header row is ever added.
     */
    public static TopicListFragment newInstance(String topicId, String companyId,
                                                boolean isTotal, boolean isTopic, int tabPosition) {
        TopicListFragment fragment = new TopicListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TOPIC_ID, topicId);
        bundle.putString(TOPIC_COMPNYID, companyId);
        bundle.putBoolean(IS_TOTAL, isTotal);
        bundle.putBoolean(IS_TOPIC, isTopic);
        bundle.putInt(TAB_POSITION, tabPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the other factory, but also stores the tab title that controls the page-one header
     * row.
     */
    public static TopicListFragment newInstance(String topicId, String companyId,
                                                boolean isTotal, boolean isTopic, int tabPosition, String title) {
        TopicListFragment fragment = new TopicListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TOPIC_ID, topicId);
        bundle.putString(TOPIC_COMPNYID, companyId);
        bundle.putBoolean(IS_TOTAL, isTotal);
        bundle.putBoolean(IS_TOPIC, isTopic);
        bundle.putInt(TAB_POSITION,tabPosition);
        bundle.putString(TAB_TITLE,title);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must run before any request or event. The isRegistered check lets it run again without
     * registering twice. When the arguments are absent, isTopic defaults to true and isTotal to
     * false.
     */
    @Override
    public void getDataFromBundle() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        topicId = getArguments().getString(TOPIC_ID);
        companyId = getArguments().getString(TOPIC_COMPNYID);
        isTotal = getArguments().getBoolean(IS_TOTAL, false);
        isTopic = getArguments().getBoolean(IS_TOPIC, true);
        position = getArguments().getInt(TAB_POSITION);
        productId = OnAirConsts.PRODUCT_ID;
        itemDatas = new ArrayList<>();
        title = getArguments().getString(TAB_TITLE);
    }

    /**
     * In topic mode the full or sub special list is chosen by isTotal and the key is sent as id;
     * otherwise the release-content endpoint receives it as cbid. The page size is fixed at 10,
     * and pageNo goes out as currentPage.
     */
    @Override
    public void requestData(final int pageNo) {
        String url;
        Map<String, String> map = new HashMap<>();
        if (isTopic) {
            if (isTotal) {
                url = Api.querySpecialDocList();
            } else {
                url = Api.querySubSpecialDocList();
            }
            map.put("id", topicId);
        } else {
            url = Api.queryReleaseContent();
            map.put("cbid", topicId);
        }
        map.put("currentPage", String.valueOf(pageNo));
        map.put("pageNum", String.valueOf(10));
        DefaultHttpManager.getInstance().callForStringData(1, url, map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String content) {
                // A null parse result or a non-zero code is handled as a failed page.
                TopicItemResult itemResult = JSON.parseObject(content, TopicItemResult.class);
                if (itemResult != null && itemResult.getCode() == 0) {
                    ArticlesListModel listModel = itemResult.getData();
                    List<ArticlesListInfo> listInfo = listModel.getResults();
                    // Cleared first so that only this page's rows reach loadSuccess.
                    itemDatas.clear();
                    // Title header row, shown only on the first page of a named sub-tab
                    if(!TextUtils.isEmpty(title) && pageNo == 1 && !"全部".equals(title)){
                        Model model4 = new Model();
                        model4.setType(TypeConsts.SUB_SPECIAL_TITLE);
                        model4.setModuleName(title);
                        itemDatas.add(model4);
                    }
                    // Each article becomes a SPECIAL_LIST_TYPE row. If only the header was added,
                    // loadSuccess still sees one model and does not show the empty state.
                    if (listInfo != null && listInfo.size() > 0) {
                        for (int index = 0; index < listInfo.size(); index++) {
                            ArticlesListInfo articlesListInfo = listInfo.get(index);
                            Model model = new Model();
                            model.setType(TypeConsts.SPECIAL_LIST_TYPE);
                            model.setArticlesListInfo(articlesListInfo);
                            itemDatas.add(model);
                        }
                    }
                    loadSuccess(pageNo, itemDatas);
                } else {
                    loadFailed(pageNo);
                }
            }

            // Network or callback errors take the same path as a bad response code.
            @Override
            public void onResponseError(Throwable error) {
                Log.e("TAG", String.valueOf(error.getMessage()));
                error.printStackTrace();
                loadFailed(pageNo);
            }
        });
    }

    /**
     * On page one it ends the refresh and empties and redraws the adapter before adding rows.
     * hasMoreData receives the model count, header included.
     */
    private void loadSuccess(int pageNo, List<Model> datas) {
        if (datas != null && datas.size() > 0) {
            if (pageNo == 1) {
                requestComplete();
                mAdapter.getModels().clear();
                mAdapter.notifyDataSetChanged();
            }
            hasMoreData(datas.size(), pageNo);
            // The inserted range runs from the old adapter size to the new one: for example, 10
            // rows shown and 20 after setModels gives an insertion of 10 rows at index 10.
            int oldSize = mAdapter.getModels().size() > 0 ? mAdapter.getModels().size() : 0;
            mAdapter.setModels(datas);
            int newSize = mAdapter.getModels().size() > 0 ? mAdapter.getModels().size() : 0;
            if (newSize > 0) {
                mAdapter.notifyItemRangeInserted(oldSize, newSize - oldSize);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty page one clears the list and shows the empty state; an empty later page
            // only reports zero items to hasMoreData.
            if (pageNo == 1) {
                mAdapter.getModels().clear();
                mAdapter.notifyDataSetChanged();
                requestEmpty();
            } else {
                hasMoreData(0, pageNo);
            }
        }
    }

    /**
     * On page one the list is cleared and the network-error state is shown; a failed later page
     * keeps the existing rows and reports zero items.
     */
    private void loadFailed(int pageNo) {
        if (pageNo == 1) {
            mAdapter.getModels().clear();
            mAdapter.notifyDataSetChanged();
            requestNetError();
        } else {
            hasMoreData(0, pageNo);
        }
    }


    /**
     * Every load and event handler uses mAdapter, so they depend on this having run first.
     */
    @Override
    public RecyclerView.Adapter getAdapter() {
        mAdapter = new CommonListAdapter();
        return mAdapter;
    }

    @Override
    protected void addAction() {
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Rows without a jz_video view give a null player and an empty url, so nothing is
                // released for them.
                VideoPlayerStandard player = view.findViewById(R.id.jz_video);
                Object[] dataSourceObjects = player != null ? player.dataSourceObjects : null;
                // The default URL is read from the map in the first data-source slot.
                LinkedHashMap map = dataSourceObjects != null ? ((LinkedHashMap) dataSourceObjects[0]) : null;
                String url = map != null ? (String) map.get("URL_KEY_DEFAULT") : "";

                // Release playback when the detached item holds the video currently playing
                String jzUrl = (String) JZMediaManager.getCurrentDataSource();
                // With no current source, the fixed string "111" is searched for, because every
                // url contains an empty string and would otherwise always match.
                if (player != null && !TextUtils.isEmpty(url) && (url.contains(TextUtils.isEmpty(jzUrl) ? "111" : jzUrl))) {
                    JZVideoPlayer.releaseAllVideos();
                }
            }
        });
    }

    /**
     * Needs a non-empty status. Every row whose author id matches event.userId gets the new follow
     * status and is redrawn with the attention payload.
     */
    @Subscribe
    public void updateAttentionStatus(AttentionEvent event) {
        if (event != null && !TextUtils.isEmpty(event.status)) {
            for (int i = 0; i < mAdapter.getModels().size(); i++) {
                ArticlesListInfo articlesListInfo = mAdapter.getModels().get(i).getArticlesListInfo();
                if (articlesListInfo != null && event.userId.equals(articlesListInfo.getUserid())) {
                    articlesListInfo.setIsFollow(event.status);
                    mAdapter.notifyItemChanged(i, "attention");
                }
            }
        }
    }

    /**
     * The like animation plays only when the event's add field is 1.
     */
    @Subscribe
    public void onLikeAnimPlay(AddLikeEvent event){
        if (event.add == 1){
            showLikeAnim();
        }
    }

    /**
     * A font size change forces a full redraw and clears the flag. A like result held in
     * ViewCountApi patches one row, but only when the action type is 12, an item position was
     * recorded, and this fragment's tab is the current tab.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (RippleApi.getInstance().isFontSizeChange()) {
            mAdapter.notifyDataSetChanged();
            RippleApi.getInstance().setFontSizeChange(false);
        }
        if ((ViewCountApi.getInstance().getActionType() == 12)
                && ViewCountApi.getInstance().getItemPosition() > -1
                && position == RippleApi.getInstance().getTabPosition()) {
            currentPosition = ViewCountApi.getInstance().getItemPosition();
            // With no rows there is nothing to patch, and the pending ViewCountApi record is left
            // as it is.
            if(mAdapter.getModels() == null || mAdapter.getModels().size() == 0) return;
            ArticlesListInfo cell = mAdapter.getModels().get(currentPosition).getArticlesListInfo();

            // Patching happens only when the row at the recorded index still holds the recorded
            // document id.
            if (cell != null &&
                    cell.getDocid().equals(ViewCountApi.getInstance().getDocId())) {
                String likeNum = null;
                String isPushUp = null;
                // When isRefreshItem is set, the count and liked flag replace the row's values: a
                // count of 5 with liked true gives "5" and "yes". The row is redrawn and the
                // record reset either way.
                if (ViewCountApi.getInstance().isRefreshItem()) {
                    boolean isLiked = ViewCountApi.getInstance().isLiked();
                    likeNum = "" + ViewCountApi.getInstance().getViewCount();
                    isPushUp = isLiked ? "yes" : "no";

                    cell.setLikeNum(likeNum);
                    cell.setIsPushUp(isPushUp);
                }
                mAdapter.notifyItemChanged(currentPosition, "like");
                ViewCountApi.getInstance().reset();
            }
        }
    }

    /**
     * Ends the EventBus registration made in getDataFromBundle.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
