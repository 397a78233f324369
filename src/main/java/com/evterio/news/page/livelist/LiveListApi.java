/*
 * Loads one page of live-room items for a channel through up to three chained HTTP calls and
 * reports the result through GetDataListener. Page 1 first fetches the page's module configuration
 * into listConfigs and then requests data for every module; later pages request only the last
 * module, using the page number stored on it. Each small-picture module is parsed into models,
 * while queryPvUvIds records every item's id and index. If any ids were collected, a batch
 * view-count call rewrites look counts before loadSucceeded. Config or data failures end in
 * loadFailed, but a failed view-count call still reports success with the uncounted items.
 */
package com.evterio.news.page.livelist;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.BaseDoc;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.model.ListConfigModel;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.SmallPicsLiveResult;
import com.evterio.news.network.Api;
import com.evterio.news.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LiveListApi {

    private static final String TAG = "CommonListApi";

    /**
     * Set by each page-1 response; updateConfig advances the page numbers of its entries after
     * every data response.
     */
    private List<ListConfigModel> listConfigs;
    /**
     * Only updateConfig clears this, when the last module has no pages left; requestData checks it
     * before any page after the first.
     */
    private boolean hasMore = true;
    /**
     * The page size sent for each module inside the modules parameter.
     */
    private String pageCount = "10";

    /**
     * Holds only the current response's items and is rebuilt in parserListData; the listener
     * receives this list, and the fragment appends it to its own list.
     */
    private List<LiveInfoModel> models;

    private GetDataListener listener;

    private ChannelItem channelItem;

    /**
     * Maps item id to its index in models so setViewCount can write counts back to the right item;
     * a repeated id keeps the later index.
     */
    private Map<String, Integer> queryPvUvIds;


    public LiveListApi(ChannelItem channelItem) {
        this.channelItem = channelItem;
    }

    public void setListener(GetDataListener listener) {
        this.listener = listener;
    }

    /**
     * Page 1 always reloads the config. Any other page queries only the last entry of listConfigs
     * at its stored pNo, and reports loadFailed instead if hasMore is false or no config has been
     * loaded.
     */
    public void requestData(final int pageNo) {
        if (pageNo == 1) {
            queryModelsConfig(pageNo);
        } else {
            if (hasMore) {
                List<ListConfigModel> cmodels = new ArrayList<>();
                if (listConfigs != null && listConfigs.size() > 0) {
                    ListConfigModel modelConfig = listConfigs.get(listConfigs.size() - 1);
                    cmodels.add(modelConfig);
                    queryDatas(pageNo, cmodels);
                } else {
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
     * 判断最后一条数据是否可以加载更多
     *
     * @param config
     * @return
     */
    private boolean checkLastConfigCanLoad(ListConfigModel config) {
        if (config == null) {
            return false;
        }
        String type = config.getType();
        if ("大图列表".equals(type) || "左文右图".equals(type)
                || "小视频播放".equals(type)) {
            return true;
        }
        return false;
    }

    /**
     * 查询首页的所有模块配置
     */
    private void queryModelsConfig(final int pageNo) {
        String url = Api.getModelsConfig();
        Map<String, String> params = new HashMap<>();
        // A missing channel sends an empty pageId instead of leaving the parameter out.
        params.put("pageId", channelItem != null ? channelItem.get_id() : "");
        DefaultHttpManager.getInstance().callForStringData(1,
                url, params, new DefaultHttpCallback<String>() {

                    @Override
                    public void handleResponse(String data) {
                        Log.d(TAG, "request list config success : " + data);
                        JSONObject object = JSONObject.parseObject(data);
                        if (null != object && object.getInteger("code") == 0) {
                            JSONArray configArry = JsonUtils.safeParserJSONArrary(data, "data");
                            // This replaces listConfigs wholesale, so a page-1 reload resets every
                            // module's page number to what the server sends.
                            listConfigs = JSON.parseArray(configArry.toJSONString(), ListConfigModel.class);
                            if (listConfigs.size() > 0) {
                                // On page 1 all modules are queried in a single data request.
                                queryDatas(pageNo, listConfigs);
                            } else {
                                if (listener != null) {
                                    listener.loadFailed(pageNo);
                                }
                            }
                        } else {
                            Log.e(TAG, "request list config failed, code== " + (object != null ? object.getInteger("code") : null) + ", msg== " + (object != null ? object.getString("message") : null));
                            if (listener != null) {
                                listener.loadFailed(pageNo);
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable error) {
                        Log.d(TAG, "request list config failed : " + error.getMessage());
                        error.printStackTrace();
                        if (listener != null) {
                            listener.loadFailed(pageNo);
                        }
                    }
                });
    }

    /**
     * 通过查询到的模块配置查询对应的数据(配置可能有多个，存在多个的情况"{id},{id}")
     *
     * @param pageNo
     * @param cmodels
     */
    private void queryDatas(final int pageNo, List<ListConfigModel> cmodels) {

        //构建参数ids
        String ids = "";
        // Each module becomes id_pNo_pageCount, and the entries are joined by commas with the
        // trailing comma cut off. Example: ids a (pNo 1) and b (pNo 2) give "a_1_10,b_2_10". With
        // no configs, ids stays empty.
        StringBuilder idsBuilder = new StringBuilder();
        if (cmodels != null && cmodels.size() > 0) {
            for (ListConfigModel config : cmodels) {
                idsBuilder.append(config.get_id());
                idsBuilder.append("_");
                idsBuilder.append("" + config.getpNo());
                idsBuilder.append("_");
                idsBuilder.append(pageCount);
                idsBuilder.append(",");
            }
            ids = idsBuilder.toString().substring(0, idsBuilder.length() - 1);
        }

        String url = Api.getDatas();
        Map<String, String> params = new HashMap<>();
        params.put("modules", ids);
        params.put("pageId", channelItem != null ? channelItem.get_id() : "");
        DefaultHttpManager.getInstance().callForStringData(1,
                url, params, new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String data) {
                        Log.d(TAG, "get datas list success : " + data);
                        JSONObject object = JSONObject.parseObject(data);
                        if (null != object && object.getInteger("code") == 0) {
                            JSONObject dataObject = object.getJSONObject("data");
                            parserListData(pageNo, dataObject);
                        } else {
                            if (listener != null) {
                                listener.loadFailed(pageNo);
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable error) {
                        Log.e(TAG, "get datas list failed : " + error.getMessage());
                        error.printStackTrace();
                        if (listener != null) {
                            listener.loadFailed(pageNo);
                        }
                    }
                });

    }

    /**
     * 根据不同的模块类型来解析对应的数据
     *
     * @param dataObject
     */
    private void parserListData(int pageNo, JSONObject dataObject) {
        // Fresh collections per response keep a previous page's items and indexes from leaking
        // into this one.
        models = new ArrayList<>();
        queryPvUvIds = new HashMap<>();
        if (listConfigs != null && listConfigs.size() > 0) {
            for (int i = 0; i < listConfigs.size(); i++) {
                ListConfigModel config = listConfigs.get(i);
                // The position lets updateConfig write the config back to the same slot.
                config.setPosition(i);
                // Every configured module is routed, even on later pages when only one was
                // requested; modules missing from the response are skipped in routeParserType.
                routeParserType(pageNo, models, config, dataObject, i);
            }
        }
        // Counts are fetched only if at least one item was parsed; otherwise success is reported
        // directly, possibly with an empty list that the fragment treats as no further data.
        if (queryPvUvIds.size() > 0) {
            queryViewCount(pageNo);
        } else {
            if (listener != null) {
                listener.loadSucceeded(pageNo, models);
            }
        }
    }

    /**
     * 批量查询浏览量
     *
     * @param pageNo
     */
    private void queryViewCount(final int pageNo) {
        String apiUrl = Api.queryPvUvNumBatch();
        Map<String, String> params = new HashMap<>();
        params.put("token", "TOKEN");
        params.put("beCountIds", buildIds());
        // Every outcome of this call ends in loadSucceeded, so a view-count failure only leaves
        // look numbers as the data call returned them.
        DefaultHttpManager.getInstance().callForStringData(1,
                apiUrl, params, new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String s) {
                        Log.d("TAG", "pv uv: " + s);
                        JSONObject jsonObject = JSON.parseObject(s);
                        if (jsonObject != null) {
                            if (jsonObject.getInteger("code") == 0) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // setViewCount changes the items in models in place before the
                                // listener receives that same list.
                                setViewCount(data);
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
                    public void onResponseError(Throwable error) {
                        Log.e("TAG", "query pv uv error:" + error.getMessage());
                        error.printStackTrace();
                        if (listener != null) {
                            listener.loadSucceeded(pageNo, models);
                        }
                    }
                });
    }


    /**
     * Joins the ids in queryPvUvIds with commas and removes the trailing one; because the map is a
     * HashMap, the order does not follow models. Example: ids x and y give "x,y" or "y,x". An
     * empty map gives an empty string after the lone comma is dropped.
     */
    private String buildIds() {
        StringBuilder buffer = new StringBuilder();
        Set<Map.Entry<String, Integer>> entries = queryPvUvIds.entrySet();
        if (entries != null && entries.size() > 0) {
            for (Map.Entry<String, Integer> entry : entries) {
                buffer.append(entry.getKey());
                buffer.append(",");
            }
        } else {
            buffer.append(",");
        }
        return buffer.toString().substring(0, buffer.toString().length() - 1);
    }


    /**
     * 通过模块的类型分发到不同的解析过程
     *
     * @param config
     * @param dataObject
     */
    private void routeParserType(int pageNo, List<LiveInfoModel> models, ListConfigModel config, JSONObject dataObject, int position) {
        // The module's block in the data response is keyed by its config id;
        // listConfigs.get(position) is the same config that was passed in.
        JSONObject moduleObject = JsonUtils.safeParserJSONObject(dataObject.toString(), listConfigs.get(position).get_id());
        if (null == moduleObject) {
            return;
        }
        String type = config.getType();
        // Only small-picture list modules produce items; all other module types are skipped.
        if ("小图列表".equals(type)) {
            parseSmallPics(pageNo, config, models, moduleObject);
        }
    }


    private void parseSmallPics(int pageNo, ListConfigModel config, List<LiveInfoModel> models, JSONObject object) {
        // Modules whose src is "3" produce no items.
        if (!"3".equals(config.getSrc())) {
            SmallPicsLiveResult result = JSON.parseObject(object.toString(), SmallPicsLiveResult.class);
            if (result == null || result.getDocs() == null) {
                return;
            }

            List<LiveInfoModel> results = result.getDocs().getResults();
            if (results != null && results.size() > 0) {
                for (LiveInfoModel model : results) {
                    // Items go into the field models, the same list passed in as the parameter, so
                    // models.size() - 1 is the index of the item just appended.
                    this.models.add(model);
                    queryPvUvIds.put(model.get_id(), models.size() - 1);
                }
                // Paging only advances when the module returned at least one item; an empty result
                // leaves pNo and hasMore unchanged.
                updateConfig(pageNo, config, result.getDocs());
            }
        }
    }

    private String getLiveStatus(String startTime, String endTime) {
        String status;
        String currentTime = UtilsTools.getCurrentTime();

        if (UtilsTools.compareTwoTime(currentTime, startTime)) {
            status = "panorama";
        } else if (UtilsTools.compareTwoTime(endTime, currentTime)) {
            status = "active";
        } else {
            status = "live";
        }

        return status;
    }

    /**
     * 更新配置类数据,主要是更新页码
     *
     * @param config
     * @param docs
     */
    private void updateConfig(int pageNo, ListConfigModel config, BaseDoc docs) {

        // Example: 25 records at 10 per page gives 3 pages, 20 records give 2. A non-positive page
        // size gives 1.
        int currentPage = docs.getCurrentPage();
        int records = docs.getTotalRecord();
        int perPage = docs.getPageNum();
        int totalPage;
        if (perPage > 0) {
            totalPage = (records + perPage - 1) / perPage;
        } else {
            totalPage = 1;
        }
        // index tells whether this config is the last entry, which is the one later pages request.
        int index = listConfigs.indexOf(config);
        int nextPage;
        // An exhausted last module sets hasMore to false and keeps pNo at the current page; an
        // exhausted earlier module restarts at page 1. Example: page 3 of 3 on the last module
        // gives hasMore false and pNo 3; page 2 of 3 gives pNo 3 and hasMore true.
        if (currentPage >= totalPage) {
            hasMore = index == listConfigs.size() - 1 ? false : true;
            nextPage = index == listConfigs.size() - 1 ? currentPage : 1;
        } else {
            hasMore = true;
            nextPage = currentPage + 1;
        }

        config.setpNo(nextPage);
        // The write uses the position stored in parserListData, so the config stays in its
        // original slot.
        listConfigs.set(config.getPosition(), config);
    }

    /**
     * Relies on queryPvUvIds and models from the latest parse, so it must run before another
     * response rebuilds them.
     */
    public void setViewCount(JSONObject data) {
        Set<Map.Entry<String, Integer>> entries = queryPvUvIds.entrySet();
        if (entries != null && entries.size() > 0) {
            JSONObject datas = data.getJSONObject("pvResults");
            for (Map.Entry<String, Integer> entry : entries) {
                String id = entry.getKey();
                // Ids absent from pvResults keep the look number the data call returned.
                if (!datas.containsKey(id)) {
                    continue;
                }
                int pv = datas.getInteger(id);
                int position = entry.getValue();
                LiveInfoModel liveInfo = models.get(position);
                LiveInfoModel.ViewSetBean viewSet = liveInfo.getViewSet();
                // With pvShow "yes", the shown count is pvBase plus the fetched pv, so pvBase
                // "100" and pv 25 give "125"; if pvBase is empty, the look number stays unchanged.
                // In every other case the raw pv is shown.
                if (viewSet != null && "yes".equals(viewSet.getPvShow())) {
                    Log.e("TAG", "----- " + viewSet.getPvBase());
                    if (!TextUtils.isEmpty(viewSet.getPvBase())) {
                        String pvBase = viewSet.getPvBase();
                        int pvBaseNum = 0;
                        // The literal text "null" is treated like an empty base and counts as 0.
                        if (!TextUtils.isEmpty(pvBase) && !"null".equals(pvBase)) {
                            pvBaseNum = Integer.parseInt(pvBase);
                        }
                        liveInfo.setLookNum(pvBaseNum + pv + "");
                    }
                } else {
                    liveInfo.setLookNum(pv + "");
                }
                models.set(position, liveInfo);
            }
        }
    }

    /**
     * Receives each outcome together with the page number it was requested for; showModels holds
     * only that response's items.
     */
    public interface GetDataListener {

        /**
         * 加载结束
         *
         * @param pageNo
         */
        void loadSucceeded(int pageNo, List<LiveInfoModel> showModels);

        /**
         * 加载失败
         *
         * @param pageNo
         */
        void loadFailed(int pageNo);
    }
}
