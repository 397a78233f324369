package com.evterio.chunAn.service.interact;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.PvCallback;
import com.evterio.base.service.interact.PvInfo;
import com.evterio.base.service.interact.SupportInfo;

/**
 * IInteract against the statistic service: each count is added with one addCount call, whose
 * answer carries the new total in data.count.
 */
public class InteractImpl implements IInteract {

    @Override
    public void addPv(PvInfo info, PvCallback callback) {
        JSONObject body = new JSONObject();
        body.put("id", info.id);
        body.put("name", info.name);
        body.put("type", info.type);
        body.put("countType", "pv");
        body.put("count", 1);
        addCount(body, callback);
    }

    @Override
    public void addOneCount(SupportInfo info, int num, PvCallback callback) {
        JSONObject body = new JSONObject();
        body.put("id", info.id);
        body.put("name", info.name);
        body.put("type", info.type);
        body.put("countType", info.countType);
        body.put("sid", info.sid);
        body.put("action", info.ACTION);
        body.put("count", num);
        addCount(body, callback);
    }

    private void addCount(JSONObject body, final PvCallback callback) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.addCount(), body.toJSONString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject result = JSON.parseObject(response);
                if (callback == null) {
                    return;
                }
                if (result != null && result.getIntValue("code") == 0 && result.getJSONObject("data") != null) {
                    callback.onSuccess(result.getJSONObject("data").getIntValue("count"));
                } else {
                    callback.onError(result == null ? "" : result.getString("message"));
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (callback != null) {
                    callback.onError(e.getMessage());
                }
            }
        });
    }
}
