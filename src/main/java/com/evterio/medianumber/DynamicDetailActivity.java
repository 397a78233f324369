/*
 * Shows a single piece of content looked up by its doc id, reusing the media-number feed adapter
 * with pull-to-refresh and load-more turned off. onCreate takes the id from the DOC_ID extra, or
 * from docId when that is absent, and queryDetail fetches it and hands a one-item list to the
 * adapter. Video playback through JZVideoPlayer is tied to the activity: back presses go to the
 * player first, and all videos are released on pause.
 */
package com.evterio.medianumber;

import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jzvd.JZVideoPlayer;

/**
 * Detail of one dynamic (a short video: extra DOC_ID; a note: extras docId, userId), shown with the
 * same view as in the media number's feed.
 */
public class DynamicDetailActivity extends BaseActivity {
    private MediaNumberDetailAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mn_activity_detail_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        toolbar.setNavigationIcon(R.drawable.febase_icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("详情");
        SmartRefreshLayout refreshLayout = findViewById(R.id.smartRefresh);
        // Both gestures are off because the page holds only the one item loaded in onCreate.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MediaNumberDetailAdapter(1);
        recyclerView.setAdapter(adapter);
        String docId = getIntent().getStringExtra("DOC_ID");
        if (docId == null) {
            docId = getIntent().getStringExtra("docId");
        }
        queryDetail(docId);
    }

    private void queryDetail(String docId) {
        Map<String, String> params = new HashMap<>();
        params.put("docid", docId);
        DefaultHttpManager.getInstance().callForStringData(1, Api.queryContentByDocId(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                JSONObject result = JSON.parseObject(s);
                // A failed code and an empty data object get the same toast, while a transport
                // failure gets a different one in onResponseError.
                if (result == null || result.getIntValue("code") != 0 || result.getJSONObject("data") == null) {
                    ToastUtils.show("内容不存在");
                    return;
                }
                List<DynamicInfo> list = new ArrayList<>();
                list.add(JSON.parseObject(result.getString("data"), DynamicInfo.class));
                // Passing null before the list matches what MediaNumberDetailActivity does for its
                // first page, where later pages skip the null, so here the single item is set as a
                // first page.
                adapter.setDatas(null);
                adapter.setDatas(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResponseError(Throwable throwable) {
                ToastUtils.show("网络不给力");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press, for instance by leaving full screen, it returns
        // true and the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing every player on pause stops playback once the activity is no longer in the
        // foreground.
        JZVideoPlayer.releaseAllVideos();
    }
}
