package backend;

import static backend.Backend.fail;
import static backend.Backend.intParam;
import static backend.Backend.ok;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The backend's posts, likes, circles, media number contents and TV and radio, on the data in
 * ugc.json and tvradio.json (plus the articles, media and follows that Backend holds). Posts,
 * likes and deletions are kept in memory. Paths (by their last segment, as in Backend):
 *  .../queryByUserIdUGC, queryContentByUserId  GET  userId, workMarks="a,b", currentPage, pageNum
 *                                     data: {results: [post], currentPage, pageNum, totalRecord}, newest first
 *  .../queryPost4page           GET   moduleName, currentPage, pageNum  the module's posts, same answer
 *  .../createCatalogue          POST  JSON {title, src, medias[url], fansId, cDetail{contentHtml, ugc_name,
 *                                     ugc_headimgurl, ugc_userId, ugc_location}}  a post with neither text nor
 *                                     picture is refused; src is a word type code or a kind's name; data: {docid}
 *  .../recallContent            POST  JSON {docid}  deletes the post
 *  .../querySupportNumBatch     GET   beCountIds="id,id"  data: {id: likes} for every id asked
 *  .../checkPushUp              POST  JSON {id, userId}  data: {checkFlag, count}
 *  .../createPushUp, createLikeByApp, deletePushUp, cancelLikeByApp
 *                               POST  JSON {id, userId}  likes / unlikes; data: {count}
 *  .../queryFollowNums          POST  JSON {fansId}  data: {followNum, befollowNum} (people followed / fans)
 *  .../queryAppLabelInfo        GET   id  data: label {_id, name, isCache}
 *  .../queryAllCircle           GET   keyWord, keyValue, currentPage, pageNum  circles whose keyWord holds keyValue
 *  .../getDynamicsByCompanyGroup  GET currentPage, pageNum  the circles' dynamics, newest first
 *  .../getDynamicsOfCircleByOrder GET circleId, currentPage, pageNum  one circle's dynamics
 *  .../getContentOfficial4Page  GET   userId, currentPage, pageNum  a media number's dynamics and articles
 *  .../queryContentByDocId      GET   docid  data: the post (its author under cDetail), the dynamic, or an article as a dynamic
 *  .../queryTvChannels          GET   type "tv"|"radio"  data: [{_id, name, introduce, thumbUrl, liveUrl}]
 *  .../queryTvProgrammes        GET   channelId, date (yyyy-MM-dd, today if none)  data: {name, liveUrl, results: [programme]}
 *                               that day's schedule: today's programmes as the data has them, an earlier day's all
 *                               over (status "2") with their recording of that day, a later day's not yet aired ("0")
 */
class UgcRoutes {
    private final Map<String, JSONArray> content;
    private final List<JSONObject> follows;
    private final Map<String, Integer> views;
    private final JSONObject wordTypes;
    private final List<JSONObject> posts = new ArrayList<>();
    private final Map<String, Set<String>> likes = new ConcurrentHashMap<>();
    private final JSONArray labels;
    private final JSONArray circles;
    private final JSONArray dynamics;
    private final JSONObject tvRadio;
    private final String host;
    private final AtomicInteger ids = new AtomicInteger();

    UgcRoutes(Path data, String host, Map<String, JSONArray> content, List<JSONObject> follows, Map<String, Integer> views) throws IOException {
        this.content = content;
        this.host = host;
        this.follows = follows;
        this.views = views;
        JSONObject ugc = load(data.resolve("ugc.json"), host);
        wordTypes = ugc.getJSONObject("wordTypes");
        for (Object post : ugc.getJSONArray("posts")) {
            posts.add(post((JSONObject) post));
        }
        for (Map.Entry<String, Object> like : ugc.getJSONObject("likes").entrySet()) {
            likes.put(like.getKey(), ConcurrentHashMap.newKeySet());
            likes.get(like.getKey()).addAll(((JSONArray) like.getValue()).toJavaList(String.class));
        }
        labels = ugc.getJSONArray("labels");
        circles = ugc.getJSONArray("circles");
        dynamics = ugc.getJSONArray("dynamics");
        tvRadio = load(data.resolve("tvradio.json"), host);
    }

