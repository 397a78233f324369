package com.evterio.medianumber;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.network.Api;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A media number's page (extras MEDIA_NUM_ID, FANS_ID): its published contents, newest first, ten
 * a page, shown by MediaNumberDetailAdapter.
 */
public class MediaNumberDetailActivity extends BaseActivity {
    private static final int PAGE_SIZE = 10;

    private String mediaNumId;
    private int pageNo = 1;
    private TextView title;
    private SmartRefreshLayout refreshLayout;
    private MediaNumberDetailAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mn_activity_detail_layout);
        mediaNumId = getIntent().getStringExtra("MEDIA_NUM_ID");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        toolbar.setNavigationIcon(R.drawable.febase_icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = findViewById(R.id.title);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MediaNumberDetailAdapter(1);
        adapter.setPosition(0);
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.smartRefresh);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                pageNo = 1;
                queryContents();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                pageNo++;
                queryContents();
            }
        });
        queryContents();
    }

    private void queryContents() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mediaNumId);
        params.put("currentPage", String.valueOf(pageNo));
        params.put("pageNum", String.valueOf(PAGE_SIZE));
        DefaultHttpManager.getInstance().callForStringData(1, Api.getContentOfficial4Page(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                JSONObject result = JSON.parseObject(s);
                if (result == null || result.getIntValue("code") != 0) {
                    finishLoading(false);
                    return;
                }
                JSONObject data = result.getJSONObject("data");
                List<DynamicInfo> list = JSON.parseArray(data.getString("results"), DynamicInfo.class);
                if (pageNo == 1) {
                    adapter.setDatas(null);
                    if (!list.isEmpty()) {
                        title.setText(list.get(0).getAuthor());
                    }
                }
                adapter.setDatas(list);
                adapter.notifyDataSetChanged();
                finishLoading(true);
                refreshLayout.setEnableLoadMore(pageNo * PAGE_SIZE < data.getIntValue("totalRecord"));
            }

            @Override
            public void onResponseError(Throwable throwable) {
                ToastUtils.show("网络不给力");
                finishLoading(false);
            }
        });
    }

    private void finishLoading(boolean success) {
        if (pageNo == 1) {
            refreshLayout.finishRefresh(success);
        } else {
            if (!success) {
                pageNo--;
            }
            refreshLayout.finishLoadMore(success);
        }
    }
}
