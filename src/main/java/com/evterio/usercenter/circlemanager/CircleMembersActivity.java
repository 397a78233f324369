/*
 * Shows one circle's member list and a user search in the two lists of uc_circle_members_layout.
 * onCreate reads circleId from the intent, wires both adapters and the search button, and then
 * loads the members. Every member action and invitation goes through post, whose success reloads
 * the members, so rows are redrawn from the backend rather than edited in place. All three kinds
 * of request send circleId, which onCreate stores before any of them can start.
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
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.UserInfo;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.TitlePageActivity;
import com.evterio.usercenter.bean.CircleManagerResult;
import com.evterio.usercenter.bean.CircleModel;
import com.evterio.usercenter.network.Api;

import java.util.ArrayList;

/**
 * One managed circle: its members, each but the manager with forbid / relieve speaking and remove,
 * and a search of the users by name, each with an invitation to the circle. The invited user finds
 * the invitation in the message manager.
 */
public class CircleMembersActivity extends TitlePageActivity {

    /**
     * Set once in onCreate from the launch extra and sent in the request bodies; it is null if the
     * screen was started without that extra.
     */
    private String circleId;
    private BaseQuickAdapter<CircleModel, BaseViewHolder> mMembers;
    private BaseQuickAdapter<UserInfo.Data, BaseViewHolder> mFans;

    public static void launch(Context context, String circleId, String circleName) {
        context.startActivity(new Intent(context, CircleMembersActivity.class).putExtra("circleId", circleId).putExtra("circleName", circleName));
    }

    @Override
    protected String pageTitle() {
        // Reads the extra directly, so the title does not depend on onCreate having stored
        // anything.
        return getIntent().getStringExtra("circleName");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        circleId = getIntent().getStringExtra("circleId");
        // Inflating with the container as root attaches the layout's views there, which is why the
        // later findViewById calls find members, fans, search and searchName.
        getLayoutInflater().inflate(R.layout.uc_circle_members_layout, (ViewGroup) findViewById(R.id.container));
        mMembers = new BaseQuickAdapter<CircleModel, BaseViewHolder>(R.layout.uc_circle_member_item, new ArrayList<CircleModel>()) {
            @Override
            protected void convert(BaseViewHolder helper, CircleModel item) {
                // An isManager of "1" marks the manager; any other value, null included, counts as
                // a member.
                boolean member = !"1".equals(item.getIsManager());
                helper.setText(R.id.name, item.getMemberName());
                // The label follows the current state: a member with isForbidenSpeak "1" shows
                // 解除禁言, and anyone else shows 禁言.
                helper.setText(R.id.forbid, "1".equals(item.getIsForbidenSpeak()) ? "解除禁言" : "禁言");
                // setGone shows a view when its flag is true, so both buttons appear on members'
                // rows and are gone on the manager's.
                helper.setGone(R.id.forbid, member).setGone(R.id.remove, member);
                // Registering these ids sends their taps to the item-child listener below.
                helper.addOnClickListener(R.id.forbid, R.id.remove);
            }
        };
        mMembers.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CircleModel member = mMembers.getData().get(position);
                // The tapped view picks the call: the remove button removes the member, while the
                // forbid button does the opposite of the current state. For example,
                // isForbidenSpeak "1" posts relieveForbidenSpeak, and any other value posts
                // forbidenSpeak.
                String url = view.getId() == R.id.remove ? Api.removeMember2Circle()
                        : "1".equals(member.getIsForbidenSpeak()) ? Api.relieveForbidenSpeak() : Api.forbidenSpeak();
                // No success text is passed; the reload that post starts redraws the row with its
                // new state and label.
                post(url, member.getMemberId(), null);
            }
        });
        mFans = new BaseQuickAdapter<UserInfo.Data, BaseViewHolder>(R.layout.uc_mynotice_itemview_layout, new ArrayList<UserInfo.Data>()) {
            @Override
            protected void convert(BaseViewHolder helper, UserInfo.Data item) {
                helper.setText(R.id.name, item.getName());
                // Each search result reuses the notice row, with its add button labelled 邀请.
                helper.setText(R.id.add, "邀请");
                helper.addOnClickListener(R.id.add);
            }
        };
        mFans.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Invites the user by _id; on success post also reloads the member list.
                post(Api.invitCircleMember(), mFans.getData().get(position).get_id(), "邀请成功");
            }
        });
        list(R.id.members, mMembers);
        list(R.id.fans, mFans);
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is sent as it is, an empty name included.
                queryFans(((EditText) findViewById(R.id.searchName)).getText().toString().trim());
            }
        });
        listCircleMember();
    }

    /**
     * Shared setup for both lists: each RecyclerView gets its own vertical layout manager and then
     * its adapter.
     */
    private void list(int id, BaseQuickAdapter adapter) {
        RecyclerView recyclerView = (RecyclerView) findViewById(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void listCircleMember() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("currentPage", 1);
        // Asks for one page of up to 100 members with status "1"; members past the 100th are not
        // listed.
        jsonObject.put("pageNum", 100);
        JSONObject object = new JSONObject();
        object.put("circleId", circleId);
        object.put("status", "1");
        jsonObject.put("conditionParam", object);
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.listCircleMember(), jsonObject.toString(), new DefaultHttpCallback<CircleManagerResult>() {
            @Override
            public void handleResponse(CircleManagerResult response) {
                if (response != null && response.getCode() == 0 && response.getData() != null && response.getData().getResults() != null) {
                    // Clearing first makes each reload replace the list, so the reloads that
                    // follow actions do not duplicate rows.
                    mMembers.getData().clear();
                    mMembers.getData().addAll(response.getData().getResults());
                    mMembers.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                ToastUtils.show("网络不给力");
            }
        });
    }

    private void queryFans(String name) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("currentPage", 1);
        jsonObject.put("pageNum", 20);
        JSONObject object = new JSONObject();
        object.put("name", name);
        jsonObject.put("conditionParam", object);
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.queryV2Fans4page(), jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // The raw string is parsed by hand; code 0 replaces the previous search results
                // with data.results read as UserInfo.Data.
                JSONObject object = JSON.parseObject(response);
                if (object != null && object.getIntValue("code") == 0) {
                    mFans.getData().clear();
                    mFans.getData().addAll(JSON.parseArray(object.getJSONObject("data").getString("results"), UserInfo.Data.class));
                    mFans.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                ToastUtils.show("网络不给力");
            }
        });
    }

    /**
     * Sends one member action of this circle ({circleId, memberId}); on success the members are
     * listed again and done, if any, is shown, else the backend's message.
     */
    private void post(String url, String memberId, final String done) {
        JSONObject jsonObject = new JSONObject();
        // The body for every action is {circleId, memberId}: the circle from the intent and the
        // tapped member or user.
        jsonObject.put("circleId", circleId);
        jsonObject.put("memberId", memberId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                if (object != null && object.getIntValue("code") == 0) {
                    listCircleMember();
                    if (done != null) {
                        ToastUtils.show(done);
                    }
                } else {
                    // Shows the backend's message for a non-zero code, or 操作失败 when the response
                    // did not parse to an object.
                    ToastUtils.show(object == null ? "操作失败" : object.getString("message"));
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                ToastUtils.show("网络不给力");
            }
        });
    }
}
