/*
 * Each publishEvent call copies the event's fields into a JSON body, adds the current user id, and
 * posts it to the publishEvent address. Both answer callbacks are empty, so neither a success nor
 * a failure reaches the caller.
 */
package com.evterio.chunAn.service.collect;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.collect.CollectInfo;
import com.evterio.base.service.collect.ICollect;
import com.evterio.base.service.userdata.IUserData;

/**
 * Sends each user-behaviour event (read, collect, share) with the user it came from to the
 * backend's event collection; nothing waits for the answer.
 */
public class CollectImpl implements ICollect {

    private static String publishEventUrl() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/publishEvent" + OnAirConsts.faBuAppCode();
    }

    @Override
    public void publishEvent(CollectInfo info) {
        JSONObject body = new JSONObject();
        body.put("eventType", info.eventType);
        body.put("domain", info.domain);
        body.put("docid", info.docid);
        body.put("url", info.url);
        body.put("content", info.content);
        body.put("title", info.title);
        body.put("shareDest", info.shareDest);
        // The user id is read from the user-data service when the event is sent, not carried in
        // CollectInfo. Events therefore go out under whoever is logged in at send time.
        body.put("userId", IService.getService(IUserData.class).getUserId());
        // The body is serialized to a JSON string before posting. publishEvent passes no callback
        // of its own and returns no result.
        DefaultHttpManager.getInstance().postJsonStringForData(2, publishEventUrl(), body.toJSONString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
            }

            @Override
            public void onResponseError(Throwable e) {
            }
        });
    }
}
