/*
 * Builds a media number's page from three separate requests. CommonNewsDetailApi fetches the name
 * and head picture through followListener, queryFocus asks whether the logged-in user follows it,
 * and queryContents loads its contents page by page into MediaNumberDetailAdapter. The
 * MEDIA_NUM_ID extra keys the detail and content queries, while FANS_ID keys the follow state and
 * the follow or unfollow requests. Pull-to-refresh resets pageNo to 1 and load-more advances it;
 * finishLoading closes whichever gesture is running and steps pageNo back when a later page fails.
 */
package com.evterio.medianumber;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.model.MediaNumberDetailResult;
import com.evterio.news.page.newsdetail.CommonNewsDetailApi;
import com.evterio.seedingmaster.network.Api;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A media number's page (extras MEDIA_NUM_ID, FANS_ID): its head and name, whether the user follows
 * it (FANS_ID) with follow / unfollow as the article detail's author strip does, and its published
 * contents, newest first, ten a page, shown by MediaNumberDetailAdapter.
 */
public class MediaNumberDetailActivity extends BaseActivity {
    private static final int PAGE_SIZE = 10;

    private String mediaNumId;
    private String fansId;
    /**
     * Set only through updateFocus, so the flag and the button's text, colour and background stay
     * in step; a tap reads it to choose between follow and unfollow.
     */
    private boolean focused;
    /**
     * The 1-based page of contents most recently requested, with PAGE_SIZE items per page.
     */
    private int pageNo = 1;
    private TextView title;
    private TextView name;
    private TextView focus;
    private ImageView head;
    private CommonNewsDetailApi followApi;
    private SmartRefreshLayout refreshLayout;
    private MediaNumberDetailAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mn_activity_detail_layout);
        mediaNumId = getIntent().getStringExtra("MEDIA_NUM_ID");
        fansId = getIntent().getStringExtra("FANS_ID");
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
        head = findViewById(R.id.head);
        name = findViewById(R.id.name);
        focus = findViewById(R.id.focus);
        // Created with a null argument; it reports every result through followListener, which is
        // set before the detail query at the end of onCreate so that answer has a receiver.
        followApi = new CommonNewsDetailApi(null);
        followApi.setListener(followListener);
        // A user who is not logged in is sent to login instead; the follow state is then read
        // again in onResume on return.
        focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(v.getContext());
                } else if (focused) {
                    followApi.cancelFocus(fansId);
                } else {
                    followApi.addFocus(fansId);
                }
            }
        });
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
                // Advanced before the request so queryContents asks for the next page;
                // finishLoading undoes this if that page fails.
                pageNo++;
                queryContents();
            }
        });
        followApi.queryMediaNumDetail(mediaNumId);
        queryContents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // read again on coming back, after a login for instance
        queryFocus();
    }

    /** Whether the user follows this media number; a user who is not logged in follows nothing. */
    private void queryFocus() {
        // Without login the button is reset to the unfollowed look, and no request is sent.
        if (!IService.getService(IUserData.class).isLogined()) {
            updateFocus(false);
            return;
        }
        JSONObject body = new JSONObject();
        body.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        body.put("timeStamp", System.currentTimeMillis());
        body.put("fansId", IService.getService(IUserData.class).getUserId());
        body.put("beFollowedId", fansId);
        body.put("beFollowedType", "official");
        // The follower is the logged-in user's id, and beFollowedType is fixed to official.
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.queryColorfulFansAttentionStatus(), body.toJSONString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                JSONObject result = JSON.parseObject(s);
                // A failed or empty answer, or a network error, leaves the button as it was.
                if (result != null && result.getIntValue("code") == 0 && result.getJSONObject("data") != null) {
                    updateFocus(result.getJSONObject("data").getBooleanValue("checkFlag"));
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
            }
        });
    }

    private void updateFocus(boolean focused) {
        // The parameter shadows the field, so the this. prefix is what stores the state.
        this.focused = focused;
        focus.setText(focused ? "已关注" : "关注");
        focus.setTextColor(getResources().getColor(focused ? R.color.main_gray_color : R.color.white));
        focus.setBackgroundResource(focused ? R.drawable.news_focus_btn_selected_bg : R.drawable.news_focustop_btn_normal_bg);
    }

    private final CommonNewsDetailApi.CommonNewsDetailListener followListener = new CommonNewsDetailApi.CommonNewsDetailListener() {
        @Override
        public void onDetailInfoSuccess(String data) {
        }

        @Override
        public void onMediaNumInfo(String data) {
            // The same cloud name fills both the toolbar title and the name under the head
            // picture.
            MediaNumberDetailResult result = JSON.parseObject(data, MediaNumberDetailResult.class);
            if (result != null && result.getCode() == 0 && result.getData() != null) {
                title.setText(result.getData().getColorfulCloudName());
                name.setText(result.getData().getColorfulCloudName());
                ImageBinder.bindCircleImage(head, result.getData().getThumbnail(), R.drawable.default_img);
            }
        }

        // Whatever the follow or unfollow request reports becomes the button state; byUser is not
        // consulted.
        @Override
        public void focusStatus(boolean byUser, boolean focus) {
            updateFocus(focus);
        }

        @Override
        public void focusFail() {
            ToastUtils.show("关注失败");
        }

        @Override
        public void cancelFocusFail() {
            ToastUtils.show("取关失败");
        }
    };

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
                // Only the first page passes null before its list; later pages hand over their
                // list alone.
                if (pageNo == 1) {
                    adapter.setDatas(null);
                }
                adapter.setDatas(list);
                adapter.notifyDataSetChanged();
                finishLoading(true);
                // Load-more stays on while the pages fetched so far fall short of totalRecord.
                // With 25 records, page 2 gives 20 < 25 and stays on, while page 3 gives 30 and
                // turns it off.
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
        // A first-page load, whether from onCreate or a refresh, is closed as a refresh; later
        // pages close load-more.
        if (pageNo == 1) {
            refreshLayout.finishRefresh(success);
        } else {
            if (!success) {
                // Rolling back means the next load-more asks for the failed page again: a failed
                // page 3 leaves pageNo at 2, so the retry increments it to 3.
                pageNo--;
            }
            refreshLayout.finishLoadMore(success);
        }
    }
}
