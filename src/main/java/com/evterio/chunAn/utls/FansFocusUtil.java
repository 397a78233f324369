/*
 * Wraps the follow, collect and encourage server calls: each request method builds a JSON body
 * with an access token and timestamp, then sends it through NetworkService to an Api or Consts
 * endpoint with the caller's listener. The parse methods take the response text given to that
 * listener and turn it into Collection or NewsInfo lists, or into booleans for the follow-check
 * and follow-action replies. A response is parsed only when its code is "0". Most request methods
 * read the current user's id from Preferences, so a user must be stored before they are called.
 */
package com.evterio.chunAn.utls;

import com.evterio.base.onair.OnAirConsts;
import com.evterio.chunAn.Consts;
import com.evterio.chunAn.entity.Collection;
import com.evterio.chunAn.entity.NewsInfo;
import com.evterio.chunAn.network.HttpListener;
import com.evterio.chunAn.network.NetworkService;
import com.evterio.news.network.Api;
import com.yolanda.nohttp.rest.CacheMode;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏鼓励接口
 *
 */
public class FansFocusUtil {
    private String TAG = "FansFocusUtil";

    /**
     * Values sent as beFollowedType: queryCollectList uses TYPE_NEWS ("collection"), and the focus
     * and fans list queries use TYPE_PEOPLE ("fans").
     */
    public static String TYPE_NEWS = "collection";//收藏或鼓励的关注类型
    public static String TYPE_PEOPLE = "fans";
    public static String TYPE_VIDEOROOM = "videoRoom";
    public static String TYPE_BROADCAST = "broadcast";

