/*
 * Shows a channel's live rooms in a two-column grid with refresh and automatic load-more. The
 * ChannelItem goes from newInstance through the arguments bundle, is read when the presenter is
 * created, and is reused on item clicks. initData asks the presenter for page 1 using the pageNo
 * field from BaseFragment. Results come back in queryLiveListSuccess, which replaces the list on
 * page 1 and appends on later pages. A button scrolls back to the top once the first item has left
 * the screen.
 */
package com.evterio.news.page.livelist;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.getui.MDEventManager;
import com.evterio.base.getui.MDKeys;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.router.Router;
import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveListFragment extends BaseFragment<LiveListPresenter> implements LiveListConst.LiveListView {

    private ChannelItem channelItem;
    private ImageView to_top;

    private LiveListAdapter mAdapter;
    /**
     * The adapter's backing list: the fragment changes it directly and then notifies the adapter.
     */
    private List showModels;

    public static LiveListFragment newInstance(ChannelItem channelItem) {
        LiveListFragment fragment = new LiveListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("CHANNEL", channelItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_fragment_livelist_layout;
    }

    @Override
    protected LiveListPresenter createPresenter() {
        // The channel is read here from the bundle written by newInstance, so it is set before any
        // item click uses it.
        channelItem = getArguments().getParcelable("CHANNEL");
        return new LiveListPresenter(channelItem);
    }

    @Override
    protected void initData() {
        pageNo = 1;
        requestData();
    }

    @Override
    public void requestData() {
        mPresenter.queryLiveList(pageNo);
    }

    @Override
    public void showToast(String text) {

    }

    @Override
    protected void initViews(View rootView) {
        to_top = rootView.findViewById(R.id.to_top);
        mRecyclerView = rootView.findViewById(R.id.recyclerview);
        // The grid has two columns, and the item decoration below relies on that for its row and
        // column spacing.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mSmartRefreshLayout = rootView.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);


        showModels = new ArrayList<>();
        mAdapter = new LiveListAdapter(R.layout.news_fragment_livelist_item, showModels);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked item's id, together with the channel's id and name, is passed to the
                // live detail screen.
                List<LiveInfoModel> lives = mAdapter.getData();
                LiveInfoModel item = lives.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("LIVE_ID", lives != null ? lives.get(position).get_id() : "");
                bundle.putString("DOC_pdid", channelItem.get_id());
                bundle.putString("DOC_pdname", channelItem.getName());
                Router.launchLiveDetailActivity(getActivity(), bundle);
            }
        });

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Positions 0 and 1 form the top row and get a 10dp top gap, and every cell gets
                // 10dp below. Even positions are left-column cells, with 10dp outer left and 5dp
                // inner right, mirrored for odd positions, so neighbouring cells have a 10dp gap
                // between them.
                if(parent.getChildAdapterPosition(view) == 0||parent.getChildAdapterPosition(view) == 1){
                    outRect.top = DPUtils.dp2px(10);
                }else{
                    outRect.top = 0;
                }
                outRect.bottom = DPUtils.dp2px(10);
                if (parent.getChildAdapterPosition(view)%2==0){
                    outRect.left = DPUtils.dp2px(10);
                    outRect.right = DPUtils.dp2px(5);
                }else{
                    outRect.right = DPUtils.dp2px(10);
                    outRect.left = DPUtils.dp2px(5);
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the top button appears unless position 0 is the first
                // visible item.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//停止滚动
                    int pos = gridLayoutManager.findFirstVisibleItemPosition();
                    if (pos != 0) {
                        to_top.setVisibility(View.VISIBLE);

                    } else {
                        to_top.setVisibility(View.GONE);
                    }

                }
            }
        });

        to_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Scrolls smoothly back to the first item.
               gridLayoutManager.smoothScrollToPosition(mRecyclerView,new RecyclerView.State(),0);
            }
        });
    }

    private void toMD(String objectId, String objectName) {
        HashMap<String, String> map = new HashMap<>();
        map.put(MDKeys.Event_Name, "新闻列表点击");
        map.put(MDKeys.Page_Type, "首页");
        map.put(MDKeys.Self_ObjectId, objectId);
        if (channelItem != null) {
            String channelClassId = "page".equals(channelItem.getType()) ? channelItem.get_id() : channelItem.getPageId();
            map.put(MDKeys.Event_ChannelClassId, channelClassId);
            map.put(MDKeys.Event_ChannelClassName, channelItem.getName());
        }

        map.put(MDKeys.Event_ObjectName, objectName);
        map.put(MDKeys.Event_ObjectType, "C01");

        MDEventManager.setEvent("20002", map);
    }

    @Override
    public void queryLiveListSuccess(List<LiveInfoModel> models) {
        // A non-empty result marks that a next page exists; on page 1 the old items are cleared
        // before the new ones are appended.
        if (models != null && models.size() > 0) {
            isNextPage = true;
            if (pageNo == 1) {
                showModels.clear();
                mAdapter.notifyDataSetChanged();
            }
            showModels.addAll(models);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
            finishRefresh();
        } else {
            // A null or empty result, including the null sent by a failed load, clears the grid
            // and shows the empty view on page 1; on any later page it only calls
            // showFinish(true).
            if (pageNo == 1) {
                showFinish(false);
                showModels.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            } else {
                showFinish(true);
            }
        }
    }
}