    Map<String, Backend.Handler> handlers() {
        Map<String, Backend.Handler> handlers = new LinkedHashMap<>();
        handlers.put("queryByUserIdUGC", (p, f) -> ok(page(postsWhere(p, "ugc_userId", p.getString("userId")), p)));
        // the older screens' name of the same list (Consts.queryByUserIdUGC)
        handlers.put("queryContentByUserId", handlers.get("queryByUserIdUGC"));
        handlers.put("queryPost4page", (p, f) -> ok(page(postsWhere(p, "module", p.getString("moduleName")), p)));
        handlers.put("createCatalogue", (p, f) -> createPost(p));
        handlers.put("recallContent", (p, f) -> recall(p));
        handlers.put("querySupportNumBatch", (p, f) -> likeCounts(p));
        handlers.put("checkPushUp", (p, f) -> checkLike(p));
        for (String name : new String[]{"createPushUp", "createLikeByApp"}) {
            handlers.put(name, (p, f) -> like(p, true));
        }
        for (String name : new String[]{"deletePushUp", "cancelLikeByApp"}) {
            handlers.put(name, (p, f) -> like(p, false));
        }
        handlers.put("queryFollowNums", (p, f) -> followNums(p));
        handlers.put("queryAppLabelInfo", (p, f) -> byId(labels, "_id", p.getString("id")));
        handlers.put("queryAllCircle", (p, f) -> ok(page(circlesLike(p), p)));
        handlers.put("getDynamicsByCompanyGroup", (p, f) -> ok(page(dynamicsWhere("circleId", null), p)));
        handlers.put("getDynamicsOfCircleByOrder", (p, f) -> ok(page(dynamicsWhere("circleId", p.getString("circleId")), p)));
        handlers.put("getContentOfficial4Page", (p, f) -> ok(page(mediaContents(p.getString("userId")), p)));
        handlers.put("queryContentByDocId", (p, f) -> contentByDocId(p.getString("docid")));
        handlers.put("queryTvChannels", (p, f) -> ok(tvRadio.getJSONArray("radio".equals(p.getString("type")) ? "radio" : "tv")));
        handlers.put("queryTvProgrammes", (p, f) -> programmes(p.getString("channelId"), p.getString("date")));
        return handlers;
    }

    // ---- posts ----

    /** Fills a post's defaults: _id, title, ctime, type and its word mark's name. */
    private JSONObject post(JSONObject post) {
        post.putIfAbsent("_id", post.getString("docid"));
        post.putIfAbsent("postId", post.getString("docid"));
        post.putIfAbsent("type", "post");
        post.putIfAbsent("companyid", "chunan");
        post.putIfAbsent("pushtime", post.getString("ctime"));
        return post;
    }

    /** The posts whose field is value and, when workMarks is given, whose workMark is one of them. */
    private List<JSONObject> postsWhere(JSONObject p, String field, String value) {
        List<String> marks = p.getString("workMarks") == null ? null : Arrays.asList(p.getString("workMarks").split(","));
        List<JSONObject> found = new ArrayList<>();
        synchronized (posts) {
            for (JSONObject post : posts) {
                if (String.valueOf(value).equals(post.getString(field)) && (marks == null || marks.contains(post.getString("workMark")))) {
                    JSONObject copy = new JSONObject(new LinkedHashMap<>(post));
                    copy.put("likeNum", likeCount(post.getString("docid")));
                    found.add(copy);
                }
            }
        }
        found.sort((a, b) -> b.getString("ctime").compareTo(a.getString("ctime")));
        return found;
    }

