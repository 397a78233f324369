/*
 * Shows the "民生" screen as a list of PeopleLivelihoodModel groups drawn by
 * PeopleLivelihoodAdapter, with refresh, load-more and auto load-more turned off. Nothing is
 * fetched: requestData appends one local group typed "便民" and redraws. requestData needs the list
 * and adapter that initViews creates, so initViews must have run first or both are null. pageNo,
 * mRecyclerView and mSmartRefreshLayout are fields inherited from BaseFragment.
 */
package com.evterio.ugc.peoplelivelihood;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.ugc.R;
import com.evterio.ugc.model.PeopleLivelihoodModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class PeopleLivelihoodFragment extends BaseFragment<PeopleLivelihoodPresenter> implements PeopleLivelihoodConstant.PeopleLivelihoodView{
    /**
     * The same list object is handed to mAdapter, so adding to it and then calling
     * notifyDataSetChanged is how new rows appear.
     */
    private List<PeopleLivelihoodModel> peopleLivelihoodModels;
    private PeopleLivelihoodAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.ugc_fragment_people_livelihood;
    }

    @Override
    protected PeopleLivelihoodPresenter createPresenter() {
        return new PeopleLivelihoodPresenter();
    }

    @Override
    protected void initData() {
        pageNo = 1;
        requestData();
    }

    @Override
    public void requestData() {
        super.requestData();
        // The page is always forced back to 1, since this screen has no paging.
        if (pageNo != 1) {
            pageNo = 1;
        }

        // The list is not cleared first, so each call adds another group; two calls show two "便民"
        // rows.
        PeopleLivelihoodModel item1 = new PeopleLivelihoodModel();
        item1.setType("便民");
        peopleLivelihoodModels.add(item1);

        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews(View rootView) {
        Toolbar mToolBar = (Toolbar) rootView.findViewById(R.id.toolbar);
        mToolBar.setBackgroundColor(MainColorUtils.getMainColor(getActivity()));
        mToolBar.setNavigationIcon(R.drawable.trans_bg);
        TextView mTitle = (TextView) rootView.findViewById(R.id.title);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText("民生");
        mRecyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = (SmartRefreshLayout)rootView.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMore(false);
        peopleLivelihoodModels = new ArrayList<>();
        mAdapter = new PeopleLivelihoodAdapter(R.layout.ugc_people_livelihood_item, peopleLivelihoodModels);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = 0;
                outRect.top = 0;
                outRect.left = 0;
                // Only the last row gets a 15dp bottom gap and all sides are otherwise zero; with
                // one row, position 0 equals size 1 minus 1, so that row gets the gap.
                if (parent.getChildAdapterPosition(view) == mAdapter.getData().size() - 1) {
                    outRect.bottom = DPUtils.dp2px(15);
                } else {
                    outRect.bottom = 0;
                }
            }
        });
    }

    @Override
    public void showToast(String text) {

    }
}
