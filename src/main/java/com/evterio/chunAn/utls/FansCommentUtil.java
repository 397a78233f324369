/*
 * Builds the JSON request bodies for posting comments and fetching comment pages, sends them
 * through NetworkService with a caller-supplied HttpListener, and turns the JSON text handed back
 * into CommentDetail lists. Every request carries Consts.ASSTOKEN and the current time in
 * milliseconds, and comment authorship is filled from Preferences, so the user's id, nickname and
 * head picture must be stored before posting. Posting uses network-only requests, while comment
 * and picture-comment list queries may fall back to the cache when the network request fails. The
 * parsers return an empty or partial list rather than throwing, so callers can bind the result
 * directly.
 */
package com.evterio.chunAn.utls;

import android.text.TextUtils;

import com.evterio.chunAn.Consts;
import com.evterio.chunAn.entity.CommentDetail;
import com.evterio.chunAn.network.HttpListener;
import com.evterio.chunAn.network.NetworkService;
import com.evterio.chunAn.ui.fragment.adapter.BroadcastCommentAdapter;
import com.yolanda.nohttp.rest.CacheMode;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论工具类
 *
 */
public class FansCommentUtil {

    /**
     * TYPE_SUPPER is the value that getCommentData and getCommentDataOld compare their type
     * argument against: it selects filtering comments by sid, and any other value filters by pid.
     */
    public static String TYPE_PARENT = "TYPE_PARENTS";
    public static String TYPE_SUPPER = "TYPE_SUPPER";

    /**
     * Type strings sent to the server as stype or ptype; TYPE_UGC is also matched in
     * addSingleCommentData to attach an others.src marker.
     */
    public static String TYPE_COMMENT = "comment";
    public static String TYPE_NEWS = "content";
    public static String TYPE_UGC = "ugc";
    public static String TYPE_ROOMS = "broadcast";//直播间的评论
    public static String TYPE_VIDEOROOMS = "videoRoom";//  直播图文
    public static String TYPE_PEOPLE = "people";


    private String TAG = "FansCommentUtil";
    /**
     * 添加评论
     *
     * @param comment       评论内容
     * @param ctype         被评论的对象，有可能是sid也有可能是comment的评论id。
     * @param sid           主贴的内容id
     * @param sType         主贴的类型
     * @param pid           一级的评论id
     * @param pType         一级的评论类型
     * @param beId          被评论的用户alias
     * @param beName        被评论的用户名
     * @param publishId     发帖用户Id
     * @param listener      回调接口
     */
    public static void addCommentData(String comment, String ctype, String sid, String sType, String pid, String pType, String beId, String beName, String publishId, HttpListener<String> listener) {
        // Passing an empty userType keeps the default "fans" user type that addSingleCommentData
        // writes first.
        addSingleCommentData(comment, ctype, sid, sType, pid, pType, beId, beName, publishId, "", listener);
    }