    /**
     * 判断是否已经关注
     *
     * @param pid
     */
    public static void checkFocus(String pid, HttpListener<String> listener) {
        String url = Api.isFocus();
        JSONObject jsonObject = new JSONObject();
        try {
            // This check authenticates with OnAirConsts.ACCESS_TOKEN, while the other requests
            // here use Consts.ASSTOKEN.
            jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("beFollowedId", pid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkService service = new NetworkService();
        service.setRequestBodyForJson(0, jsonObject.toString(), url, CacheMode.ONLY_REQUEST_NETWORK, listener);
    }

    /**
     * 添加关注
     *
     * @param pid
     * @param focusTitle 被关注对象名称
     */
    public static void addFocus(String pid, String focusTitle, String type, JSONObject others, HttpListener<String> listener) {


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", Consts.ASSTOKEN);
            // Here the timestamp is sent as a string, while the other requests send it as a
            // number.
            jsonObject.put("timeStamp", "" + System.currentTimeMillis());
            jsonObject.put("beFollowedId", pid);
            jsonObject.put("beFollowedName", focusTitle);
            jsonObject.put("beFollowedType", type);
            // A null others leaves the key out of the body entirely.
            if (others != null) {
                jsonObject.put("others", others);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = jsonObject.toString();

        NetworkService service = new NetworkService();
        service.setRequestBodyForJson(0, param, Api.addFocus(), CacheMode.ONLY_REQUEST_NETWORK, listener);


    }

    /**
     * 取消关注
     *
     * @param pid
     */
    public static void cancelFocus(String pid, HttpListener<String> listener) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", Consts.ASSTOKEN);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            // Only the id is sent; cancelUserFocus calls the same endpoint and also sends
            // beFollowedType.
            jsonObject.put("beFollowedId", pid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = jsonObject.toString();

        NetworkService service = new NetworkService();
        service.setRequestBodyForJson(0, param, Api.cancelFocus(), CacheMode.ONLY_REQUEST_NETWORK, listener);
    }

    /**
     * 取消关注
     *
     * @param pid      被取消的粉丝id或频道，新闻的id
     * @param userType 当前取消的类型（粉丝，新闻，直播，频道等）
     * @param listener 回调接口
     */
    public static void cancelUserFocus(String pid, String userType, HttpListener<String> listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", Consts.ASSTOKEN);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("beFollowedId", pid);
            // Adds the followed type so the server can tell which kind of follow (fan, news, live
            // room, channel) is being removed.
            jsonObject.put("beFollowedType", userType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = jsonObject.toString();
        NetworkService service = new NetworkService();
        service.setRequestBodyForJson(0, param, Api.cancelFocus(), CacheMode.ONLY_REQUEST_NETWORK, listener);

    }

    /**
     * 获取关注列表
     *
     * @param queryType
     * @param currentPage
     * @param listener
     */
    public static void queryFocusList(String queryType, int currentPage, HttpListener<String> listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", Consts.ASSTOKEN);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            // queryType names the key under which the current user's id is sent, so the caller
            // picks which side of the follow relation is matched; results are limited to followed
            // users of type "fans", 20 per page.
            jsonObject.put(queryType, Preferences.getUserId());
            jsonObject.put("beFollowedType", TYPE_PEOPLE);
            jsonObject.put("pageNum", 20);
            jsonObject.put("currentPage", currentPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = jsonObject.toString();
        NetworkService service = new NetworkService();
        // This call uses the queryCollectionList endpoint, the same one queryCollectList uses.
        service.setRequestBodyForJson(0, param, Consts.queryCollectionList(), CacheMode.ONLY_REQUEST_NETWORK, listener);
    }

    /**
     * 获取粉丝列表
     *
     * @param queryType
     * @param currentPage
     * @param listener
     */
    public static void queryFollowByFansId(String queryType, int currentPage, HttpListener<String> listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", Consts.ASSTOKEN);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("beFollowedType", TYPE_PEOPLE);
            // Matches records where the current user is the one being followed, giving the people
            // who follow them, 20 per page.
            jsonObject.put("beFollowedId", Preferences.getUserId());
            jsonObject.put("pageNum", 20);
            jsonObject.put("currentPage", currentPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = jsonObject.toString();
        NetworkService service = new NetworkService();
        service.setRequestBodyForJson(0, param, Consts.queryFollowByFansId(), CacheMode.ONLY_REQUEST_NETWORK, listener);
    }

    /**
     * 获取收藏列表
     *
     * @param currentPage
     * @param listener
     */
    public static void queryCollectList(int currentPage, HttpListener<String> listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", Consts.ASSTOKEN);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            // Collections are records where the current user is the follower and the followed type
            // is "collection", 10 per page; on network failure a cached response may be delivered.
            jsonObject.put("fansId", Preferences.getUserId());
            jsonObject.put("beFollowedType", TYPE_NEWS);
            jsonObject.put("pageNum", 10);
            jsonObject.put("currentPage", currentPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = jsonObject.toString();
        NetworkService service = new NetworkService();
        service.setRequestBodyForJson(0, param, Consts.queryCollectionList(), CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE, listener);
    }


    /**
     * 得到收藏列表数据
     *
     * @param result
     * @return
     */
    public static ArrayList<Collection> getCollectList(String result) {
        ArrayList<Collection> mUgcNewsList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("code").equals("0")) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    Collection item = new Collection();
                    JSONObject j = jsonArray.optJSONObject(i);
                    // ctime, beFollowedId and beFollowedName are required: if one is missing,
                    // getString throws, the loop stops, and only earlier items are returned.
                    item.setCollTime(j.getString("ctime"));
                    item.setCollid(j.getString("beFollowedId"));
                    item.setCollTitle(j.getString("beFollowedName"));
                    // A missing thumbnail leaves the image URL unset, while the optional fields
                    // below default to "".
                    if (j.has("thumbnail"))
                        item.setImgUrl(j.getString("thumbnail"));
                    if (j.has("url")) {
                        item.setUrl(j.getString("url"));
                    } else {
                        item.setUrl("");
                    }
                    if (j.has("type")) {
                        item.setType(j.getString("type"));
                    } else {
                        item.setType("");
                    }
                    if (j.has("liveId")) {
                        item.setLiveId(j.getString("liveId"));
                    } else {
                        item.setLiveId("");
                    }
                    if (j.has("liveType")) {
                        item.setLiveType(j.getString("liveType"));
                    } else {
                        item.setLiveType("");
                    }

                    if (j.has("content")) {
                        item.setLiveContent(j.getString("content"));
                    } else {
                        item.setLiveContent("");
                    }
                    mUgcNewsList.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mUgcNewsList;
    }


    /**
     * 得到粉丝列表
     *
     * @param result
     * @return
     */
    public static ArrayList<NewsInfo> getFansList(String result) {
        ArrayList<NewsInfo> mUgcNewsList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("code").equals("0")) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    NewsInfo item = new NewsInfo();
                    JSONObject j = jsonArray.optJSONObject(i);

                    // userId is required; followedName and fansthumbnail are optional and are left
                    // unset when absent.
                    item.setId(j.getString("userId"));
                    if (j.has("followedName")) {
                        item.setTitle(j.getString("followedName"));
                    }

                    if (j.has("fansthumbnail")) {
                        item.setPicUrl(j.getString("fansthumbnail"));
                    }
                    mUgcNewsList.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mUgcNewsList;
    }

    /**
     * 得到关注列表
     *
     * @param result
     * @return
     */
    public static ArrayList<NewsInfo> getFocusList(String result) {
        ArrayList<NewsInfo> mUgcNewsList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("code").equals("0")) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    NewsInfo item = new NewsInfo();
                    JSONObject j = jsonArray.optJSONObject(i);

                    // Both id and name are required here, unlike getFansList where the name is
                    // optional.
                    item.setId(j.getString("beFollowedId"));
                    item.setTitle(j.getString("beFollowedName"));

                    if (j.has("fansthumbnail")) {
                        item.setPicUrl(j.getString("fansthumbnail"));
                    }
                    mUgcNewsList.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mUgcNewsList;
    }


    /**
     * 得到消息列表
     *
     * @param result
     * @return
     */
    public static ArrayList<NewsInfo> getMessageList(String result) {
        ArrayList<NewsInfo> mUgcNewsList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("code").equals("0")) {
                JSONObject jq = new JSONObject(jsonObject.getString("data"));
                // Messages sit under data.results; every field is optional, so a present but empty
                // entry still adds a blank NewsInfo.
                JSONArray jsonArray = jq.getJSONArray("results");
                for (int i = 0; i < jsonArray.length(); i++) {
                    NewsInfo item = new NewsInfo();
                    JSONObject j = jsonArray.optJSONObject(i);
                    if (j.has("doJpushUrl")) {
                        item.setPicUrl(j.getString("doJpushUrl"));
                    }
                    if (j.has("content")) {
                        item.setContext(j.getString("content"));
                    }

                    if (j.has("doJpushName")) {
                        item.setTitle(j.getString("doJpushName"));
                    }
                    if (j.has("doJpushId")) {
                        item.setId(j.getString("doJpushId"));
                    }

                    mUgcNewsList.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mUgcNewsList;
    }


    /**
     * 判断是否已经关注结果
     *
     * @param result
     */
    public static boolean checkFocusResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("code").equals("0")) {
                JSONObject jdata = new JSONObject(jsonObject.getString("data"));
                // Returns data.checkFlag; a non-"0" code or any exception, including a missing
                // flag, yields false.
                return jdata.getBoolean("checkFlag");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 鼓励或收藏操作反馈
     *
     * @param result
     */
    public static boolean focusActionResult(String result) {
        boolean isCheck = false;
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("code").equals("0")) {
                JSONObject jdata = new JSONObject(jsonObject.getString("data"));
                // Success is an influenceNum of 0 or 1: for example, 1 or 0 returns true, while 2
                // returns false, as does a non-"0" code or a JSON error.
                int num = jdata.getInt("influenceNum");
                isCheck = (num == 1 || num == 0 ? true : false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isCheck;
    }
}