    private JSONObject createPost(JSONObject p) {
        JSONObject detail = p.getJSONObject("cDetail") == null ? new JSONObject() : p.getJSONObject("cDetail");
        String text = detail.getString("contentHtml");
        JSONArray medias = p.getJSONArray("medias") == null ? new JSONArray() : p.getJSONArray("medias");
        if ((text == null || text.trim().isEmpty()) && medias.isEmpty()) {
            return fail(1, "内容不能为空");
        }
        String userId = detail.getString("ugc_userId") != null ? detail.getString("ugc_userId") : p.getString("fansId");
        if (userId == null || userId.isEmpty()) {
            return fail(1, "请先登录");
        }
        JSONObject post = new JSONObject(new LinkedHashMap<>());
        post.put("docid", "p-new-" + ids.incrementAndGet());
        post.put("title", p.getString("title"));
        post.put("srcontent", text == null ? "" : text.trim());
        post.put("ugc_userId", userId);
        post.put("ugc_name", detail.getString("ugc_name"));
        post.put("ugc_headimgurl", detail.getString("ugc_headimgurl"));
        post.put("ugc_location", detail.getString("ugc_location"));
        String src = p.getString("src");
        post.put("src", src);
        post.put("workMark", wordTypes.containsKey(src) ? wordTypes.getString(src) : src);
        post.put("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        JSONArray images = new JSONArray();
        JSONArray videos = new JSONArray();
        for (Object media : medias) {
            JSONObject item = new JSONObject();
            if (String.valueOf(media).toLowerCase().endsWith("mp4")) {
                item.put("vh5url", media);
                videos.add(item);
            } else {
                item.put("iurl", media);
                images.add(item);
            }
        }
        post.put("images", images);
        post.put("videos", videos);
        synchronized (posts) {
            posts.add(post(post));
        }
        JSONObject data = new JSONObject();
        data.put("docid", post.getString("docid"));
        return ok(data);
    }

    private JSONObject recall(JSONObject p) {
        boolean removed;
        synchronized (posts) {
            removed = posts.removeIf(post -> post.getString("docid").equals(p.getString("docid")));
        }
        return removed ? ok(new JSONObject()) : fail(1, "内容不存在");
    }

    // ---- likes ----

    private int likeCount(String id) {
        Set<String> users = likes.get(id);
        return users == null ? 0 : users.size();
    }

    private JSONObject likeCounts(JSONObject p) {
        JSONObject counts = new JSONObject(new LinkedHashMap<>());
        for (String id : p.getString("beCountIds") == null ? new String[0] : p.getString("beCountIds").split(",")) {
            if (!id.isEmpty()) {
                counts.put(id, likeCount(id));
            }
        }
        return ok(counts);
    }

    private JSONObject checkLike(JSONObject p) {
        String id = likedId(p);
        Set<String> users = likes.get(String.valueOf(id));
        JSONObject data = new JSONObject();
        data.put("checkFlag", users != null && users.contains(liker(p)));
        data.put("count", likeCount(id));
        return ok(data);
    }

    /** The older screens name the liked content beLikedId and the user fansId. */
    private static String likedId(JSONObject p) {
        return p.getString("id") != null ? p.getString("id") : p.getString("beLikedId");
    }

    private static String liker(JSONObject p) {
        return p.getString("userId") != null ? p.getString("userId") : p.getString("fansId");
    }

    private JSONObject like(JSONObject p, boolean add) {
        String id = likedId(p);
        String userId = liker(p);
        if (id == null || userId == null || userId.isEmpty()) {
            return fail(1, "id和userId不能为空");
        }
        Set<String> users = likes.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet());
        if (add) {
            users.add(userId);
        } else {
            users.remove(userId);
        }
        JSONObject data = new JSONObject();
        data.put("count", users.size());
        data.put("influenceNum", 1);
        return ok(data);
    }

    private JSONObject followNums(JSONObject p) {
        String fansId = p.getString("fansId");
        int followNum = 0;
        int befollowNum = 0;
        synchronized (follows) {
            for (JSONObject f : follows) {
                if ("fans".equals(f.getString("beFollowedType"))) {
                    followNum += f.getString("userId").equals(fansId) ? 1 : 0;
                    befollowNum += f.getString("beFollowedId").equals(fansId) ? 1 : 0;
                }
            }
        }
        JSONObject data = new JSONObject();
        data.put("followNum", followNum);
        data.put("befollowNum", befollowNum);
        return ok(data);
    }

    // ---- circles, dynamics, media numbers ----

    private List<JSONObject> circlesLike(JSONObject p) {
        String key = p.getString("keyWord") == null ? "circleName" : p.getString("keyWord");
        String value = p.getString("keyValue") == null ? "" : p.getString("keyValue");
        List<JSONObject> found = new ArrayList<>();
        for (Object c : circles) {
            if (String.valueOf(((JSONObject) c).getString(key)).contains(value)) {
                found.add((JSONObject) c);
            }
        }
        return found;
    }

    /** The dynamics with the field equal to value; value null: those that have the field. */
    private List<JSONObject> dynamicsWhere(String field, String value) {
        List<JSONObject> found = new ArrayList<>();
        for (Object d : dynamics) {
            JSONObject dynamic = (JSONObject) d;
            if (value == null ? dynamic.containsKey(field) : value.equals(dynamic.getString(field))) {
                found.add(dynamic(dynamic));
            }
        }
        found.sort((a, b) -> b.getString("pushtime").compareTo(a.getString("pushtime")));
        return found;
    }

    /** A copy with its counts: views (pv) and likes. */
    private JSONObject dynamic(JSONObject dynamic) {
        JSONObject copy = new JSONObject(new LinkedHashMap<>(dynamic));
        Integer viewed = views.get(copy.getString("docid"));
        copy.put("pv", viewed == null ? 0 : viewed);
        copy.put("likeNum", likeCount(copy.getString("docid")));
        return copy;
    }

