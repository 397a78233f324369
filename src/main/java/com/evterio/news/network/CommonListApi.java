/*
 * State lives in each instance: listConfigs from the latest page-1 load, a pNo on each config
 * advanced after its rows are parsed, and hasMore, which only the last module's paging changes.
 * Both network calls report through the listener, for the page number that was asked. requestData
 * must first be called with 1, since any other page fails at once while no configs exist. Parsing
 * picks a branch by the config's type and a bound model by its src, and paging moves only for
 * modules that added rows.
 */
package com.evterio.news.network;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.BaseDoc;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.news.TypeConsts;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.model.ArticleInfoModel;
import com.evterio.news.model.ArticlesListInfo;
import com.evterio.news.model.CustomPicModel;
import com.evterio.news.model.H5LinkInfo;
import com.evterio.news.model.ListConfigModel;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.LiveModel;
import com.evterio.news.model.MediaNumInfo;
import com.evterio.news.model.Model;
import com.evterio.news.model.NewBannerInfo;
import com.evterio.news.model.PicsCollectionInfo;
import com.evterio.news.model.ScrollNoticeTextModel;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.model.TopicModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads one channel's list, as LiveListApi does for the live list: page 1 loads the channel's
 * module configs and then the data of every module; later pages ask only the last module, at the
 * page number stored on its config. Each module's data is turned into list rows (Model) by its
 * module type, in config order.
 */
public class CommonListApi {

    private static final String TAG = "CommonListApi";

    /**
     * Configs of the latest page-1 load in display order; null until that load succeeds. Their pNo
     * fields are changed in place as pages are read.
     */
    private List<ListConfigModel> listConfigs;
    /**
     * Reset to true by every page-1 request; only updateConfig clears it, when the last module has
     * served its final page.
     */
    private boolean hasMore = true;
    /**
     * Page size sent for every module, joined as text into the modules parameter.
     */
    private String pageCount = "10";
    /**
     * May be null; pageId then sends an empty string.
     */
    private ChannelItem channelItem;
    /**
     * Optional; with none set, both results and failures are dropped.
     */
    private GetDataListener listener;

    public CommonListApi(ChannelItem channelItem) {
        this.channelItem = channelItem;
    }

    public void setListener(GetDataListener listener) {
        this.listener = listener;
    }

    /**
     * Page 1 always restarts: it sets hasMore again and reloads the configs before any data. Later
     * pages go on only while hasMore holds and configs exist, and ask for the last module alone;
     * e.g. page 2 with the last module at pNo 2 sends one entry. Otherwise the listener gets a
     * failure without a request.
     */
    public void requestData(int pageNo) {
        if (pageNo == 1) {
            hasMore = true;
            queryModelsConfig(pageNo);
        } else if (hasMore && listConfigs != null && listConfigs.size() > 0) {
            // A new one-element list, so the request does not alter listConfigs itself.
            List<ListConfigModel> configs = new ArrayList<>();
            configs.add(listConfigs.get(listConfigs.size() - 1));
            queryDatas(pageNo, configs);
        } else {
            fail(pageNo);
        }
    }

    /**
     * Empty string when the channel or its id is null, so the parameter is present in both calls.
     */
    private String pageId() {
        return channelItem == null || channelItem.get_id() == null ? "" : channelItem.get_id();
    }

    private void fail(int pageNo) {
        if (listener != null) {
            listener.loadFailed(pageNo);
        }
    }

    /**
     * Loads the channel's module list by page id and, only on success, chains into queryDatas with
     * the same page number.
     */
    private void queryModelsConfig(final int pageNo) {
        Map<String, String> params = new HashMap<>();
        params.put("pageId", pageId());
        DefaultHttpManager.getInstance().callForStringData(1, Api.getModelsConfig(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject object = parse(data);
                // Configs count only when the body parses, code is 0 and data is a non-empty
                // array; any other answer, an empty list included, fails the page.
                JSONArray configs = object != null && object.getIntValue("code") == 0 ? object.getJSONArray("data") : null;
                if (configs != null && configs.size() > 0) {
                    // Replaces the configs wholesale, so pNo values from an earlier load are
                    // dropped and each module starts at the pNo in the fresh configs.
                    listConfigs = configs.toJavaList(ListConfigModel.class);
                    // Page 1 asks for every module in one request.
                    queryDatas(pageNo, listConfigs);
                } else {
                    fail(pageNo);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                // Logs and fails; configs from any earlier load stay in place and hasMore stays
                // true.
                Log.e(TAG, "request list config failed : " + error.getMessage());
                fail(pageNo);
            }
        });
    }

