/*
 * Loads a paged list of live rooms for one channel through chained network calls: page 1 fetches
 * the module config list for the channel's page id, then the data for those modules, then the view
 * counts for the parsed items, and then reports to GetDataListener. Later pages send only the last
 * config group, with the page number that updateConfig stored on it. State is shared across calls:
 * listConfigs with each config's next pNo, hasMore, models, and queryPvUvIds, which maps item ids
 * to indexes in models. Failed responses before the count query report loadFailed, while the count
 * query ends in loadSucceeded on every outcome, so a failed count never drops the list.
 */
package com.evterio.chunAn.ui.fragment.second;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.chunAn.entity.NewsInfo;
import com.evterio.news.model.BaseDoc;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.news.model.ListConfigModel;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.SmallPicsLiveResult;
import com.evterio.news.network.Api;
import com.evterio.news.utils.JsonUtils;
import com.evterio.news.utils.UtilsTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LiveListApi {
    private List<ListConfigModel> listConfigs;
    /**
     * Page size sent as the third part of every module spec built in queryDatas.
     */
    private String pageCount = "10";
    private String preConfigString = "";
    /**
     * Starts true and is only rewritten by updateConfig; only requests for pages after the first
     * check it.
     */
    private boolean hasMore = true;
    private ChannelItem channelItem;
    private GetDataListener listener;
    private static final String TAG = "CommonListApi";
    /**
     * Rebuilt on each parse; maps each item id to its index in models so setViewCount can find the
     * item to update.
     */
    private Map<String, Integer> queryPvUvIds;
    private ArrayList<NewsInfo> models;

    public LiveListApi(ChannelItem channelItem) {
        this.channelItem = channelItem;
    }

    public void setListener(GetDataListener listener) {
        this.listener = listener;
    }

    public void requestData(int pageNo) {
        // Page 1 always reloads the config, replacing listConfigs, so any pNo values stored while
        // paging are dropped.
        if (pageNo == 1) {
            //重新获取配置
            queryModelsConfig(pageNo);
        } else {
            if (hasMore) {
                List<ListConfigModel> configs = new ArrayList<>();
                if (listConfigs != null && listConfigs.size() > 0) {
                    // Only the last config group is paged further
                    ListConfigModel listConfigModel = listConfigs.get(listConfigs.size() - 1);
                    configs.add(listConfigModel);
                    // Even though only this config is requested, parserListData still walks every
                    // entry of listConfigs, and an entry is parsed only when the response holds an
                    // object under its id.
                    queryDatas(pageNo, configs);
                } else {
                    // No config has loaded yet, for example because page 1 failed, so there is
                    // nothing to page further.
                    if (listener != null) {
                        listener.loadFailed(pageNo);
                    }
                }
            } else {
                if (listener != null) {
                    listener.loadFailed(pageNo);
                }
            }
        }
    }

    /**
     * Returns true only for a non-null config whose type equals one of three fixed type strings; a
     * null config gives false.
     */
    private boolean checkLastConfigCanLoad(ListConfigModel listConfigModel) {
        boolean flag = false;
        if (listConfigModel != null) {
            String type = listConfigModel.getType();
            if ("\u5927\u56fe\u5217\u8868".equals(type)
                    || "\u5de6\u6587\u53f3\u56fe".equals(type)
                    || "\u5c0f\u89c6\u9891\u64ad\u653e".equals(type)) {
                flag = true;
            }
        }
        return flag;
    }

    private void queryModelsConfig(final int pageNo) {
        String url = Api.getModelsConfig();
        Map<String, String> params = new HashMap<>();
        // Sends an empty pageId when there is no channel.
        params.put("pageId", channelItem != null ? channelItem.get_id() : "");

        DefaultHttpManager.getInstance().callForStringData(
                1,
                url,
                params,
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String data) {
                        Log.d(TAG, "request list config success : " + data);
                        JSONObject jb = JSONObject.parseObject(data);
                        // A code of 0 marks success; any other code, or a body that does not parse
                        // to an object, ends in loadFailed.
                        if (jb != null && jb.getInteger("code") == 0) {
                            JSONArray jsonArray = JsonUtils.safeParserJSONArrary(data, "data");
                            // Replaces the whole config list; the data request below is sent only
                            // when at least one config came back.
                            listConfigs = JSON.parseArray(jsonArray.toJSONString(), ListConfigModel.class);
                            if (listConfigs.size() > 0) {
                                queryDatas(pageNo, listConfigs);
                                preConfigString = data;
                            } else {
                                if (listener != null) {
                                    listener.loadFailed(pageNo);
                                }
                            }
                        } else {
                            Log.e(TAG,
                                    "request list config failed, code== "
                                            + (jb != null ? jb.getInteger("code") : null)
                                            + ", msg== "
                                            + (jb != null ? jb.getString("message") : null));
                            if (listener != null) {
                                listener.loadFailed(pageNo);
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable t) {
                        Log.d(TAG, "request list config failed : " + t.getMessage());
                        t.printStackTrace();
                        if (listener != null) {
                            listener.loadFailed(pageNo);
                        }
                    }
                });
    }

    private void queryDatas(final int pageNo, List<ListConfigModel> modelsConfig) {
        // Builds one spec per config as id_pNo_pageCount, joined by commas; configs "a" with pNo 1
        // and "b" with pNo 3 give "a_1_10,b_3_10" once the trailing comma is cut off. With no
        // configs, modules is sent as an empty string.
        StringBuilder configStr = new StringBuilder();
        String paramsStr = "";
        if (modelsConfig != null && modelsConfig.size() > 0) {
            for (ListConfigModel model : modelsConfig) {
                configStr.append(model.get_id());
                configStr.append("_");
                configStr.append(model.getpNo() + "");
                configStr.append("_");
                configStr.append(pageCount);
                configStr.append(",");
            }
            paramsStr = configStr.toString().substring(0, configStr.length() - 1);
        }
        String url = Api.getDatas();
        Map<String, String> params = new HashMap<>();
        params.put("modules", paramsStr);
        params.put("pageId", channelItem.get_id());

        DefaultHttpManager.getInstance().callForStringData(
                1,
                url,
                params,
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String data) {
                        Log.d(TAG, "get datas list success : " + data);
                        JSONObject jb = JSONObject.parseObject(data);
                        if (jb != null && jb.getInteger("code") == 0) {
                            // Passes on only the "data" object; each config's items are read from
                            // it under the config's id.
                            parserListData(pageNo, jb.getJSONObject("data"));
                        } else {
                            if (listener != null) {
                                listener.loadFailed(pageNo);
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable t) {
                        Log.e(TAG, "get datas list failed : " + t.getMessage());
                        t.printStackTrace();
                        if (listener != null) {
                            listener.loadFailed(pageNo);
                        }
                    }
                });
    }

    private void parserListData(int pageNo, JSONObject jb) {
        // A new list and map are made on every parse, so each delivered list holds only the
        // current page's items, and the caller gets a fresh list each time.
        models = new ArrayList<>();
        queryPvUvIds = new HashMap<>();
        if (listConfigs != null && listConfigs.size() > 0) {
            for (int i = 0; i < listConfigs.size(); i++) {
                ListConfigModel configModel = listConfigs.get(i);
                // Records the index so that updateConfig can write the config back into the same
                // slot.
                configModel.setPosition(i);
                routeParserType(pageNo, models, configModel, jb, i);
            }
        }
        // The count query runs even when no items were parsed; buildIds then yields an empty id
        // string.
        queryViewCount(pageNo);
    }

    private void queryViewCount(final int pageNo) {
        String url = Api.queryPvUvNumBatch();
        Map<String, String> params = new HashMap<>();
        params.put("token", "TOKEN");

        String ids = buildIds();
        params.put("beCountIds", ids);
        DefaultHttpManager.getInstance().callForStringData(
                1,
                url,
                params,
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String data) {
                        Log.d("TAG", "pv uv: " + data);
                        JSONObject jsonObject = JSON.parseObject(data);
                        if (jsonObject != null) {
                            if (jsonObject.getInteger("code") == 0) {
                                JSONObject dataJson = jsonObject.getJSONObject("data");
                                // Counts are merged into models in place before the list is
                                // delivered.
                                setViewCount(dataJson);
                                if (listener != null) {
                                    listener.loadSucceeded(pageNo, models);
                                }
                            } else if (listener != null) {
                                listener.loadSucceeded(pageNo, models);
                            }
                        } else {
                            Log.e("TAG", "query pv uv failed ");
                            if (listener != null) {
                                listener.loadSucceeded(pageNo, models);
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable t) {
                        Log.e("TAG", "query pv uv error:" + t.getMessage());
                        t.printStackTrace();
                        if (listener != null) {
                            listener.loadSucceeded(pageNo, models);
                        }
                    }
                });
    }

    /**
     * Joins the map's keys with commas and removes the last character; ids x and y give "x,y" (in
     * the HashMap's own order). With no entries a lone comma is appended, so removing it leaves an
     * empty string.
     */
    private String buildIds() {
        StringBuilder sb = new StringBuilder();
        Set<Map.Entry<String, Integer>> entries = queryPvUvIds.entrySet();
        if (entries != null && entries.size() > 0) {
            for (Map.Entry<String, Integer> entry : entries) {
                sb.append(entry.getKey());
                sb.append(",");
            }
        } else {
            sb.append(",");
        }
        String ids = sb.toString().substring(0, sb.toString().length() - 1);
        return ids;
    }

    private void routeParserType(int pageNo, ArrayList<NewsInfo> models, ListConfigModel configModel, JSONObject jb, int position) {
        // Because position is the config's index in listConfigs, this lookup uses the same id as
        // configModel. Only configs whose type equals the single small-list string are parsed;
        // configs of other types add no items.
        JSONObject jbData = JsonUtils.safeParserJSONObject(jb.toString(), listConfigs.get(position).get_id());
        if (jbData != null) {
            if ("\u5c0f\u56fe\u5217\u8868".equals(configModel.getType())) {
                parseSmallPics(pageNo, configModel, models, jbData);
            }
        }
    }

    private void parseSmallPics(int pageNo, ListConfigModel configModel, ArrayList<NewsInfo> models, JSONObject jbData) {
        String src = configModel.getSrc();
        // Configs whose src is "3" produce no items and leave their paging state unchanged.
        if (!"3".equals(src)) {
            SmallPicsLiveResult smallPicsLiveResult = JSON.parseObject(jbData.toString(), SmallPicsLiveResult.class);
            if (smallPicsLiveResult != null && smallPicsLiveResult.getDocs() != null) {
                List<LiveInfoModel> results = smallPicsLiveResult.getDocs().getResults();
                if (results != null && results.size() > 0) {
                    for (int i = 0; i < results.size(); i++) {
                        NewsInfo subModel = new NewsInfo();
                        LiveInfoModel liveInfoModel = results.get(i);
                        subModel.setTitle(liveInfoModel.getRoomName());
                        subModel.setContext(liveInfoModel.getDesc());

                        // Only the "active" and "live" results set a state label; "panorama"
                        // leaves the state unset.
                        String contextType = getLiveStatus(liveInfoModel.getStartTime(), liveInfoModel.getEndTime());
                        if (contextType.equals("active")) {
                            subModel.setState("回看");
                        } else if (contextType.equals("live")) {
                            subModel.setState("直播");
                        }
                        // This one room name always gets the context type "broadcast", whatever
                        // its times are.
                        if ("千岛湖之声".equals(liveInfoModel.getRoomName())) {
                            subModel.setContextType("broadcast");
                        } else {
                            subModel.setContextType(contextType);
                        }

                        subModel.setPicUrl(liveInfoModel.getListImg());
                        subModel.setId(liveInfoModel.get_id());
                        List<LiveInfoModel.LivesBean> lives = liveInfoModel.getLives();
                        String url = "";
                        // Prefer the playback url, fall back to the stream url
                        for (LiveInfoModel.LivesBean bean : lives) {
                            // Takes the first bean that has a non-empty backUrl or stream, and
                            // within one bean backUrl wins. If no bean has either, url ends up as
                            // the last bean's empty or null stream, and an empty lives list leaves
                            // "".
                            url = bean.getBackUrl();
                            if (TextUtils.isEmpty(url)) {
                                url = bean.getStream();
                                if (!TextUtils.isEmpty(url)) {
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        subModel.setNewsUrl(url);
                        LiveInfoModel.ViewSetBean viewSet = liveInfoModel.getViewSet();
                        // The base count is stored in lookNum and the item is flagged, so that
                        // setViewCount adds the fetched count on top of the base instead of
                        // replacing it.
                        if (viewSet != null && "yes".equals(viewSet.getPvShow())) {
                            subModel.setLookNum(viewSet.getPvBase());
                            subModel.setShowBase(true);
                        }
                        models.add(subModel);
                        // A repeated id overwrites the earlier index, so only the last item with
                        // that id receives a count.
                        queryPvUvIds.put(liveInfoModel.get_id(), models.size() - 1);
                    }
                    // Runs only when results are non-empty; an empty page leaves hasMore and pNo
                    // as they were.
                    updateConfig(pageNo, configModel, smallPicsLiveResult.getDocs());
                }
            }
        }
    }

    /**
     * The start-time test comes first, so an item that matches it is never classed as "active" or
     * "live"; otherwise the end-time test chooses between "active" and "live".
     */
    private String getLiveStatus(String startTime, String endTime) {
        String status;
        String curTime = UtilsTools.getCurrentTime();
        if (UtilsTools.compareTwoTime(curTime, startTime)) {
            status = "panorama";
        } else {
            if (UtilsTools.compareTwoTime(endTime, curTime)) {
                status = "active";
            } else {
                status = "live";
            }
        }
        return status;
    }

    /**
     * Sets hasMore and the config's next page number. At page 2 of 3 the stored pNo becomes 3 and
     * hasMore stays true. At page 3 of 3, the last config clears hasMore, while an earlier config
     * resets to pNo 1 and keeps hasMore true. A pageNum of 0 counts as a single page.
     */
    private void updateConfig(int pageNo, ListConfigModel configModel, BaseDoc result) {
        int currentPage = result.getCurrentPage();
        int totalRecord = result.getTotalRecord();
        int pageNum = result.getPageNum();
        int totalPage = 1;
        if (pageNum > 0) {
            // Example: 20 records at 10 per page gives totalPage 2; 25 records gives 3.
            totalPage = (totalRecord + pageNum - 1) / pageNum;
        }
        int index = listConfigs.indexOf(configModel);
        if (currentPage >= totalPage) {
            if (index == listConfigs.size() - 1) {
                hasMore = false;
            } else {
                hasMore = true;
                currentPage = 1;
            }
        } else {
            hasMore = true;
            currentPage++;
        }
        configModel.setpNo(currentPage);
        // Writes the config back at the index recorded in parserListData.
        listConfigs.set(configModel.getPosition(), configModel);
    }

    /**
     * loadSucceeded receives the list built for that page; loadFailed receives only the page
     * number that was requested.
     */
    public interface GetDataListener {
        void loadSucceeded(int pageNo, ArrayList<NewsInfo> list);

        void loadFailed(int pageNo);
    }

    /**
     * Uses queryPvUvIds and models from the latest parse. For each id present in pvResults, a
     * flagged item with base "100" and count 25 gets "125" as both look and hot count, and a base
     * of "null" counts as 0. A flagged item with an empty base is left unchanged, and an unflagged
     * item takes the count alone.
     */
    public void setViewCount(JSONObject viewCount) {
        Set<Map.Entry<String, Integer>> entries = queryPvUvIds.entrySet();
        if (entries != null && entries.size() > 0) {
            JSONObject pvData = viewCount.getJSONObject("pvResults");
            for (Map.Entry<String, Integer> entry : entries) {
                String key = entry.getKey();
                if (pvData.containsKey(key)) {
                    int count = pvData.getInteger(key);
                    int position = entry.getValue();
                    NewsInfo model = this.models.get(position);
                    if (model.isShowBase()) {
                        Log.e("TAG", "----- " + model.getLookNum());
                        if (!TextUtils.isEmpty(model.getLookNum())) {
                            String viewCountStr = model.getLookNum();
                            int base = 0;
                            if (!TextUtils.isEmpty(viewCountStr) && !"null".equals(viewCountStr)) {
                                base = Integer.parseInt(viewCountStr);
                            }
                            model.setLookNum("" + (base + count));
                            model.setHotNum("" + (base + count));
                        }
                    } else {
                        model.setLookNum("" + count);
                        model.setHotNum("" + count);
                    }
                    this.models.set(position, model);
                }
            }
        }
    }
}
