/*
 * Builds JSON bodies for page views, counts and likes, posts them through DefaultHttpManager and
 * turns each answer into a callback. addPv and addOneCount share addCount, which reports
 * data.count or an error message. The four like methods share support and differ only in address
 * and in whether the result counts as an add or a cancel. checkSupport reports the user's like
 * flag together with the count. Every like and check request carries the current user id, read
 * when the body is built.
 */
package com.evterio.chunAn.service.interact;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.PvCallback;
import com.evterio.base.service.interact.PvInfo;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.service.IService;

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
        // A page view always adds exactly one, with countType fixed to "pv". addOneCount instead
        // lets the caller choose countType and count.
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
        // num is sent as is; zero or negative values are not checked here.
        body.put("count", num);
        addCount(body, callback);
    }

    /**
     * callback may be null; the request is still sent and the answer is then ignored.
     */
    private void addCount(JSONObject body, final PvCallback callback) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.addCount(), body.toJSONString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject result = JSON.parseObject(response);
                if (callback == null) {
                    return;
                }
                // Success needs all three: a parsed body, code 0 and a data object. For example,
                // {"code":0,"data":{"count":12}} gives onSuccess(12). A data object without count
                // gives onSuccess(0), because getIntValue returns 0 for a missing key.
                if (result != null && result.getIntValue("code") == 0 && result.getJSONObject("data") != null) {
                    callback.onSuccess(result.getJSONObject("data").getIntValue("count"));
                } else {
                    // A body that parses to null reports an empty message. Otherwise the backend's
                    // message is passed on, which is null when that key is absent.
                    callback.onError(result == null ? "" : result.getString("message"));
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (callback != null) {
                    // Transport failures pass the throwable's message, which may be null.
                    callback.onError(e.getMessage());
                }
            }
        });
    }

    @Override
    public void addSupport(SupportInfo info, SupportCallback callback) {
        support(CommonApi.addLike(), info, true, callback);
    }

    @Override
    public void cancelSupport(SupportInfo info, SupportCallback callback) {
        support(CommonApi.cancelLike(), info, false, callback);
    }

    @Override
    public void addSupportNew(SupportInfo info, SupportCallback callback) {
        support(CommonApi.addLikeNew(), info, true, callback);
    }

    @Override
    public void cancelSupportNew(SupportInfo info, SupportCallback callback) {
        support(CommonApi.cancelLikeNew(), info, false, callback);
    }

    /**
     * The callback is called only on success. On a non-zero code, missing data or a failed request
     * it is never called, so callers must not wait on it.
     */
    @Override
    public void checkSupport(String docid, final SupportCallback callback) {
        JSONObject body = new JSONObject();
        body.put("id", docid);
        body.put("userId", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.checkLike(), body.toJSONString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject result = JSON.parseObject(response);
                if (callback != null && result != null && result.getIntValue("code") == 0 && result.getJSONObject("data") != null) {
                    JSONObject data = result.getJSONObject("data");
                    // A missing checkFlag reads as false and a missing count as 0.
                    callback.supportStatus(data.getBooleanValue("checkFlag"), data.getIntValue("count"));
                }
            }

            @Override
            public void onResponseError(Throwable e) {
            }
        });
    }

    /**
     * Likes (add true) or unlikes info.id for the current user; the answer's data.count is the
     * new like count.
     */
    private void support(String url, SupportInfo info, final boolean add, final SupportCallback callback) {
        JSONObject body = new JSONObject();
        body.put("id", info.id);
        body.put("name", info.name);
        body.put("type", info.type);
        body.put("countType", info.countType);
        body.put("sid", info.sid);
        body.put("userId", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, body.toJSONString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject result = JSON.parseObject(response);
                if (callback == null) {
                    return;
                }
                // This uses the same success test as addCount. For example, code 0 with data.count
                // 5 calls addSupportSuccess(5) on add and cancelSupportSuccess(5) on cancel.
                if (result != null && result.getIntValue("code") == 0 && result.getJSONObject("data") != null) {
                    int count = result.getJSONObject("data").getIntValue("count");
                    if (add) {
                        callback.addSupportSuccess(count);
                    } else {
                        callback.cancelSupportSuccess(count);
                    }
                } else {
                    // failed receives the add flag so the caller knows which of the two actions
                    // did not go through.
                    callback.failed(add);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (callback != null) {
                    // Transport failures are reported exactly like backend refusals, so callers
                    // cannot tell the two apart.
                    callback.failed(add);
                }
            }
        });
    }
}
