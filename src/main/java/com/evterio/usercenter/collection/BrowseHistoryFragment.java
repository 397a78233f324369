/*
 * Builds the browse-history page from the shared collection layout and fills its list from one
 * backend request sent in onCreateView. The response can arrive after onCreateView returns, so the
 * callback updates the captured root view. Each JSON row is copied field by field into a History
 * for HisAdapter. The empty-state view datalin is shown when the request fails or yields no rows.
 */
package com.evterio.usercenter.collection;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.chunAn.entity.History;
import com.evterio.chunAn.ui.fragment.adapter.HisAdapter;
import com.evterio.usercenter.R;
import com.evterio.usercenter.network.Api;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * The browse history: under its title, the content the user has looked at, newest first, as the
 * backend lists it (Api.getbrowswlist), in HisAdapter's rows.
 */
public class BrowseHistoryFragment extends SupportFragment {
    /**
     * Argument key for the title: newInstance stores it and onCreateView reads it, so the fragment
     * needs to be created through newInstance.
     */
    private static final String TITLE = "title";

    public static BrowseHistoryFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        BrowseHistoryFragment fragment = new BrowseHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_tab_four_coll, container, false);
        ((TextView) view.findViewById(R.id.titlename)).setText(getArguments().getString(TITLE));
        // The shared layout's clear button is hidden, so this page offers no clearing.
        view.findViewById(R.id.cleartxt).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.txtno)).setText("没有浏览记录");
        view.findViewById(R.id.icon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        // The body is {fansId: the signed-in user's id, currentPage:1, pageNum:20}, so only the
        // first page of 20 is asked for.
        JSONObject json = new JSONObject();
        json.put("fansId", IService.getService(IUserData.class).getUserId());
        json.put("currentPage", 1);
        json.put("pageNum", 20);
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.getbrowswlist(), json.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                // A non-zero code or an unparsable response gives null rows; the loop's condition
                // then yields an empty list, which shows the empty view.
                JSONArray rows = object == null || object.getInteger("code") != 0 ? null : object.getJSONArray("data");
                List<History> histories = new ArrayList<>();
                for (int i = 0; rows != null && i < rows.size(); i++) {
                    History history = new History();
                    // Maps beFollowedName to the title, ctime to the time and thumbnail to the
                    // image; no other field of the row is read.
                    history.setNewsTitle(rows.getJSONObject(i).getString("beFollowedName"));
                    history.setNewsTime(rows.getJSONObject(i).getString("ctime"));
                    history.setImgUrl(rows.getJSONObject(i).getString("thumbnail"));
                    histories.add(history);
                }
                // A null context means the fragment was detached before the response arrived; the
                // adapter needs a context, so the update is skipped.
                if (getContext() == null) {
                    return;
                }
                ((ListView) view.findViewById(R.id.listview)).setAdapter(new HisAdapter(getContext(), histories));
                view.findViewById(R.id.datalin).setVisibility(histories.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onResponseError(Throwable error) {
                // On failure only the empty view is shown, and the list gets no adapter.
                view.findViewById(R.id.datalin).setVisibility(View.VISIBLE);
            }
        });
        return view;
    }
}
