/*
 * Lists one module's posts, querying by the module's pinyin name and paging through base-fragment
 * state (pageNo, the next-page flag and the refresh layout). Posts are kept as raw JSON objects.
 * Each row converts its object to a PostModel to draw it, and a tap passes the untouched JSON to
 * the post detail screen together with the comment type from RippleApi.
 */
package com.evterio.seedingmaster.page.tabfragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.base.RippleApi;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.router.Router;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.network.Api;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The posts of one module, newest first, ten a page; a tap opens the post's detail.
 */
public class SeedingMasterPostFragment extends BaseFragment {
    /**
     * Sent as pageNum, and also used to judge whether another page may follow.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Kept raw so the full JSON can be handed to the detail screen. Conversion to PostModel
     * happens on each bind.
     */
    private final List<JSONObject> posts = new ArrayList<>();
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;

    public static SeedingMasterPostFragment newInstance(String moduleName, String moduleNamePinyin) {
        SeedingMasterPostFragment fragment = new SeedingMasterPostFragment();
        Bundle bundle = new Bundle();
        // Both names are stored under keys defined by SeedingMasterHomeFragment, but requestData
        // reads only the pinyin one.
        bundle.putString(SeedingMasterHomeFragment.MODULE_NAME, moduleName);
        bundle.putString(SeedingMasterHomeFragment.MODULE_NAME_PINYIN, moduleNamePinyin);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sm_fragment_post_list_layout;
    }

    @Override
    protected com.evterio.base.mvp.persenter.BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initViews(View rootView) {
        mSmartRefreshLayout = rootView.findViewById(R.id.smartRefresh);
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.sm_item_post_layout, posts) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                // The conversion runs on every bind, so it repeats each time a row scrolls into
                // view.
                PostModel post = JSON.toJavaObject(item, PostModel.class);
                helper.setText(R.id.content, post.getContent());
                NineGridView nineGrid = helper.getView(R.id.nineGrid);
                ArrayList<ImageInfo> infos = new ArrayList<>();
                if (post.getImages() != null) {
                    for (String url : post.getImages()) {
                        ImageInfo info = new ImageInfo();
                        info.setThumbnailUrl(url);
                        info.setBigImageUrl(url);
                        infos.add(info);
                    }
                }
                // Visibility is set on every bind, so a recycled row that showed pictures is
                // hidden when the new post has none.
                nineGrid.setVisibility(infos.isEmpty() ? View.GONE : View.VISIBLE);
                nineGrid.setAdapter(new NineGridViewClickAdapter(helper.itemView.getContext(), infos));
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("info", posts.get(position).toJSONString());
                // The detail screen receives RippleApi's comment type under the isCache key.
                bundle.putString("isCache", RippleApi.getInstance().getCommentType());
                Router.launchPostDetailActivity(view.getContext(), bundle);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Starting from page 1 makes the first response replace any old posts.
        pageNo = 1;
        requestData();
    }

    @Override
    public void requestData() {
        Map<String, String> params = new HashMap<>();
        // The server's moduleName parameter takes the pinyin form of the name.
        params.put("moduleName", getArguments().getString(SeedingMasterHomeFragment.MODULE_NAME_PINYIN));
        params.put("currentPage", String.valueOf(pageNo));
        params.put("pageNum", String.valueOf(PAGE_SIZE));
        DefaultHttpManager.getInstance().callForStringData(1, Api.queryPost4page(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                JSONObject result = JSON.parseObject(s);
                if (result == null || result.getIntValue("code") != 0) {
                    showFinish(false);
                    return;
                }
                List<JSONObject> page = result.getJSONObject("data").getJSONArray("results").toJavaList(JSONObject.class);
                // Page 1 replaces the list and later pages are appended, so pages 1 and 2 of ten
                // posts each give 20 rows.
                if (pageNo == 1) {
                    posts.clear();
                }
                posts.addAll(page);
                // A full page of 10 allows another load, and fewer marks the end.
                isNextPage = page.size() >= PAGE_SIZE;
                adapter.notifyDataSetChanged();
                // The base fragment's empty view is attached only when nothing at all has loaded.
                if (posts.isEmpty()) {
                    adapter.setEmptyView(notDataView);
                }
                showFinish(true);
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // Network failures only end the refresh, and the posts already shown stay.
                showFinish(false);
            }
        });
    }

    /**
     * Messages that the base class would toast are dropped here.
     */
    @Override
    public void showToast(String text) {
    }
}