    /**
     * Each config is sent as "id_pNo_pageSize", the entries joined by commas.
     */
    private void queryDatas(final int pageNo, List<ListConfigModel> configs) {
        // The comma precedes every entry but the first; e.g. module a at pNo 1 and b at pNo 3 with
        // the default size give a_1_10,b_3_10.
        StringBuilder ids = new StringBuilder();
        for (ListConfigModel config : configs) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(config.get_id()).append("_").append(config.getpNo()).append("_").append(pageCount);
        }
        Map<String, String> params = new HashMap<>();
        params.put("modules", ids.toString());
        params.put("pageId", pageId());
        DefaultHttpManager.getInstance().callForStringData(1, Api.getDatas(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject object = parse(data);
                // Success needs a parsed body, code 0 and a data object keyed by module id.
                if (object != null && object.getIntValue("code") == 0 && object.getJSONObject("data") != null) {
                    ArrayList<Model> models = new ArrayList<>();
                    // Any exception while parsing any module fails the whole page and drops rows
                    // already built, so the listener never gets a partial list.
                    try {
                        // Walks all stored configs, not only the requested ones: modules absent
                        // from data are skipped, which keeps rows in config order and leaves a
                        // later page with only the last module's rows.
                        for (ListConfigModel config : listConfigs) {
                            JSONObject module = object.getJSONObject("data").getJSONObject(config.get_id());
                            // A module without docs adds no rows and keeps its pNo.
                            if (module != null && module.getJSONObject("docs") != null) {
                                parseModule(config, module.getJSONObject("docs"), models);
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "parse list data failed : " + e.getMessage());
                        fail(pageNo);
                        return;
                    }
                    // Zero rows still count as success, e.g. when every module's results were
                    // empty.
                    if (listener != null) {
                        listener.loadSucceeded(pageNo, models);
                    }
                } else {
                    fail(pageNo);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                Log.e(TAG, "get datas list failed : " + error.getMessage());
                fail(pageNo);
            }
        });
    }