    /** An article as a dynamic: videos with vurl and the duration in milliseconds. */
    private JSONObject articleAsDynamic(JSONObject article) {
        JSONObject copy = new JSONObject(new LinkedHashMap<>(article));
        copy.put("docid", article.getString("_id"));
        copy.remove("viewCount");
        JSONArray videos = new JSONArray();
        for (Object v : article.getJSONArray("videos") == null ? new JSONArray() : article.getJSONArray("videos")) {
            JSONObject video = (JSONObject) v;
            JSONObject out = new JSONObject();
            out.put("vurl", video.getString("vh5url"));
            out.put("describe", video.getString("describe"));
            String[] parts = String.valueOf(video.getString("duration")).split(":");
            long seconds = 0;
            for (String part : parts) {
                seconds = seconds * 60 + (part.matches("\\d+") ? Long.parseLong(part) : 0);
            }
            out.put("duration", seconds * 1000);
            videos.add(out);
        }
        copy.put("videos", videos);
        JSONArray images = article.getJSONArray("images");
        if (images != null && !images.isEmpty()) {
            copy.putIfAbsent("thumbnail", images.getJSONObject(0).getString("iurl"));
        }
        return dynamic(copy);
    }

    private List<JSONObject> mediaContents(String userId) {
        List<JSONObject> found = dynamicsWhere("userid", String.valueOf(userId));
        for (Object a : content.get("articles")) {
            if (String.valueOf(userId).equals(((JSONObject) a).getString("userid"))) {
                found.add(articleAsDynamic((JSONObject) a));
            }
        }
        found.sort((a, b) -> b.getString("pushtime").compareTo(a.getString("pushtime")));
        return found;
    }

    private JSONObject contentByDocId(String docid) {
        synchronized (posts) {
            for (JSONObject post : posts) {
                if (post.getString("docid").equals(docid)) {
                    // a post's detail carries its author under cDetail
                    JSONObject copy = new JSONObject(new LinkedHashMap<>(post));
                    JSONObject detail = new JSONObject();
                    for (String key : new String[]{"ugc_name", "ugc_userId", "ugc_headimgurl", "ugc_location", "ugc_phone"}) {
                        detail.put(key, post.get(key));
                    }
                    copy.put("cDetail", detail);
                    return ok(copy);
                }
            }
        }
        for (Object d : dynamics) {
            if (((JSONObject) d).getString("docid").equals(docid)) {
                return ok(dynamic((JSONObject) d));
            }
        }
        for (Object a : content.get("articles")) {
            if (((JSONObject) a).getString("_id").equals(docid)) {
                return ok(articleAsDynamic((JSONObject) a));
            }
        }
        return fail(1, "内容不存在");
    }

    // ---- TV and radio ----

    private JSONObject programmes(String channelId, String date) {
        LocalDate today = LocalDate.now();
        LocalDate day = date == null || date.isEmpty() ? today : LocalDate.parse(date);
        JSONArray channels = new JSONArray();
        channels.addAll(tvRadio.getJSONArray("tv"));
        channels.addAll(tvRadio.getJSONArray("radio"));
        for (Object c : channels) {
            JSONObject channel = (JSONObject) c;
            if (channel.getString("_id").equals(channelId)) {
                JSONArray results = new JSONArray();
                JSONArray list = tvRadio.getJSONObject("programmes").getJSONArray(channelId);
                for (Object o : list == null ? new JSONArray() : list) {
                    JSONObject programme = new JSONObject(new LinkedHashMap<>((JSONObject) o));
                    if (!day.equals(today)) {
                        programme.put("_id", programme.getString("_id") + "-" + day);
                        programme.put("status", day.isBefore(today) ? "2" : "0");
                        programme.remove("backUrl");
                    }
                    if (day.isBefore(today)) {
                        programme.put("backUrl", host + "files/" + programme.getString("_id") + ".mp4");
                    }
                    programme.put("rid", channelId);
                    programme.put("programDate", day.toString());
                    programme.put("programStartTime", day + " " + programme.getString("programTime"));
                    results.add(programme);
                }
                JSONObject data = new JSONObject(new LinkedHashMap<>());
                data.put("name", channel.getString("name"));
                data.put("liveUrl", channel.getString("liveUrl"));
                data.put("results", results);
                return ok(data);
            }
        }
        return fail(1, "频道不存在");
    }

    // ---- helpers ----

    private static JSONObject byId(JSONArray items, String key, String id) {
        for (Object o : items) {
            if (((JSONObject) o).getString(key).equals(id)) {
                return ok(o);
            }
        }
        return fail(1, "不存在");
    }

    private static JSONObject load(Path file, String host) throws IOException {
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        return (JSONObject) JSON.parse(text.replace("{host}", host), Feature.OrderedField);
    }

    /** One page: {results, currentPage, pageNum, totalRecord}; pages count from 1. */
    private static JSONObject page(List<JSONObject> all, JSONObject p) {
        return Backend.page(all, intParam(p, "currentPage", 1), intParam(p, "pageNum", 10));
    }
}