    /**
     * 添加评论
     *
     * @param comment       评论内容
     * @param ctype         被评论的对象，有可能是sid也有可能是comment的评论id。
     * @param sid           主贴的内容id
     * @param sType         主贴的类型
     * @param pid           一级的评论id
     * @param pType         一级的评论类型
     * @param beId          被评论的用户alias
     * @param beName        被评论的用户名
     * @param publishId     发帖用户Id
     * @param userType      用户类型，为空时使用fans
     * @param listener      回调接口
     */
    public static void addSingleCommentData(String comment, String ctype, String sid, String sType, String pid, String pType, String beId, String beName, String publishId, String userType, HttpListener<String> listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", Consts.ASSTOKEN);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            // Default user type, overwritten a few lines below only when the caller passes a
            // non-empty userType.
            jsonObject.put("userType", "fans");
            jsonObject.put("sid", sid);
            jsonObject.put("stype", sType);
            jsonObject.put("pid", pid);
            jsonObject.put("ptype", pType);
            jsonObject.put("beCommentedId", beId);
            jsonObject.put("beCommentedName", beName);
            jsonObject.put("content", comment);
            // Author id, name and portrait come from Preferences rather than parameters, so the
            // comment is always posted as the locally stored user.
            jsonObject.put("doCommentId", Preferences.getUserId());
            jsonObject.put("doCommentName", Preferences.getNickName());
            jsonObject.put("doCommentPortrait", Preferences.getHeadpic());
            // The publisher id is sent under the key alias.
            jsonObject.put("alias", publishId);
            // isCache is always "yes" here, unlike addCommentTask where the caller chooses it.
            jsonObject.put("isCache", "yes");
            if (!TextUtils.isEmpty(userType)) {
                jsonObject.put("userType", userType);
            }
            // fansMap repeats the author's nickname and head picture as a nested object alongside
            // the flat doComment fields.
            JSONObject userMap = new JSONObject();
            userMap.put("name", Preferences.getNickName());
            userMap.put("thumbnail", Preferences.getHeadpic());
            jsonObject.put("fansMap", userMap);
            // Only when sType equals "ugc" is an others object with src "ugc" added; for other
            // types the others key is omitted.
            if (TYPE_UGC.equals(sType)) {
                JSONObject othersMap = new JSONObject();
                othersMap.put("src", "ugc");
                jsonObject.put("others", othersMap);
            }
        } catch (JSONException e) {
            // On a JSON error the stack trace is printed and the partly filled object is still
            // serialized and sent below.
            e.printStackTrace();
        }
        String param = jsonObject.toString();
        NetworkService service = new NetworkService();
        // Network-only request, so a failed post is reported to the listener and never served from
        // cache.
        service.setRequestBodyForJson(0, param, Consts.createCommentByAppd(), CacheMode.ONLY_REQUEST_NETWORK, listener);

    }

    /**
     * Posts a comment to the createCommentEfficient endpoint and derives pid and ptype from
     * whether a target user is given. For example, with beId "" and sid "s1" the body has pid "s1"
     * and ptype "content"; with beId "u9" it has pid "u9" and ptype "comment".
     */
    public static void addCommentTask(String comment, String ctype, String sid, String sType, String pid, String pType, String beId, String beName, boolean isCache, HttpListener<String> listener) {
        // The stype sent is always "content", whatever value the caller passed.
        sType = "content";
        JSONObject map = new JSONObject();
        try {
            map.put("accessToken", Consts.ASSTOKEN);
            map.put("timeStamp", System.currentTimeMillis());
            map.put("userType", "fans");
            map.put("sid", sid);
            // This pid is provisional: both branches below overwrite the pid key, so the caller's
            // pid never reaches the body.
            map.put("pid", pid);
            map.put("stype", sType);
            // The isCache flag is converted to the server's "yes" or "no" string.
            map.put("isCache", isCache ? "yes" : "no");
            // With no target user the comment attaches directly to the post (pid = sid) and the
            // beCommented fields are sent as empty strings, not left out.
            if (TextUtils.isEmpty(beId)) {
                map.put("pid", sid);
                map.put("beCommentedId", "");
                map.put("beCommentedName", "");
                pType = "content";
            } else {
                map.put("pid", beId);
                map.put("beCommentedId", beId);
                map.put("beCommentedName", beName);
                pType = "comment";
            }
            map.put("ptype", pType);
            map.put("content", comment);
            map.put("doCommentId", Preferences.getUserId());
            map.put("doCommentName", Preferences.getNickName());
            map.put("doCommentPortrait", Preferences.getHeadpic());
            JSONObject others = new JSONObject();
            // others.title carries the comment text itself.
            others.put("title", comment);
            map.put("others", others);
        } catch (Exception e) {
        }
        String URL = Consts.createCommentEfficient();
        NetworkService service = new NetworkService();
        service.setRequestBodyForJson(0, map.toString(), URL, CacheMode.ONLY_REQUEST_NETWORK, listener);
    }

    /**
     * 获取评论列表
     *
     * @param type        评论类型（主贴类型）
     * @param id          评论id主贴所对应id
     * @param currentPage 当前页
     * @param listener    回调方法
     */
    public static void getCommentData(String type, String id, int currentPage, HttpListener<String> listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", Consts.ASSTOKEN);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("userType", "fans");
            jsonObject.put("currentPage", currentPage);
            // Page size is fixed at 10; currentPage is sent as given, and its numbering base is up
            // to the server.
            jsonObject.put("pageNum", 10);
            JSONObject jj = new JSONObject();
            // type must not be null, since equals is called on it; TYPE_SUPPER lists comments
            // under a post by sid, and anything else lists replies under a comment by pid.
            if (type.equals(TYPE_SUPPER)) {
                jj.put("sid", id);
            } else {
                jj.put("pid", id);
            }
            jsonObject.put("conditionParam", jj);
            JSONObject j = new JSONObject();
            j.put("ctime_Long", -1);
            jsonObject.put("sort", j);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = jsonObject.toString();
        NetworkService service = new NetworkService();
        // If the network request fails, NoHttp may deliver a cached response for this request
        // instead.
        service.setRequestBodyForJson(0, param, Consts.queryCommentsByApp(), CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE, listener);

    }


    /**
     * 获取评论列表
     *
     * @param type        评论类型（主贴类型）
     * @param id          评论id主贴所对应id
     * @param currentPage 当前页
     * @param listener    回调方法
     */
    public static void getCommentDataOld(String type, String id, int currentPage, HttpListener<String> listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", Consts.ASSTOKEN);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("userType", "fans");
            jsonObject.put("currentPage", currentPage);
            jsonObject.put("pageNum", 10);
            JSONObject jj = new JSONObject();
            if (type.equals(TYPE_SUPPER)) {
                jj.put("sid", id);
            } else {
                jj.put("pid", id);
            }
            jsonObject.put("conditionParam", jj);
            JSONObject j = new JSONObject();
            j.put("ctime_Long", -1);
            jsonObject.put("sort", j);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = jsonObject.toString();
        NetworkService service = new NetworkService();
        // Builds the same body as getCommentData; only the endpoint differs (queryCommentByJson).
        service.setRequestBodyForJson(0, param, Consts.queryCommentByJson(), CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE, listener);

    }


    /**
     * 获取直播图文批注信息
     *
     * @param id          频道id
     * @param currentPage 当前页
     * @param listener    回调方法
     */
    public static void getPicCommentData(String id, int currentPage, HttpListener<String> listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", Consts.ASSTOKEN);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            // Picture comments are queried by video room id only, with no userType or sort, 10 per
            // page.
            jsonObject.put("videoRoomId", id);
            jsonObject.put("currentPage", currentPage);
            jsonObject.put("pageNum", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = jsonObject.toString();
        NetworkService service = new NetworkService();
        service.setRequestBodyForJson(0, param, Consts.queryPicCommentList(), CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE, listener);

    }


    /**
     * Reads a key as a string and returns "" when the key is absent or getString throws, so
     * callers never get null from a missing field. A null j still throws NullPointerException,
     * which the callers' catch blocks absorb.
     */
    public static String jsonToString(JSONObject j, String value) {
        String s;
        try {
            if (j.has(value)) {
                s = j.getString(value);

            } else
                s = "";
        } catch (JSONException e) {
            e.printStackTrace();
            s = "";
        }
        return s;
    }

    /**
     * 获取评论列表
     *
     * @param result
     * @return
     */
    public static ArrayList<CommentDetail> getComments(String result) {
        ArrayList<CommentDetail> mArrayList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Only code "0" is parsed; any other code returns the empty list.
            if (jsonObject.getString("code").equals("0")) {
                // The text of data is parsed again as a JSON array of comment objects.
                JSONArray jc = new JSONArray(jsonObject.getString("data"));
                for (int i = 0; i < jc.length(); i++) {
                    JSONObject j = jc.optJSONObject(i);
                    CommentDetail info = new CommentDetail();
                    info.setDoCommentHead(jsonToString(j, "doCommentPortrait"));
                    info.setDoCommentId(jsonToString(j, "doCommentId"));
                    info.setDoCommentName(jsonToString(j, "doCommentName"));
                    info.setCommentTime(jsonToString(j, "ctime"));
                    info.setComment(jsonToString(j, "content"));
                    info.setCommentId(jsonToString(j, "commentId"));
                    info.setBeCommentId(jsonToString(j, "beCommentedId"));
                    info.setBeCommentName(jsonToString(j, "beCommentedName"));
                    info.setPid(jsonToString(j, "pid"));
                    info.setSid(jsonToString(j, "sid"));
                    // A missing likeNum becomes "0".
                    if (j.has("likeNum")) {
                        info.setLikeNum(j.getString("likeNum"));
                    } else {
                        info.setLikeNum("0");
                    }
                    // images is read as text and parsed as a JSON array of picture URLs; for
                    // example, ["a.jpg","b.jpg"] yields a two-item list, and an absent field
                    // yields an empty list, never null.
                    String temp = jsonToString(j, "images");
                    if (TextUtils.isEmpty(temp)) {
                        ArrayList<String> piclist = new ArrayList<>();
                        info.setmPiclist(piclist);
                    } else {
                        ArrayList<String> piclist = new ArrayList<>();
                        JSONArray jp = new JSONArray(temp);
                        for (int k = 0; k < jp.length(); k++) {
                            piclist.add(jp.optString(k));
                        }
                        info.setmPiclist(piclist);
                    }
                    // Every parsed entry is marked as an ordinary comment row for
                    // BroadcastCommentAdapter.
                    info.setType(BroadcastCommentAdapter.COMMENT);
                    mArrayList.add(info);

                }
            }
        } catch (Exception e) {
            // Any failure, such as an images value that is not a JSON array, stops the loop; items
            // added before it are still returned.
            e.printStackTrace();
        }
        return mArrayList;
    }

    /**
     * 获取直播图文批注信息
     *
     * @param result
     * @return
     */
    public static ArrayList<CommentDetail> getPicComments(String result) {
        ArrayList<CommentDetail> mArrayList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("code").equals("0")) {
                // Unlike getComments, the array sits one level deeper, under data.results.
                JSONObject jdata = new JSONObject(jsonObject.getString("data"));
                JSONArray jc = new JSONArray(jdata.getString("results"));
                for (int i = 0; i < jc.length(); i++) {
                    JSONObject j = jc.optJSONObject(i);
                    CommentDetail info = new CommentDetail();
                    // The picture-comment response uses its own field names: pusherPicture and
                    // pusherName fill the author fields, and _id fills the comment id.
                    info.setDoCommentHead(jsonToString(j, "pusherPicture"));
                    info.setDoCommentName(jsonToString(j, "pusherName"));
                    info.setCommentTime(jsonToString(j, "ctime"));
                    info.setComment(jsonToString(j, "content"));
                    info.setCommentId(jsonToString(j, "_id"));
                    // pictureUrl is a single URL, so the list has either no entries or exactly
                    // one.
                    String temp = jsonToString(j, "pictureUrl");
                    if (TextUtils.isEmpty(temp)) {
                        ArrayList<String> piclist = new ArrayList<>();
                        info.setmPiclist(piclist);
                    } else {
                        ArrayList<String> piclist = new ArrayList<>();
                        piclist.add(temp);
                        info.setmPiclist(piclist);
                    }
                    info.setType(BroadcastCommentAdapter.COMMENT);
                    mArrayList.add(info);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mArrayList;
    }


}
