/*
 * Shows circles in a four-column grid, and the title passed to launch decides how the grid is
 * filled. The search title waits for the send button, the mine title posts a member query, and any
 * other title lists all circles at once. Both kinds of query feed one shared callback, which
 * replaces the contents of the list the adapter displays, so each answer redraws the whole grid.
 * Tapping a cell opens CircleDetailsDynamicsActivity for that circle.
 */
package com.evterio.seedingmaster.page.circlehome.searchcircle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.CircleListInfo;
import com.evterio.seedingmaster.network.Api;
import com.evterio.seedingmaster.page.circlehome.newhotdynamic.CircleDetailsDynamicsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of circles, by its title: "全部圈子" all circles, "搜索圈子" the circles whose name holds
 * the typed text, "我的圈子" the circles the user belongs to. A tap opens the circle.
 */
public class SearchOrMineCircleActivity extends BaseActivity {
    /**
     * The adapter is given this same list, so clearing or filling it here changes what the grid
     * shows once the adapter is notified.
     */
    private final List<CircleListInfo> circles = new ArrayList<>();
    private BaseQuickAdapter<CircleListInfo, BaseViewHolder> adapter;

    public static void launch(Activity activity, String title) {
        Intent intent = new Intent(activity, SearchOrMineCircleActivity.class);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_activity_circle_list_layout);
        String title = getIntent().getStringExtra("title");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        toolbar.setNavigationIcon(R.drawable.febase_icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText(title);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new BaseQuickAdapter<CircleListInfo, BaseViewHolder>(R.layout.item_recomend_masters, circles) {
            @Override
            protected void convert(BaseViewHolder helper, CircleListInfo item) {
                // allImage is hidden in every cell. Each cell shows only the cover, with
                // default_img as fallback, and the circle name.
                helper.setGone(R.id.allImage, false);
                ImageBinder.bind(helper.getView(R.id.item_image), item.getCoverPhoto(), R.drawable.default_img);
                helper.setText(R.id.item_name, item.getCircleName());
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // The position is looked up in the same list the adapter draws from.
                CircleListInfo info = circles.get(position);
                CircleDetailsDynamicsActivity.launch(SearchOrMineCircleActivity.this, info.getCircleName(), info.get_id(), info.getCompanyId());
            }
        });
        recyclerView.setAdapter(adapter);

        View searchLayout = findViewById(R.id.search_layout);
        // Only the search page keeps the search bar, and nothing loads there until send is tapped.
        if ("搜索圈子".equals(title)) {
            final EditText searchContent = findViewById(R.id.search_content);
            findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The typed text is trimmed before it becomes keyValue.
                    queryCircles(searchContent.getText().toString().trim());
                }
            });
        } else {
            searchLayout.setVisibility(View.GONE);
            if ("我的圈子".equals(title)) {
                queryMyCircles();
            } else {
                // The all-circles listing sends an empty keyValue.
                queryCircles("");
            }
        }
    }

    /**
     * Asks for the first 100 circles matching keyValue in the circleName field. No later page is
     * ever requested, so circles beyond 100 are not fetched.
     */
    private void queryCircles(String keyValue) {
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", "1");
        params.put("pageNum", "100");
        params.put("keyWord", "circleName");
        params.put("keyValue", keyValue);
        DefaultHttpManager.getInstance().callForStringData(1, Api.queryAllCircle(), params, callback);
    }

    /**
     * Posts a JSON body asking for up to 100 circles in which the current user is a member with
     * status "1".
     */
    private void queryMyCircles() {
        JSONObject params = new JSONObject();
        params.put("currentPage", 1);
        params.put("pageNum", 100);
        JSONObject condition = new JSONObject();
        condition.put("memberId", IService.getService(IUserData.class).getUserId());
        condition.put("status", "1");
        params.put("conditionParam", condition);
        // Unlike queryCircles, this posts a JSON string, but the answer has the same shape and
        // goes to the same callback.
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.getCirclesByFansId(), params.toString(), callback);
    }

    /**
     * Initialised with the instance, before onCreate runs, so it exists whenever a query starts.
     */
    private final DefaultHttpCallback<String> callback = new DefaultHttpCallback<String>() {
        @Override
        public void handleResponse(String s) {
            JSONObject result = JSON.parseObject(s);
            // The list is cleared before the code check, so a rejected answer empties the grid and
            // then triggers the empty-list toast.
            circles.clear();
            if (result != null && result.getIntValue("code") == 0) {
                circles.addAll(JSON.parseArray(result.getJSONObject("data").getString("results"), CircleListInfo.class));
            }
            adapter.notifyDataSetChanged();
            if (circles.isEmpty()) {
                ToastUtils.show("暂无圈子");
            }
        }

        @Override
        public void onResponseError(Throwable throwable) {
            // A network failure leaves the previous circles in place and only shows a toast.
            ToastUtils.show("网络不给力");
        }
    };
}