    /**
     * Returns null instead of throwing when the text is not a JSON object, so callers treat a bad
     * body as a failure.
     */
    private static JSONObject parse(String data) {
        try {
            return JSON.parseObject(data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Turns one module's docs into rows. Modules shown as one block (banners, notices, grids) give
     * one row; list modules give one row per result.
     */
    private void parseModule(ListConfigModel config, JSONObject docs, List<Model> models) {
        // Both are compared as strings through equals on the constant, so a null src matches none
        // of the literal checks and falls to each branch's default.
        String type = config.getType();
        String src = config.getSrc();
        // Read as raw JSON text and parsed again by each branch into its own types; a missing or
        // empty value adds no rows and leaves paging untouched.
        String results = docs.getString("results");
        if (TextUtils.isEmpty(results)) {
            return;
        }
        // Row count before parsing, compared at the end to decide whether this module's page
        // advanced.
        int before = models.size();
        if (TypeConsts.BANNER.equals(type)) {
            Model model = row(config, TypeConsts.BANNER_TYPE);
            // Banners bind the whole docs object rather than the results array.
            model.setBanners(docs.toJavaObject(ArticleInfoModel.class));
            models.add(model);
        } else if (TypeConsts.IMAGES_NEW.equals(type)) {
            Model model = row(config, TypeConsts.IMAGES_NEW_TYPE);
            model.setNewBannerInfos(JSON.parseArray(results, NewBannerInfo.class));
            models.add(model);
        } else if (TypeConsts.SCROLL_NOTICE.equals(type)) {
            Model model = row(config, TypeConsts.SCROLL_NOTICE_TYPE);
            // src "1" binds docs as articles; any other src keeps only the first text of results
            // and drops the module when the list is empty.
            if ("1".equals(src)) {
                model.setScrollNoticeArticleModel(docs.toJavaObject(ArticleInfoModel.class));
            } else {
                List<ScrollNoticeTextModel> texts = JSON.parseArray(results, ScrollNoticeTextModel.class);
                if (texts.isEmpty()) {
                    return;
                }
                model.setScrollNoticeTextModel(texts.get(0));
            }
            models.add(model);
        } else if (TypeConsts.HORI_PICS.equals(type)) {
            Model model = row(config, TypeConsts.HORI_PICS_TYPE);
            // src "3" reads docs as a TopicModel; every other src reads them as a LiveModel.
            if ("3".equals(src)) {
                model.setTopicModel(docs.toJavaObject(TopicModel.class));
            } else {
                model.setLiveModel(docs.toJavaObject(LiveModel.class));
            }
            models.add(model);
        } else if (TypeConsts.SMALL_PICS.equals(type) || TypeConsts.MEDIA_NUM.equals(type) || TypeConsts.H5_LINK.equals(type)) {
            // These three types become one row holding one sub-row per result, each sub-row with
            // the same row type, so the list shows them as a single block.
            int rowType = TypeConsts.SMALL_PICS.equals(type) ? TypeConsts.SMALL_PICS_TYPE
                    : TypeConsts.MEDIA_NUM.equals(type) ? TypeConsts.MEDIA_NUM_TYPE : TypeConsts.H5_LINK_TYPE;
            Model model = row(config, rowType);
            List<Model> subModels = new ArrayList<>();
            // parseArray throws on results that are not an array, which queryDatas turns into a
            // failed page.
            JSONArray array = JSON.parseArray(results);
            for (int i = 0; i < array.size(); i++) {
                Model sub = row(config, rowType);
                JSONObject item = array.getJSONObject(i);
                if (rowType == TypeConsts.H5_LINK_TYPE) {
                    sub.setH5LinkInfo(item.toJavaObject(H5LinkInfo.class));
                } else if (rowType == TypeConsts.MEDIA_NUM_TYPE || "5".equals(src)) {
                    sub.setSrc("5");
                    sub.setMediaNumInfo(item.toJavaObject(MediaNumInfo.class));
                } else if ("2".equals(src)) {
                    sub.setLiveInfoModel(item.toJavaObject(LiveInfoModel.class));
                } else {
                    sub.setTopicInfoModel(item.toJavaObject(TopicInfoModel.class));
                }
                subModels.add(sub);
            }
            model.setSubModels(subModels);
            models.add(model);
        } else {
            // Remaining types give one row per result; a type listRowType does not know returns -1
            // and the module is skipped with its paging untouched.
            int rowType = listRowType(type);
            if (rowType < 0) {
                return;
            }
            JSONArray array = JSON.parseArray(results);
            for (int i = 0; i < array.size(); i++) {
                Model model = row(config, rowType);
                JSONObject item = array.getJSONObject(i);
                switch (rowType) {
                    case TypeConsts.CUSTOM_PIC_TYPE:
                        model.setCustomPicModel(item.toJavaObject(CustomPicModel.class));
                        break;
                    case TypeConsts.BIG_PIC_TYPE:
                        // Big pictures bind topics for src "3" and live items for any other src.
                        if ("3".equals(src)) {
                            model.setTopicInfoModel(item.toJavaObject(TopicInfoModel.class));
                        } else {
                            model.setLiveInfoModel(item.toJavaObject(LiveInfoModel.class));
                        }
                        break;
                    case TypeConsts.SHORT_VIDEO_TYPE:
                    case TypeConsts.NEW_SHORT_VIDEO_TYPE:
                        model.setShortVideoInfoModel(item.toJavaObject(ShortVideoInfoModel.class));
                        break;
                    case TypeConsts.PICS_COLLECTION_TYPE:
                    case TypeConsts.NEW_PICS_COLLECTION_TYPE:
                        model.setPicsCollectionInfo(item.toJavaObject(PicsCollectionInfo.class));
                        break;
                    case TypeConsts.ARTICLE_LIST_TYPE:
                        model.setArticlesListInfo(item.toJavaObject(ArticlesListInfo.class));
                        break;
                    // Any row type without a case above binds ArticleInfo.
                    default:
                        model.setArticleModel(item.toJavaObject(ArticleInfo.class));
                        break;
                }
                models.add(model);
            }
        }
        // Paging moves only when this module added rows; an empty results array in a list module,
        // for instance, leaves its pNo as it was.
        if (models.size() > before) {
            // Paging numbers come from the same docs object, bound as a BaseDoc.
            updateConfig(config, docs.toJavaObject(BaseDoc.class));
        }
    }

    /**
     * Maps list-style module types to row types; -1 makes parseModule skip the module.
     */
    private static int listRowType(String type) {
        if (TypeConsts.CUSTOM_PIC.equals(type)) return TypeConsts.CUSTOM_PIC_TYPE;
        if (TypeConsts.BIG_PIC.equals(type)) return TypeConsts.BIG_PIC_TYPE;
        if (TypeConsts.LEFT_TEXT_RIGHT_PIC.equals(type)) return TypeConsts.LEFT_TEXT_RIGHT_PIC_TYPE;
        if (TypeConsts.SHORT_VIDEO.equals(type)) return TypeConsts.SHORT_VIDEO_TYPE;
        if (TypeConsts.NEW_SHORT_VIDEO.equals(type)) return TypeConsts.NEW_SHORT_VIDEO_TYPE;
        if (TypeConsts.SOME_PICS.equals(type)) return TypeConsts.SOME_PICS_TYPE;
        if (TypeConsts.PICS_COLLECTION.equals(type)) return TypeConsts.PICS_COLLECTION_TYPE;
        if (TypeConsts.NEW_PICS_COLLECTION.equals(type)) return TypeConsts.NEW_PICS_COLLECTION_TYPE;
        if (TypeConsts.ARTICLE_LIST.equals(type)) return TypeConsts.ARTICLE_LIST_TYPE;
        return -1;
    }

    /**
     * Every row and sub-row starts with the config's src and name; callers may then override src.
     */
    private static Model row(ListConfigModel config, int type) {
        Model model = new Model();
        model.setType(type);
        model.setSrc(config.getSrc());
        model.setModuleName(config.getName());
        return model;
    }

    /**
     * Moves the module to its next page. When the last module has served its last page, paging
     * ends; any other module that is done starts again at page 1.
     */
    private void updateConfig(ListConfigModel config, BaseDoc docs) {
        // pageNum serves as the page size: e.g. 25 records at 10 per page give (25 + 9) / 10 = 3
        // pages, and a size of 0 counts as one page so nothing divides by zero.
        int perPage = docs.getPageNum();
        int totalPage = perPage > 0 ? (docs.getTotalRecord() + perPage - 1) / perPage : 1;
        // config comes from the loop over listConfigs in queryDatas, so indexOf finds it; only the
        // final config decides hasMore.
        boolean last = listConfigs.indexOf(config) == listConfigs.size() - 1;
        // At or past the final page, e.g. page 3 of 3, the last module clears hasMore while any
        // earlier module goes back to pNo 1.
        if (docs.getCurrentPage() >= totalPage) {
            if (last) {
                hasMore = false;
            } else {
                config.setpNo(1);
            }
        } else {
            // Pages remain: the last module keeps paging open, and every module's next request
            // asks for the page after the one just served, e.g. 2 after 1.
            if (last) {
                hasMore = true;
            }
            config.setpNo(docs.getCurrentPage() + 1);
        }
    }

    /**
     * Receives the outcome for the requested page, from the HTTP callbacks or straight from
     * requestData when no request is made.
     */
    public interface GetDataListener {

        void loadFailed(int requestPage);

        /**
         * models is a new list for each call, in config order, and may be empty.
         */
        void loadSucceeded(int requestPage, ArrayList<Model> models);
    }
}
