/*
 * Lists the circles the signed-in user manages and opens a circle's member screen on tap. onCreate
 * adds a RecyclerView to the base page's container, attaches the adapter and then asks the backend
 * once. The response fills the adapter's own data list, and the click listener later reads that
 * same list by position.
 */
package com.evterio.usercenter.circlemanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.usercenter.R;
import com.evterio.usercenter.TitlePageActivity;
import com.evterio.usercenter.bean.CircleManagerResult;
import com.evterio.usercenter.bean.CircleModel;
import com.evterio.usercenter.network.Api;

import java.util.ArrayList;

/**
 * "圈子管理": the circles that the user manages, asked for as MineFragment asks whether the user
 * manages one; a tap opens the circle's members.
 */
public class CircleManagerActivity extends TitlePageActivity {

    private BaseQuickAdapter<CircleModel, BaseViewHolder> mAdapter;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, CircleManagerActivity.class));
    }

    @Override
    protected String pageTitle() {
        return "圈子管理";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((ViewGroup) findViewById(R.id.container)).addView(recyclerView);
        // Rows reuse the notice item layout, and the backing list starts empty until the response
        // fills it.
        mAdapter = new BaseQuickAdapter<CircleModel, BaseViewHolder>(R.layout.uc_mynotice_itemview_layout, new ArrayList<CircleModel>()) {
            @Override
            protected void convert(BaseViewHolder helper, CircleModel item) {
                helper.setText(R.id.name, item.getCircleName());
                // BaseQuickAdapter's setGone shows the view when its flag is true, so false hides
                // the layout's add button on every row.
                helper.setGone(R.id.add, false);
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The circle comes from the list the response filled; its id and name become the
                // member screen's launch extras.
                CircleModel circle = mAdapter.getData().get(position);
                CircleMembersActivity.launch(CircleManagerActivity.this, circle.getCircleId(), circle.getCircleName());
            }
        });
        recyclerView.setAdapter(mAdapter);
        queryManagedCircles();
    }

    private void queryManagedCircles() {
        JSONObject jsonObject = new JSONObject();
        // The body is {currentPage:1, pageNum:20, conditionParam:{memberId, status:"1",
        // isManager:"1"}}. Only the first page of 20 is asked for, so a user managing 25 circles
        // sees 20.
        jsonObject.put("currentPage", 1);
        jsonObject.put("pageNum", 20);
        JSONObject object = new JSONObject();
        object.put("memberId", IService.getService(IUserData.class).getUserId());
        object.put("status", "1");
        object.put("isManager", "1");
        jsonObject.put("conditionParam", object);
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.getCirclesByFansId(), jsonObject.toString(), new DefaultHttpCallback<CircleManagerResult>() {
            @Override
            public void handleResponse(CircleManagerResult response) {
                // A null response, a non-zero code, or missing data or results leaves the list
                // unchanged.
                if (response != null && response.getCode() == 0 && response.getData() != null && response.getData().getResults() != null) {
                    // Results are appended, not replaced; the adapter is new in each onCreate and
                    // this is its one load, so the list starts empty.
                    mAdapter.getData().addAll(response.getData().getResults());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                // A failure is only logged, and the user gets no message.
                error.printStackTrace();
            }
        });
    }
}
