package backend;

import static backend.Backend.fail;
import static backend.Backend.ok;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend's news pages: TV and radio channels of the news TV page, on the data in tvradio.json
 * and the content that Backend holds. Paths (by their last segment, as in Backend):
 *  .../tvPlusQueryPage          GET   type 0 (TV) | 1 (radio)  data: [{_id, name, thumbUrl, videoUrl | radioUrl}]
 *  .../getLiveById              POST  JSON {id}  data: the live room {_id, roomName, desc, startTime, endTime, lives[{stream,
 *                                     backUrl, thumbnail}], menu, commentConfig{state}, cuserId, viewSet{pvShow, pvBase}}
 *  .../queryPictextList         GET   pid, currentPage, pageNum  data: {results: [{picTextId, content, ctime, images}]}
 *                                     the room's image-text posts, newest first
 *  .../queryMaterialByRoomId    POST  JSON {liveRoomId}  data: [{_id, title, imgUrl, videoPath}] the room's replays
 *  .../getTopicContent          GET   id  data: the topic {_id, name, thumbnailUrl, remark, companyId, subSpecial[{subId, subName}]}
 *  .../getWordMarkContent       GET   id  data: the column {_id, name}
 *  .../querySpecialDocList      GET   id, currentPage, pageNum  data: {results: [article]} of all the topic's sub-topics
 *  .../querySubSpecialDocList   GET   id (a subId), currentPage, pageNum  data: {results: [article]} of that sub-topic
 *  .../queryReleaseContent      GET   cbid, currentPage, pageNum  data: {results: [article]} of that column
 *  .../searchContent            GET   keywords, currentPage, pageNum  data: {results: [article]} whose title holds
 *                                     the keywords (an empty keyword is refused)
 * Article lists are newest first.
 */
class NewsPageRoutes {
    private final JSONObject tvRadio;
    private final Map<String, JSONArray> content;
    private final JSONArray columns;

    NewsPageRoutes(Path data, String host, Map<String, JSONArray> content) throws IOException {
        this.content = content;
        columns = JSON.parseObject(new String(Files.readAllBytes(data.resolve("channels.json")), StandardCharsets.UTF_8)).getJSONArray("columns");
        tvRadio = (JSONObject) JSON.parse(new String(Files.readAllBytes(data.resolve("tvradio.json")), StandardCharsets.UTF_8).replace("{host}", host), Feature.OrderedField);
    }

    Map<String, Backend.Handler> handlers() {
        Map<String, Backend.Handler> handlers = new LinkedHashMap<>();
        handlers.put("tvPlusQueryPage", (p, f) -> ok(tvPlusChannels("1".equals(p.getString("type")))));
        handlers.put("getLiveById", (p, f) -> found(find("lives", p.getString("id"))));
        handlers.put("queryPictextList", (p, f) -> ok(page(newestFirst(list(find("lives", p.getString("pid")), "pictexts"), "ctime"), p)));
        handlers.put("queryMaterialByRoomId", (p, f) -> ok(list(find("lives", p.getString("liveRoomId")), "materials")));
        handlers.put("getTopicContent", (p, f) -> found(find("topics", p.getString("id"))));
        handlers.put("getWordMarkContent", (p, f) -> found(byId(columns, p.getString("id"))));
        handlers.put("querySpecialDocList", (p, f) -> ok(page(articles(subTopicDocs(find("topics", p.getString("id")), null)), p)));
        handlers.put("querySubSpecialDocList", (p, f) -> ok(page(articles(subTopicDocs(null, p.getString("id"))), p)));
        handlers.put("queryReleaseContent", (p, f) -> ok(page(columnArticles(p.getString("cbid")), p)));
        handlers.put("searchContent", (p, f) -> search(p));
        return handlers;
    }

    private JSONObject search(JSONObject p) {
        String keywords = p.getString("keywords");
        if (keywords == null || keywords.trim().isEmpty()) {
            JSONObject answer = new JSONObject(new LinkedHashMap<>());
            answer.put("code", 1);
            answer.put("message", "keywords不能为空");
            return answer;
        }
        List<Object> found = new ArrayList<>();
        for (Object a : content.get("articles")) {
            if (String.valueOf(((JSONObject) a).getString("title")).contains(keywords.trim())) {
                found.add(a);
            }
        }
        return ok(page(newestFirst(found, "pushtime"), p));
    }

    /** The docids of a topic's sub-topics (all of them, or the one with subId). */
    private List<Object> subTopicDocs(JSONObject topic, String subId) {
        List<Object> docs = new ArrayList<>();
        for (Object t : topic == null ? content.get("topics") : new JSONArray().fluentAdd(topic)) {
            for (Object sub : list((JSONObject) t, "subSpecial")) {
                if (subId == null || subId.equals(((JSONObject) sub).getString("subId"))) {
                    docs.addAll(list((JSONObject) sub, "docs"));
                }
            }
        }
        return docs;
    }

    private List<Object> articles(List<Object> docids) {
        List<Object> found = new ArrayList<>();
        for (Object a : content.get("articles")) {
            if (docids.contains(((JSONObject) a).getString("_id"))) {
                found.add(a);
            }
        }
        return newestFirst(found, "pushtime");
    }

    private List<Object> columnArticles(String cbid) {
        List<Object> found = new ArrayList<>();
        for (Object a : content.get("articles")) {
            if (list((JSONObject) a, "channels").contains(cbid)) {
                found.add(a);
            }
        }
        return newestFirst(found, "pushtime");
    }

    private static JSONObject byId(JSONArray items, String id) {
        for (Object o : items) {
            if (((JSONObject) o).getString("_id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private JSONObject find(String kind, String id) {
        return byId(content.get(kind), id);
    }

    private static JSONArray list(JSONObject item, String key) {
        JSONArray list = item == null ? null : item.getJSONArray(key);
        return list == null ? new JSONArray() : list;
    }

    private static List<Object> newestFirst(List<Object> items, String time) {
        List<Object> sorted = new ArrayList<>(items);
        sorted.sort((a, b) -> String.valueOf(((JSONObject) b).getString(time)).compareTo(String.valueOf(((JSONObject) a).getString(time))));
        return sorted;
    }

    /** One page: {results, currentPage, pageNum, totalRecord}; pages count from 1. */
    private static JSONObject page(List<?> all, JSONObject p) {
        return Backend.page(all, p.containsKey("currentPage") ? p.getIntValue("currentPage") : 1,
                p.containsKey("pageNum") ? p.getIntValue("pageNum") : 10);
    }

    private static JSONObject found(Object item) {
        if (item == null) {
            return fail(1, "不存在");
        }
        return ok(item);
    }

    /** The channels with their stream under the name the page reads: videoUrl for TV, radioUrl for radio. */
    private JSONArray tvPlusChannels(boolean radio) {
        JSONArray out = new JSONArray();
        for (Object o : tvRadio.getJSONArray(radio ? "radio" : "tv")) {
            JSONObject channel = new JSONObject(new LinkedHashMap<>((JSONObject) o));
            channel.put(radio ? "radioUrl" : "videoUrl", channel.getString("liveUrl"));
            out.add(channel);
        }
        return out;
    }
}
