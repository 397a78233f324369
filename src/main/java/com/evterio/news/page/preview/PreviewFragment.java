/*
 * Loads the materials for one live room into a PreviewAdapter list. getDataFromBundle reads the
 * room id, and requestData posts it as the JSON field liveRoomId. The callback clears the list on
 * page one, then passes the returned data to the adapter and redraws it.
 */
package com.evterio.news.page.preview;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.news.model.PreviewResult;
import com.evterio.news.network.Api;

public class PreviewFragment extends BaseRecyclerViewFragment {

    private static final String ID = "ID";
    private String id;
    private PreviewAdapter adapter;

    public static PreviewFragment newInstance(String id){
        PreviewFragment previewFragment = new PreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ID, id);
        previewFragment.setArguments(bundle);
        return previewFragment;
    }

    /**
     * Keeps the base class's bundle handling and adds the room id.
     */
    @Override
    public void getDataFromBundle() {
        super.getDataFromBundle();
        id = getArguments().getString(ID);
    }

    /**
     * Every page sends the same body holding only liveRoomId; pageNo only decides whether the list
     * is cleared and the refresh ended.
     */
    @Override
    public void requestData(final int pageNo) {
        String url = Api.queryMaterialByRoomId();
        JSONObject object = new JSONObject();
        object.put("liveRoomId",id);
        Log.d("http","params: " + object.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String content) {
                PreviewResult previewResult = JSON.parseObject(content,PreviewResult.class);
                Log.d("TAG","data:::" + content);
                // A null result, a non-zero code or a network error leaves the list as it was
                // and ends a refresh.
                if (previewResult!= null && previewResult.getCode() ==0){
                    // Page one empties the list before new data arrives; later pages call setData
                    // without clearing, and the full notify redraws whatever setData leaves.
                    if (pageNo ==1){
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        requestComplete();
                    }
                    adapter.setData(previewResult.getData());
                    adapter.notifyDataSetChanged();
                } else if (pageNo == 1) {
                    requestComplete();
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                Log.e("TAG",String.valueOf(error.getMessage()));
                error.printStackTrace();
                if (pageNo == 1) {
                    requestComplete();
                }
            }
        });
    }

    /**
     * Creates the adapter that requestData's callback writes into, so it must exist before any
     * response arrives.
     */
    @Override
    public RecyclerView.Adapter getAdapter() {
        adapter = new PreviewAdapter();
        return adapter;
    }
}
