package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stands in for the app's HTTP backend: a small working replacement that listens on 127.0.0.1 only
 * (the host that com.evterio.base.onair.OnAirConsts.HOST points at) and works on the data set in
 * stubs/backend/data. Lists are paged from the data; what the app posts is kept in memory and read
 * back; uploaded files are saved under a temp dir and served back from /files/up/.
 *
 * A route is found by the end of the request path (its last segment), so the prefixes that
 * OnAirConsts adds (publicUrl(), COMMENT_HOST + pathCommonParam()) and the query that faBuAppCode()
 * appends do not matter. Every JSON answer is {code, message, data}; code 0 is success. The app
 * builds them as HOST + "api/xy/toc/v1/NAME" (config, channels, modules, views, createComment),
 * "api/xy/app/v1|v2/NAME" (queryAppVersion, createCommentByApp), "api/comment/chunan/v1|v2|v4/comment/NAME"
 * (comment query, tree, createCommentEfficient) and "api/xy/file/v1/upload".
 *
 * Paths served (GET params come in the query, POST ones as a form, JSON body or multipart):
 *  .../queryConfig                 GET   data: config.json {color, comment{state}, welcomePage{show,
 *                                        displayTime, imgs[{imgUrl, link}]}, share{...}, docDetailPage{...}}
 *  .../queryAppVersion             GET   data: version.json {versionName, versionCode, downloadUrl, content}
 *  .../getTopTabs                  GET   data: [ChannelItem {_id, name, type, pageId, companyId, cuserId, outerUrl, remark}]
 *  .../queryHidePage               GET   data: [ChannelItem] of the pages behind the bottom tabs
 *  .../querySubscribersByOpenId    GET   openId            data: {columnList: [ChannelItem]}; no such user (signed out): code 1
 *  .../getModelsConfig             GET   pageId            data: [{_id, name, type, src, pNo}] the page's modules
 *  .../getDatas                    GET   pageId, modules="id_pNo_size,..."
 *                                        data: {moduleId: {docs: {results, currentPage, pageNum, totalRecord}}}
 *  .../queryPvUvNumBatch           GET   beCountIds="id,id"  data: {pvResults: {id: views}}
 *  .../createContentView           POST  JSON {beFollowedId, beFollowedName?, beFollowedType?, others?}  counts one
 *                                        view; of type "browse", the signed-in user's browse is kept as below
 *                                        (a follow of that type); data: {id, viewCount}
 *  .../queryContentView4Page       POST  JSON {fansId, currentPage, pageNum}  data: [browse], newest first
 *  .../queryCommentByJsonEfficient POST  JSON {sid, currentPage, pageNum}  data: [comment], newest first
 *  .../queryTreeComment            POST  JSON {sid, pid?, currentPage, pageNum}  roots or replies of pid
 *  .../queryCommentsByApp, queryCommentByJson
 *                                  POST  JSON {conditionParam{sid | pid}, currentPage, pageNum}  data: [comment], newest first
 *  .../queryLiveNotice4page        POST  JSON {liveRoomId, currentPage, pageNum}  data: {results: [{ctime, content, outerUrl}]}
 *                                        the room's programme list ("programs" of the live)
 *  .../createComment, createCommentByApp, createCommentEfficient
 *                                  POST  JSON {sid, stype, pid, ptype, content, images?, doCommentId,
 *                                        doCommentName, doCommentPortrait, beCommentedId?, beCommentedName?,
 *                                        others{title, commentLink}}  data: {commentId, publishStatus}
 *  .../upload                      POST  multipart, a file part  answer: {code, message:"upload success", url}
 * User center (a "fan" is {_id, name, thumbnailUrl, phone, email, sex, birthday, status, thirdPartyPlatform}):
 *  .../getFansPhoneCode            POST  JSON {phone}  issues a 6-digit SMS code (printed, see sentSms); data: {codeKey}
 *  .../crearFansByPhone            POST  JSON {phone, mmMd5, code, codeKey, name, thumbnail}  registers; data: fan
 *  .../fanLoginByApp               POST  JSON {type:"phoneLogin", phone, mmMd5}  checks the password; or {type:
 *                                        "thirdPartyPlatformLogin", thirdPartyPlatform{source, openid}}: the user who
 *                                        bound that account, else "第三方用户不存在"; data: fan
 *  .../crearFansByPhone of type "thirdPartyPlatformLogin" (no password) binds the account to the phone's user
 *  .../updateFansThirdPartyPlatform, unbindFansThirdPartyPlatform
 *                                  POST  JSON {id, thirdPartyPlatform{source, ...}, name?, thumbnailUrl?, sex?}  data: fan
 *  .../resetPasswordByPhone        POST  JSON {phone, mmMd5, code, codeKey}
 *  .../updateFansById, queryFansById  POST/GET {id, and for the update name|sex|email|birthday|phone|thumbnail}  data: fan
 *  .../createFollowByApp, cancelFollowByApp, checkFollow
 *                                  POST  JSON {beFollowedId, beFollowedName, beFollowedType, others{...}}: follows of
 *                                        people ("fans") and collected content; the follower is fansId, else the user
 *                                        who logged in last (the calls name no user); data: {influenceNum} / {checkFlag}
 *  .../queryCollectionList         POST  JSON {fansId, beFollowedType?, currentPage, pageNum}  data: [follow], newest first
 *  .../queryFollowByFansId         POST  JSON {beFollowedId, beFollowedType?, currentPage, pageNum}  data: [follow]
 *  .../queryJPushContent           GET   currentPage, pageNum  data: {results: [{content, ctime, doJpushName, doJpushUrl}]}
 *  .../getCirclesByFansId          POST  JSON {currentPage, pageNum, conditionParam{memberId, status?, isManager?}}
 *                                        data: {results: [{circleId, circleName, ...}]}
 *  .../bindMember2Circle           POST  JSON {circleId, memberId}  accepts an invitation (status "0" to "1")
 *  .../countInvitesByMemberId, countAllCirclesInfoNumByMemberId  POST {memberId}  data: {sum} of status "0" / "1"
 *  .../createInvitationCode        POST  JSON {fansId}  data: {invitationCode} the user's code not yet used (a new one once used)
 *  .../validateInvitationCode      POST  JSON {fansId, invitationCode}  accepts another user's code once; an unknown or used one fails
 *  .../listCircleMember            POST  JSON {currentPage, pageNum, conditionParam{circleId, status?}}  data: {results: [member
 *                                        row {circleId, circleName, memberId, memberName, status, isManager, isForbidenSpeak}]}
 *  .../forbidenSpeak, relieveForbidenSpeak, removeMember2Circle  POST JSON {circleId, memberId}  a member's row
 *  .../queryV2Fans4page            POST  JSON {currentPage, pageNum, conditionParam{name}}  data: {results: [fan]} whose name holds name
 *  .../invitCircleMember           POST  JSON {circleId, memberId}  keeps an invitation (a row with status "0") of one not in the circle
 * Article detail (counts are kept per content id and countType; a content's comment count is the
 * number of its comments):
 *  .../queryStatisticNum           POST  JSON {id, countType}  data: {num}
 *  .../addCount                    POST  JSON {id, countType, count} (or {beCountId, countType, num})  adds count
 *                                        (not to "comment"); data: {count, num}
 *  .../querySupportNum             GET   beCountId  data: {num} its supportNum count
 *  .../queryPvUv                   GET   beCountId  data: {pv} the content's views
 *  .../queryRecommend              GET   docId  data: [article] up to 5 others of its channels, newest first
 *  .../queryArticleIsNoComment     POST  JSON {docids}  data: [docid] of those whose comments are closed (noComment)
 *  .../broadcastContent            POST  JSON {docid}  data: {url} the article read out (an MP3)
 *  .../attention, unsubscribe      POST  JSON {fansId, beFollowedId, beFollowedType}  follow / unfollow, as above
 *  .../queryColorfulFansDetail     GET   _id  data: {_id, colorfulCloudName, thumbnail, volumeOfFollowed} a media number
 *  .../queryColorfulFansAttentionStatus  POST  JSON {fansId, beFollowedId, beFollowedType}  data: {checkFlag}, as checkFollow
 *  .../getRoomDetails              GET   roomId  data: {liveRoomId, type, h5url, liveTemplate, viewType}
 *  .../publishEvent                POST  JSON {eventType, docid, url, title, content, shareDest, userId}  keeps a
 *                                        user-behaviour event (read, collect, share); see events()
 * Posts, likes, circles, media number contents, TV and radio: see UgcRoutes.
 * Live rooms, topics, picture sets, search and the news TV page: see NewsPageRoutes.
 *  /files/NAME, /static/NAME       GET   NAME.png/.jpg/.gif/.webp: a generated one-colour PNG;
 *                                        NAME.mp4: a minimal MP4 header; NAME.mp3: one silent MP3 frame;
 *                                        /files/up/NAME: an uploaded file
 */
public class Backend {

    interface Handler {
        JSONObject handle(JSONObject params, List<Part> files) throws Exception;
    }

    static class Part {
        String name;
        String fileName;
        byte[] bytes;
    }

    private static final String OK = "处理成功";
    private static final String THIRD_PARTY = "thirdPartyPlatformLogin";
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern PART_NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile(";\\s*filename=\"([^\"]*)\"");

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final String host;
    private final Path uploadDir;

    private final JSONObject config;
    private final JSONObject version;
    private final JSONObject channels;
    private final JSONObject pages;
    private final Map<String, JSONArray> content = new HashMap<>();
    private final Map<String, JSONObject> users = new HashMap<>();
    private final List<JSONObject> comments = new ArrayList<>();
    private final Map<String, Integer> views = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    private final Map<String, String[]> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> sentSms = new ConcurrentHashMap<>();
    private final List<JSONObject> follows = new ArrayList<>();
    private final List<JSONObject> circleMembers = new ArrayList<>();
    private final Map<String, Integer> counts = new ConcurrentHashMap<>();
    private final List<JSONObject> events = new ArrayList<>();
    private final JSONArray notices;
    private volatile String signedIn;

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        uploadDir = Files.createTempDirectory("backend-uploads");
        Path data = dataDir();
        config = (JSONObject) load(data, "config.json");
        version = (JSONObject) load(data, "version.json");
        channels = (JSONObject) load(data, "channels.json");
        pages = (JSONObject) load(data, "pages.json");
        for (String kind : new String[]{"media", "articles", "lives", "topics", "links"}) {
            JSONArray items = (JSONArray) load(data, kind + ".json");
            for (int i = 0; i < items.size(); i++) {
                normalise(kind, items.getJSONObject(i));
            }
            content.put(kind, items);
        }
        for (Object u : (JSONArray) load(data, "users.json")) {
            users.put(((JSONObject) u).getString("_id"), (JSONObject) u);
        }
        JSONObject userCenter = (JSONObject) load(data, "usercenter.json");
        notices = userCenter.getJSONArray("notices");
        for (Object f : userCenter.getJSONArray("follows")) {
            follows.add((JSONObject) f);
        }
        for (Object m : userCenter.getJSONArray("circleMembers")) {
            circleMembers.add((JSONObject) m);
        }
        for (Object c : (JSONArray) load(data, "comments.json")) {
            comments.add(fillComment((JSONObject) c));
        }
        for (String group : new String[]{"top", "hidden", "columns"}) {
            for (Object c : channels.getJSONArray(group)) {
                JSONObject ch = (JSONObject) c;
                ch.putIfAbsent("type", "page");
                ch.putIfAbsent("pageId", ch.getString("_id"));
                ch.putIfAbsent("companyId", "chunan");
                ch.putIfAbsent("cuserId", "admin");
            }
        }

        route((p, files) -> ok(config), "queryConfig");
        route((p, files) -> ok(version), "queryAppVersion");
        route((p, files) -> ok(channels.getJSONArray("top")), "getTopTabs");
        route((p, files) -> ok(channels.getJSONArray("hidden")), "queryHidePage");
        route(this::subscribedColumns, "querySubscribersByOpenId");
        route(this::modulesConfig, "getModelsConfig");
        route(this::modulesData, "getDatas");
        route(this::viewCounts, "queryPvUvNumBatch");
        route(this::addView, "createContentView");
        route(this::queryComments, "queryCommentByJsonEfficient");
        route(this::queryTreeComments, "queryTreeComment");
        route(this::queryCommentsByApp, "queryCommentsByApp", "queryCommentByJson");
        route(this::livePrograms, "queryLiveNotice4page");
        route(this::createComment, "createComment", "createCommentByApp", "createCommentEfficient");
        route(this::upload, "upload");
        route(this::sendSmsCode, "getFansPhoneCode");
        route(this::register, "crearFansByPhone");
        route(this::login, "fanLoginByApp");
        route(this::resetPassword, "resetPasswordByPhone");
        route(this::updateFan, "updateFansById", "queryFansById");
        route((p, files) -> bindPlatform(p, true), "updateFansThirdPartyPlatform");
        route((p, files) -> bindPlatform(p, false), "unbindFansThirdPartyPlatform");
        route(this::follow, "createFollowByApp");
        route(this::unfollow, "cancelFollowByApp");
        route(this::checkFollow, "checkFollow", "queryColorfulFansAttentionStatus");
        route(this::follow, "attention");
        route(this::unfollow, "unsubscribe");
        route(this::statisticNum, "queryStatisticNum");
        route(this::addCount, "addCount");
        route((p, files) -> ok(Map.of("num", counts.getOrDefault(p.getString("beCountId") + "/supportNum", 0))), "querySupportNum");
        route((p, files) -> ok(Map.of("pv", views.getOrDefault(String.valueOf(p.getString("beCountId")), 0))), "queryPvUv");
        route(this::recommend, "queryRecommend");
        route(this::commentsClosed, "queryArticleIsNoComment");
        route(this::readOut, "broadcastContent");
        route(this::mediaDetail, "queryColorfulFansDetail");
        route(this::roomDetails, "getRoomDetails");
        route(this::publishEvent, "publishEvent");
        route((p, files) -> ok(newestFollows(p, "userId", p.getString("fansId"))), "queryCollectionList");
        route((p, files) -> ok(newestFollows(p, "beFollowedId", p.getString("beFollowedId"))), "queryFollowByFansId");
        route((p, files) -> ok(newestFollows(p.fluentPut("beFollowedType", "browse"), "userId", p.getString("fansId"))), "queryContentView4Page");
        route((p, files) -> ok(page(notices, intParam(p, "currentPage", 1), intParam(p, "pageNum", 10))), "queryJPushContent");
        route(this::circles, "getCirclesByFansId");
        route(this::joinCircle, "bindMember2Circle");
        route((p, files) -> circleCount(p, "0"), "countInvitesByMemberId");
        route((p, files) -> circleCount(p, "1"), "countAllCirclesInfoNumByMemberId");
        route(this::createInvitationCode, "createInvitationCode");
        route(this::validateInvitationCode, "validateInvitationCode");
        route(this::circleMembers, "listCircleMember");
        route((p, files) -> setForbidenSpeak(p, "1"), "forbidenSpeak");
        route((p, files) -> setForbidenSpeak(p, "0"), "relieveForbidenSpeak");
        route(this::removeMember, "removeMember2Circle");
        route(this::fansByName, "queryV2Fans4page");
        route(this::inviteMember, "invitCircleMember");
        new UgcRoutes(data, host, content, follows, views).handlers().forEach((name, handler) -> route(handler, name));
        new NewsPageRoutes(data, host, content).handlers().forEach((name, handler) -> route(handler, name));

        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts the backend on 127.0.0.1; port 0 takes a free port. */
    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend did not start on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Stops serving and deletes the uploaded files. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        File[] uploads = uploadDir.toFile().listFiles();
        for (File f : uploads == null ? new File[0] : uploads) {
            f.delete();
        }
        uploadDir.toFile().delete();
    }

    public static void main(String[] args) throws Exception {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        System.out.println("backend listening on " + backend.host);
        new CountDownLatch(1).await();
    }

    private void route(Handler handler, String... names) {
        for (String name : names) {
            routes.put(name, handler);
        }
    }

    // ---- handlers ----

    private JSONObject subscribedColumns(JSONObject p, List<Part> files) {
        if (!users.containsKey(p.getString("openId"))) {
            return fail(1, "用户不存在");
        }
        JSONArray subscribed = channels.getJSONObject("subscriptions").getJSONArray(p.getString("openId"));
        JSONArray columns = new JSONArray();
        for (Object c : channels.getJSONArray("columns")) {
            if (subscribed != null && subscribed.contains(((JSONObject) c).getString("_id"))) {
                columns.add(c);
            }
        }
        JSONObject data = new JSONObject();
        data.put("columnList", columns);
        return ok(data);
    }

    private JSONArray modules(String pageId) {
        JSONArray modules = pageId == null ? null : pages.getJSONArray(pageId);
        return modules == null ? new JSONArray() : modules;
    }

    private JSONObject modulesConfig(JSONObject p, List<Part> files) {
        JSONArray out = new JSONArray();
        for (Object m : modules(p.getString("pageId"))) {
            JSONObject module = new JSONObject(new LinkedHashMap<>((JSONObject) m));
            module.remove("from");
            module.remove("where");
            module.remove("items");
            module.put("pNo", 1);
            out.add(module);
        }
        return ok(out);
    }

    /** modules is "id_pNo_size" per module, comma separated; each module gets that page of its items. */
    private JSONObject modulesData(JSONObject p, List<Part> files) {
        JSONObject data = new JSONObject(new LinkedHashMap<>());
        String specs = p.getString("modules");
        if (specs == null || specs.isEmpty()) {
            return ok(data);
        }
        for (String spec : specs.split(",")) {
            int sizeAt = spec.lastIndexOf('_');
            int pageAt = sizeAt > 0 ? spec.lastIndexOf('_', sizeAt - 1) : -1;
            if (pageAt <= 0) {
                return fail(1, "modules参数格式错误: " + spec);
            }
            String id = spec.substring(0, pageAt);
            int pageNo = Integer.parseInt(spec.substring(pageAt + 1, sizeAt));
            int size = Integer.parseInt(spec.substring(sizeAt + 1));
            for (Object m : modules(p.getString("pageId"))) {
                JSONObject module = (JSONObject) m;
                if (id.equals(module.getString("_id"))) {
                    JSONObject docs = new JSONObject();
                    docs.put("docs", page(select(module), pageNo, size));
                    data.put(id, docs);
                }
            }
        }
        return ok(data);
    }

    /** The module's own items, or the items of its kind whose fields equal (or, for a list, hold) each "where" value (or one of a list of values). */
    private List<JSONObject> select(JSONObject module) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray items = module.containsKey("items") ? module.getJSONArray("items") : content.get(module.getString("from"));
        JSONObject where = module.getJSONObject("where");
        for (Object o : items) {
            JSONObject item = (JSONObject) o;
            boolean match = true;
            if (where != null) {
                for (Map.Entry<String, Object> w : where.entrySet()) {
                    Object v = item.get(w.getKey());
                    match &= v instanceof JSONArray ? ((JSONArray) v).contains(w.getValue())
                            : w.getValue() instanceof JSONArray ? ((JSONArray) w.getValue()).contains(v) : String.valueOf(w.getValue()).equals(String.valueOf(v));
                }
            }
            if (match) {
                JSONObject copy = new JSONObject(new LinkedHashMap<>(item));
                Integer viewed = item.getString("_id") == null ? null : views.get(item.getString("_id"));
                if (viewed != null) {
                    copy.put("viewCount", viewed);
                }
                out.add(copy);
            }
        }
        return out;
    }

    private JSONObject viewCounts(JSONObject p, List<Part> files) {
        JSONObject counts = new JSONObject(new LinkedHashMap<>());
        for (String id : p.getString("beCountIds") == null ? new String[0] : p.getString("beCountIds").split(",")) {
            if (views.containsKey(id)) {
                counts.put(id, views.get(id));
            }
        }
        JSONObject data = new JSONObject();
        data.put("pvResults", counts);
        return ok(data);
    }

    private JSONObject addView(JSONObject p, List<Part> files) {
        String id = p.getString("beFollowedId");
        if (id == null || id.isEmpty()) {
            return fail(1, "beFollowedId不能为空");
        }
        if ("browse".equals(p.getString("beFollowedType")) && follower(p) != null) {
            follow(p, files);
        }
        JSONObject data = new JSONObject();
        data.put("id", id);
        data.put("viewCount", views.merge(id, 1, Integer::sum));
        return ok(data);
    }

    private JSONObject queryComments(JSONObject p, List<Part> files) {
        List<JSONObject> found = new ArrayList<>();
        synchronized (comments) {
            for (JSONObject c : comments) {
                if (c.getString("sid").equals(p.getString("sid"))) {
                    found.add(withReplies(c));
                }
            }
        }
        return ok(newestPage(found, p));
    }

    private JSONObject queryTreeComments(JSONObject p, List<Part> files) {
        String sid = p.getString("sid");
        if (sid == null) {
            return fail(1, "sid不能为空");
        }
        String pid = p.containsKey("pid") ? p.getString("pid") : sid;
        List<JSONObject> found = new ArrayList<>();
        synchronized (comments) {
            for (JSONObject c : comments) {
                if (sid.equals(c.getString("sid")) && pid.equals(c.getString("pid"))) {
                    found.add(withReplies(c));
                }
            }
        }
        return ok(newestPage(found, p));
    }

    /** A radio room's programme list: the "programs" of the live whose _id is liveRoomId. */
    private JSONObject livePrograms(JSONObject p, List<Part> files) {
        JSONObject live = find("lives", p.getString("liveRoomId"));
        JSONArray programs = live == null || live.getJSONArray("programs") == null ? new JSONArray() : live.getJSONArray("programs");
        return ok(page(programs, intParam(p, "currentPage", 1), intParam(p, "pageNum", 10)));
    }

    /** The older screens' list: the comments whose sid (or pid) is conditionParam's, newest first. */
    private JSONObject queryCommentsByApp(JSONObject p, List<Part> files) {
        JSONObject condition = p.getJSONObject("conditionParam");
        String key = condition != null && condition.containsKey("sid") ? "sid" : "pid";
        String id = condition == null ? null : condition.getString(key);
        List<JSONObject> found = new ArrayList<>();
        synchronized (comments) {
            for (JSONObject c : comments) {
                if (c.getString(key).equals(id)) {
                    found.add(withReplies(c));
                }
            }
        }
        return ok(newestPage(found, p));
    }

    private JSONObject withReplies(JSONObject comment) {
        int replies = 0;
        for (JSONObject c : comments) {
            replies += comment.getString("commentId").equals(c.getString("pid")) ? 1 : 0;
        }
        JSONObject copy = new JSONObject(new LinkedHashMap<>(comment));
        copy.put("subordinateNum", replies);
        copy.put("subordinateQualifiedNum", replies);
        return copy;
    }

    private static JSONArray newestPage(List<JSONObject> found, JSONObject p) {
        found.sort((a, b) -> Long.compare(b.getLongValue("ctime_Long"), a.getLongValue("ctime_Long")));
        return page(found, intParam(p, "currentPage", 1), intParam(p, "pageNum", 10)).getJSONArray("results");
    }

    private JSONObject createComment(JSONObject p, List<Part> files) {
        String content = p.getString("content");
        JSONArray images = p.getJSONArray("images");
        if (p.getString("sid") == null || p.getString("sid").isEmpty()) {
            return fail(1, "sid不能为空");
        }
        if ((content == null || content.trim().isEmpty()) && (images == null || images.isEmpty())) {
            return fail(1, "评论内容不能为空");
        }
        JSONObject comment = new JSONObject(new LinkedHashMap<>());
        for (String key : new String[]{"sid", "stype", "pid", "ptype", "content", "images", "doCommentId",
                "doCommentName", "doCommentPortrait", "beCommentedId", "beCommentedName", "sourceType"}) {
            if (p.containsKey(key)) {
                comment.put(key, p.get(key));
            }
        }
        JSONObject others = p.getJSONObject("others");
        if (others != null) {
            comment.put("title", others.getString("title"));
            comment.put("commentLink", others.getString("commentLink"));
        }
        comment.put("_id", "c-new-" + ids.incrementAndGet());
        comment.put("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        synchronized (comments) {
            comments.add(fillComment(comment));
        }
        JSONObject data = new JSONObject();
        data.put("commentId", comment.getString("commentId"));
        data.put("publishStatus", "yes");
        return ok(data);
    }

    private JSONObject upload(JSONObject p, List<Part> files) throws IOException {
        for (Part part : files) {
            if (part.fileName != null) {
                String name = ids.incrementAndGet() + "-" + part.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
                Files.write(uploadDir.resolve(name), part.bytes);
                JSONObject answer = new JSONObject(new LinkedHashMap<>());
                answer.put("code", 0);
                answer.put("message", "upload success");
                answer.put("url", host + "files/up/" + name);
                return answer;
            }
        }
        return fail(1, "没有上传文件");
    }

    // ---- user center ----

    /** The last SMS code sent to the phone, as the phone would show it; null when none was sent. */
    public String sentSms(String phone) {
        return sentSms.get(phone);
    }

    private JSONObject sendSmsCode(JSONObject p, List<Part> files) {
        String phone = p.getString("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail(1, "手机号码格式不正确");
        }
        String code = String.format("%06d", new java.security.SecureRandom().nextInt(1000000));
        String codeKey = "code-" + ids.incrementAndGet();
        smsCodes.put(codeKey, new String[]{phone, code});
        sentSms.put(phone, code);
        System.out.println("backend: SMS to " + phone + ": " + code);
        JSONObject data = new JSONObject();
        data.put("codeKey", codeKey);
        return ok(data);
    }

    private boolean codeMatches(JSONObject p) {
        String[] sent = p.getString("codeKey") == null ? null : smsCodes.get(p.getString("codeKey"));
        return sent != null && sent[0].equals(p.getString("phone")) && sent[1].equals(p.getString("code"));
    }

    private JSONObject userByPhone(String phone) {
        for (JSONObject user : users.values()) {
            if (phone != null && phone.equals(user.getString("phone"))) {
                return user;
            }
        }
        return null;
    }

    private static JSONObject fan(JSONObject user) {
        JSONObject fan = new JSONObject(new LinkedHashMap<>());
        fan.put("_id", user.getString("_id"));
        fan.put("name", user.getString("nickname"));
        fan.put("thumbnailUrl", user.getString("thumbnail"));
        for (String key : new String[]{"phone", "email", "sex", "birthday"}) {
            fan.put(key, user.containsKey(key) ? user.getString(key) : "");
        }
        fan.put("status", 1);
        fan.put("thirdPartyPlatform", platforms(user));
        return fan;
    }

    /** The user's bound third-party accounts, each {source, openid, nickname, thumbnail, sex}. */
    private static JSONArray platforms(JSONObject user) {
        if (!user.containsKey("platforms")) {
            user.put("platforms", new JSONArray());
        }
        return user.getJSONArray("platforms");
    }

    /** Binds the platform account to the user, in place of one of the same source. */
    private static void bind(JSONObject user, JSONObject platform) {
        unbind(user, platform.getString("source"));
        platforms(user).add(platform);
    }

    private static void unbind(JSONObject user, String source) {
        platforms(user).removeIf(b -> ((JSONObject) b).getString("source").equals(source));
    }

    private JSONObject userByPlatform(JSONObject platform) {
        for (JSONObject user : users.values()) {
            for (Object b : platforms(user)) {
                JSONObject bound = (JSONObject) b;
                if (platform != null && bound.getString("source").equals(platform.getString("source"))
                        && bound.getString("openid").equals(platform.getString("openid"))) {
                    return user;
                }
            }
        }
        return null;
    }

    /** A phone registration, or a third-party account's first login with a phone (bound to that phone's user). */
    private JSONObject register(JSONObject p, List<Part> files) {
        String password = p.getString("mmMd5");
        JSONObject platform = THIRD_PARTY.equals(p.getString("type")) ? p.getJSONObject("thirdPartyPlatform") : null;
        if (!codeMatches(p)) {
            return fail(1, "验证码错误");
        }
        if (platform == null && (password == null || password.length() < 6)) {
            return fail(1, "密码格式不正确");
        }
        synchronized (users) {
            JSONObject user = userByPhone(p.getString("phone"));
            if (user != null && platform == null) {
                return fail(1, "该手机号已注册");
            }
            if (user == null) {
                user = new JSONObject(new LinkedHashMap<>());
                user.put("_id", "u-" + ids.incrementAndGet());
                user.put("nickname", p.getString("name"));
                user.put("thumbnail", p.containsKey("thumbnail") ? p.getString("thumbnail") : p.getString("thumbnailUrl"));
                user.put("phone", p.getString("phone"));
                user.put("password", password == null ? "" : password);
                users.put(user.getString("_id"), user);
            }
            if (platform != null) {
                bind(user, platform);
            }
            smsCodes.remove(p.getString("codeKey"));
            signedIn = user.getString("_id");
            return ok(fan(user));
        }
    }

    private JSONObject login(JSONObject p, List<Part> files) {
        if (THIRD_PARTY.equals(p.getString("type"))) {
            JSONObject user = userByPlatform(p.getJSONObject("thirdPartyPlatform"));
            if (user == null) {
                return fail(1, "第三方用户不存在");
            }
            signedIn = user.getString("_id");
            return ok(fan(user));
        }
        JSONObject user = userByPhone(p.getString("phone"));
        if (user == null || !user.getString("password").equals(p.getString("mmMd5"))) {
            return fail(1, "手机号或密码错误");
        }
        signedIn = user.getString("_id");
        return ok(fan(user));
    }

    private JSONObject resetPassword(JSONObject p, List<Part> files) {
        JSONObject user = userByPhone(p.getString("phone"));
        if (!codeMatches(p) || user == null) {
            return fail(1, "验证码错误");
        }
        if (p.getString("mmMd5") == null || p.getString("mmMd5").length() < 6) {
            return fail(1, "密码格式不正确");
        }
        user.put("password", p.getString("mmMd5"));
        smsCodes.remove(p.getString("codeKey"));
        return ok(new JSONObject());
    }

    /** Changes the fields the request names (an update) or none (a query). */
    private JSONObject updateFan(JSONObject p, List<Part> files) {
        JSONObject user = p.getString("id") == null ? null : users.get(p.getString("id"));
        if (user == null) {
            return fail(1, "用户不存在");
        }
        String[][] fields = {{"name", "nickname"}, {"thumbnail", "thumbnail"}, {"thumbnailUrl", "thumbnail"},
                {"sex", "sex"}, {"email", "email"}, {"birthday", "birthday"}, {"phone", "phone"}};
        for (String[] field : fields) {
            if (p.containsKey(field[0])) {
                user.put(field[1], p.getString(field[0]));
            }
        }
        return ok(fan(user));
    }

    /** Binds (with the account's name, head and sex) or unbinds a third-party account of the user "id". */
    private JSONObject bindPlatform(JSONObject p, boolean binding) {
        JSONObject user = p.getString("id") == null ? null : users.get(p.getString("id"));
        JSONObject platform = p.getJSONObject("thirdPartyPlatform");
        if (user == null || platform == null || platform.getString("source") == null) {
            return fail(1, user == null ? "用户不存在" : "thirdPartyPlatform不能为空");
        }
        if (binding) {
            updateFan(p, null);
            bind(user, platform);
        } else {
            unbind(user, platform.getString("source"));
        }
        return ok(fan(user));
    }

    private String follower(JSONObject p) {
        return p.getString("fansId") != null ? p.getString("fansId") : signedIn;
    }

    private static boolean sameTarget(JSONObject follow, String fan, JSONObject p) {
        return follow.getString("userId").equals(fan) && follow.getString("beFollowedId").equals(p.getString("beFollowedId"))
                && (p.getString("beFollowedType") == null || p.getString("beFollowedType").equals(follow.getString("beFollowedType")));
    }

    private JSONObject follow(JSONObject p, List<Part> files) {
        String fan = follower(p);
        if (fan == null || p.getString("beFollowedId") == null) {
            return fail(1, fan == null ? "请先登录" : "beFollowedId不能为空");
        }
        JSONObject user = users.get(fan);
        JSONObject follow = new JSONObject(new LinkedHashMap<>());
        follow.put("_id", "f-" + ids.incrementAndGet());
        follow.put("userId", fan);
        follow.put("userName", user == null ? "" : user.getString("nickname"));
        follow.put("followedName", follow.getString("userName"));
        follow.put("fansthumbnail", user == null ? "" : user.getString("thumbnail"));
        follow.put("beFollowedId", p.getString("beFollowedId"));
        follow.put("beFollowedName", p.getString("beFollowedName"));
        follow.put("beFollowedType", p.getString("beFollowedType") == null ? "fans" : p.getString("beFollowedType"));
        follow.put("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        if (p.getJSONObject("others") != null) {
            follow.putAll(p.getJSONObject("others"));
        }
        synchronized (follows) {
            follows.removeIf(f -> sameTarget(f, fan, follow));
            follows.add(follow);
        }
        JSONObject data = new JSONObject();
        data.put("influenceNum", 1);
        return ok(data);
    }

    private JSONObject unfollow(JSONObject p, List<Part> files) {
        String fan = follower(p);
        int before;
        synchronized (follows) {
            before = follows.size();
            follows.removeIf(f -> sameTarget(f, fan, p));
            before -= follows.size();
        }
        JSONObject data = new JSONObject();
        data.put("influenceNum", before);
        return ok(data);
    }

    private JSONObject checkFollow(JSONObject p, List<Part> files) {
        String fan = follower(p);
        boolean found = false;
        synchronized (follows) {
            for (JSONObject f : follows) {
                found |= sameTarget(f, fan, p);
            }
        }
        JSONObject data = new JSONObject();
        data.put("checkFlag", found);
        return ok(data);
    }

    // ---- article detail ----

    private int commentCount(String sid) {
        int n = 0;
        synchronized (comments) {
            for (JSONObject c : comments) {
                n += c.getString("sid").equals(sid) ? 1 : 0;
            }
        }
        return n;
    }

    private JSONObject statisticNum(JSONObject p, List<Part> files) {
        String id = p.getString("id");
        String type = p.getString("countType");
        JSONObject data = new JSONObject();
        data.put("num", "comment".equals(type) || "commentNum".equals(type) ? commentCount(id) : counts.getOrDefault(id + "/" + type, 0));
        return ok(data);
    }

    private JSONObject addCount(JSONObject p, List<Part> files) {
        // the older screens send beCountId and num
        String id = p.getString("id") != null ? p.getString("id") : p.getString("beCountId");
        String type = p.getString("countType");
        if (id == null || type == null) {
            return fail(1, "id和countType不能为空");
        }
        JSONObject data = new JSONObject();
        data.put("count", "comment".equals(type) ? commentCount(id) : counts.merge(id + "/" + type, intParam(p, "count", intParam(p, "num", 1)), Integer::sum));
        data.put("num", data.get("count"));
        return ok(data);
    }

    private JSONObject recommend(JSONObject p, List<Part> files) {
        JSONObject article = find("articles", p.getString("docId"));
        if (article == null) {
            return fail(1, "内容不存在");
        }
        List<JSONObject> found = new ArrayList<>();
        for (Object o : content.get("articles")) {
            JSONObject other = (JSONObject) o;
            JSONArray channels = other.getJSONArray("channels");
            boolean shared = false;
            for (Object ch : channels == null ? new JSONArray() : channels) {
                shared |= article.getJSONArray("channels") != null && article.getJSONArray("channels").contains(ch);
            }
            if (shared && other != article) {
                found.add(other);
            }
        }
        found.sort((a, b) -> b.getString("pushtime").compareTo(a.getString("pushtime")));
        return ok(new JSONArray(new ArrayList<Object>(found.subList(0, Math.min(5, found.size())))));
    }

    private JSONObject commentsClosed(JSONObject p, List<Part> files) {
        JSONArray closed = new JSONArray();
        for (Object id : p.getJSONArray("docids") == null ? new JSONArray() : p.getJSONArray("docids")) {
            JSONObject article = find("articles", String.valueOf(id));
            if (article != null && article.getBooleanValue("noComment")) {
                closed.add(id);
            }
        }
        return ok(closed);
    }

    private JSONObject readOut(JSONObject p, List<Part> files) {
        if (find("articles", p.getString("docid")) == null) {
            return fail(1, "内容不存在");
        }
        JSONObject data = new JSONObject();
        data.put("url", host + "files/voice-" + p.getString("docid") + ".mp3");
        return ok(data);
    }

    private JSONObject mediaDetail(JSONObject p, List<Part> files) {
        JSONObject media = find("media", p.getString("_id"));
        if (media == null) {
            return fail(1, "媒体号不存在");
        }
        int fans = 0;
        synchronized (follows) {
            for (JSONObject f : follows) {
                fans += media.getString("_id").equals(f.getString("beFollowedId")) ? 1 : 0;
            }
        }
        JSONObject data = new JSONObject(new LinkedHashMap<>());
        data.put("_id", media.getString("_id"));
        data.put("colorfulCloudName", media.getString("nickname"));
        data.put("thumbnail", media.getString("thumbnail"));
        data.put("volumeOfFollowed", fans);
        return ok(data);
    }

    /** The user-behaviour events received so far, oldest first. */
    public List<JSONObject> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    private JSONObject publishEvent(JSONObject p, List<Part> files) {
        if (p.getString("eventType") == null) {
            return fail(1, "eventType不能为空");
        }
        synchronized (events) {
            events.add(p);
        }
        return ok(new JSONObject());
    }

    private JSONObject roomDetails(JSONObject p, List<Part> files) {
        JSONObject room = find("lives", p.getString("roomId"));
        if (room == null) {
            return fail(1, "直播间不存在");
        }
        JSONObject data = new JSONObject(new LinkedHashMap<>());
        data.put("liveRoomId", room.getString("_id"));
        data.put("type", room.getString("type"));
        data.put("h5url", room.getString("h5url"));
        data.put("liveTemplate", room.getString("liveTemplate"));
        data.put("viewType", room.getString("viewType"));
        return ok(data);
    }

    /** The page of follows whose field equals value (and of the asked type), newest first. */
    private JSONArray newestFollows(JSONObject p, String field, String value) {
        List<JSONObject> found = new ArrayList<>();
        synchronized (follows) {
            for (JSONObject f : follows) {
                if (f.getString(field).equals(value) && (p.getString("beFollowedType") == null
                        || p.getString("beFollowedType").equals(f.getString("beFollowedType")))) {
                    found.add(0, f);
                }
            }
        }
        return page(found, intParam(p, "currentPage", 1), intParam(p, "pageNum", 10)).getJSONArray("results");
    }

    private List<JSONObject> memberships(JSONObject condition) {
        List<JSONObject> found = new ArrayList<>();
        synchronized (circleMembers) {
            for (JSONObject m : circleMembers) {
                boolean match = true;
                for (Map.Entry<String, Object> c : condition.entrySet()) {
                    match &= String.valueOf(c.getValue()).equals(m.getString(c.getKey()));
                }
                if (match) {
                    found.add(m);
                }
            }
        }
        return found;
    }

    private JSONObject circles(JSONObject p, List<Part> files) {
        JSONObject condition = p.getJSONObject("conditionParam");
        return ok(page(memberships(condition == null ? new JSONObject() : condition), intParam(p, "currentPage", 1), intParam(p, "pageNum", 10)));
    }

    private JSONObject joinCircle(JSONObject p, List<Part> files) {
        JSONObject condition = new JSONObject();
        condition.put("circleId", p.getString("circleId"));
        condition.put("memberId", p.getString("memberId"));
        condition.put("status", "0");
        List<JSONObject> invitations = memberships(condition);
        if (invitations.isEmpty()) {
            return fail(1, "没有该圈子的邀请");
        }
        invitations.get(0).put("status", "1");
        JSONObject data = new JSONObject();
        data.put("influenceNum", 1);
        return ok(data);
    }

    private JSONObject circleCount(JSONObject p, String status) {
        JSONObject condition = new JSONObject();
        condition.put("memberId", p.getString("memberId"));
        condition.put("status", status);
        JSONObject data = new JSONObject();
        data.put("sum", memberships(condition).size());
        return ok(data);
    }

    // ---- invitation codes, circle members ----

    /** Each invitation code: {code, fansId (its owner), usedBy (who entered it, once)}. */
    private final Map<String, JSONObject> invitationCodes = new LinkedHashMap<>();

    private JSONObject createInvitationCode(JSONObject p, List<Part> files) {
        String fan = p.getString("fansId");
        if (fan == null || !users.containsKey(fan)) {
            return fail(1, "用户不存在");
        }
        synchronized (invitationCodes) {
            JSONObject code = null;
            for (JSONObject c : invitationCodes.values()) {
                code = fan.equals(c.getString("fansId")) && c.getString("usedBy") == null ? c : code;
            }
            while (code == null) {
                String text = String.format("%06X", new java.security.SecureRandom().nextInt(0x1000000));
                if (!invitationCodes.containsKey(text)) {
                    code = new JSONObject();
                    code.put("code", text);
                    code.put("fansId", fan);
                    invitationCodes.put(text, code);
                }
            }
            JSONObject data = new JSONObject();
            data.put("invitationCode", code.getString("code"));
            return ok(data);
        }
    }

    private JSONObject validateInvitationCode(JSONObject p, List<Part> files) {
        String text = p.getString("invitationCode");
        if (text == null || text.trim().isEmpty()) {
            return fail(1, "邀请码不能为空");
        }
        synchronized (invitationCodes) {
            JSONObject code = invitationCodes.get(text.trim());
            if (code == null) {
                return fail(1, "邀请码不存在");
            }
            if (code.getString("usedBy") != null) {
                return fail(1, "邀请码已失效");
            }
            code.put("usedBy", p.getString("fansId"));
            JSONObject data = new JSONObject();
            data.put("invitationCode", code.getString("code"));
            data.put("fansId", code.getString("fansId"));
            return ok(data);
        }
    }

    /** The circle's rows that match conditionParam, each with its member's name. */
    private JSONObject circleMembers(JSONObject p, List<Part> files) {
        JSONObject condition = p.getJSONObject("conditionParam");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : memberships(condition == null ? new JSONObject() : condition)) {
            JSONObject row = new JSONObject(new LinkedHashMap<>(m));
            JSONObject user = users.get(m.getString("memberId"));
            row.put("memberName", user == null ? m.getString("memberId") : user.getString("nickname"));
            row.putIfAbsent("isForbidenSpeak", "0");
            rows.add(row);
        }
        return ok(page(rows, intParam(p, "currentPage", 1), intParam(p, "pageNum", 10)));
    }

    private List<JSONObject> memberRows(JSONObject p) {
        JSONObject condition = new JSONObject();
        condition.put("circleId", p.getString("circleId"));
        condition.put("memberId", p.getString("memberId"));
        return memberships(condition);
    }

    private JSONObject setForbidenSpeak(JSONObject p, String forbidden) {
        List<JSONObject> rows = memberRows(p);
        if (rows.isEmpty()) {
            return fail(1, "不是圈子成员");
        }
        rows.get(0).put("isForbidenSpeak", forbidden);
        return ok(new JSONObject());
    }

    private JSONObject removeMember(JSONObject p, List<Part> files) {
        List<JSONObject> rows = memberRows(p);
        synchronized (circleMembers) {
            circleMembers.removeAll(rows);
        }
        return rows.isEmpty() ? fail(1, "不是圈子成员") : ok(new JSONObject());
    }

    private JSONObject fansByName(JSONObject p, List<Part> files) {
        JSONObject condition = p.getJSONObject("conditionParam");
        String name = condition == null || condition.getString("name") == null ? "" : condition.getString("name");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject user : users.values()) {
            if (String.valueOf(user.getString("nickname")).contains(name)) {
                found.add(fan(user));
            }
        }
        found.sort((a, b) -> a.getString("_id").compareTo(b.getString("_id")));
        return ok(page(found, intParam(p, "currentPage", 1), intParam(p, "pageNum", 10)));
    }

    private JSONObject inviteMember(JSONObject p, List<Part> files) {
        JSONObject circle = new JSONObject();
        circle.put("circleId", p.getString("circleId"));
        List<JSONObject> rows = memberships(circle);
        if (rows.isEmpty() || !users.containsKey(p.getString("memberId"))) {
            return fail(1, rows.isEmpty() ? "圈子不存在" : "用户不存在");
        }
        if (!memberRows(p).isEmpty()) {
            return fail(1, "已是圈子成员或已邀请");
        }
        JSONObject invitation = new JSONObject(new LinkedHashMap<>());
        invitation.put("circleId", p.getString("circleId"));
        invitation.put("circleName", rows.get(0).getString("circleName"));
        invitation.put("memberId", p.getString("memberId"));
        invitation.put("status", "0");
        invitation.put("isManager", "0");
        synchronized (circleMembers) {
            circleMembers.add(invitation);
        }
        return ok(new JSONObject());
    }

    // ---- data ----

    /** Fills the fields that the data files leave to their defaults and seeds the view counts. */
    private void normalise(String kind, JSONObject item) {
        String id = item.getString("_id");
        if ("articles".equals(kind)) {
            item.putIfAbsent("docid", id);
            item.putIfAbsent("src", "1");
            item.putIfAbsent("srclink", "");
            item.putIfAbsent("contentType", "article");
            item.putIfAbsent("companyid", "chunan");
            item.putIfAbsent("ctime", item.getString("pushtime"));
            item.putIfAbsent("utime", item.getString("pushtime"));
            item.putIfAbsent("isFollow", "0");
            item.putIfAbsent("isPushUp", "0");
            JSONArray images = item.getJSONArray("images");
            item.putIfAbsent("imageCount", images == null ? 0 : images.size());
            if (images != null && !images.isEmpty()) {
                item.putIfAbsent("thumbnail", images.getJSONObject(0).getString("iurl"));
            }
            JSONObject media = find("media", item.getString("userid"));
            if (media != null) {
                item.putIfAbsent("authorThumbnail", media.getString("thumbnail"));
            }
        }
        if (item.containsKey("viewCount")) {
            views.put(id, item.getIntValue("viewCount"));
        }
    }

    private JSONObject fillComment(JSONObject c) {
        c.putIfAbsent("commentId", c.getString("_id"));
        c.putIfAbsent("pid", c.getString("sid"));
        c.putIfAbsent("companyId", "chunan");
        JSONObject user = users.get(c.getString("doCommentId"));
        if (user != null) {
            c.putIfAbsent("doCommentName", user.getString("nickname"));
            c.putIfAbsent("doCommentPortrait", user.getString("thumbnail"));
        }
        JSONObject be = users.get(c.getString("beCommentedId"));
        if (be != null) {
            c.putIfAbsent("beCommentedName", be.getString("nickname"));
        }
        JSONObject article = find("articles", c.getString("sid"));
        if (article != null) {
            c.putIfAbsent("title", article.getString("title"));
        }
        try {
            c.putIfAbsent("ctime_Long", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(c.getString("ctime")).getTime());
        } catch (Exception e) {
            c.putIfAbsent("ctime_Long", System.currentTimeMillis());
        }
        return c;
    }

    private JSONObject find(String kind, String id) {
        JSONArray items = content.get(kind);
        if (items != null && id != null) {
            for (int i = 0; i < items.size(); i++) {
                if (id.equals(items.getJSONObject(i).getString("_id"))) {
                    return items.getJSONObject(i);
                }
            }
        }
        return null;
    }

    /** One page of a list: {results, currentPage, pageNum, totalRecord}; pages count from 1. */
    static JSONObject page(List<?> all, int pageNo, int size) {
        int from = Math.max(0, (pageNo - 1) * size);
        JSONObject docs = new JSONObject(new LinkedHashMap<>());
        docs.put("results", new JSONArray(new ArrayList<Object>(all.subList(Math.min(from, all.size()), Math.min(from + Math.max(size, 0), all.size())))));
        docs.put("currentPage", pageNo);
        docs.put("pageNum", size);
        docs.put("totalRecord", all.size());
        return docs;
    }

    private Object load(Path dir, String name) throws IOException {
        String text = new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8);
        return JSON.parse(text.replace("{host}", host), Feature.OrderedField);
    }

    /** stubs/backend/data, found from the working directory upwards, or the backend.data property. */
    private static Path dataDir() {
        if (System.getProperty("backend.data") != null) {
            return Paths.get(System.getProperty("backend.data"));
        }
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path data = dir.resolve("stubs/backend/data");
            if (Files.isDirectory(data)) {
                return data;
            }
        }
        throw new IllegalStateException("stubs/backend/data not found from " + Paths.get("").toAbsolutePath());
    }

    static JSONObject ok(Object data) {
        JSONObject answer = new JSONObject(new LinkedHashMap<>());
        answer.put("code", 0);
        answer.put("message", OK);
        answer.put("data", data);
        return answer;
    }

    static JSONObject fail(int code, String message) {
        JSONObject answer = new JSONObject(new LinkedHashMap<>());
        answer.put("code", code);
        answer.put("message", message);
        return answer;
    }

    static int intParam(JSONObject p, String key, int fallback) {
        try {
            return p.containsKey(key) ? p.getIntValue(key) : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/files/") || path.startsWith("/static/")) {
                serveFile(ex, path);
                return;
            }
            String last = path.substring(path.lastIndexOf('/') + 1);
            Handler handler = routes.get(last);
            if (handler == null) {
                send(ex, 404, "application/json;charset=utf-8", json(fail(404, "no such path: " + path)));
                return;
            }
            List<Part> parts = new ArrayList<>();
            JSONObject params = params(ex, body, parts);
            send(ex, 200, "application/json;charset=utf-8", json(handler.handle(params, parts)));
        } catch (Exception e) {
            send(ex, 500, "application/json;charset=utf-8", json(fail(500, String.valueOf(e))));
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/files/up/")) {
            File file = uploadDir.resolve(name).toFile();
            if (name.isEmpty() || !file.isFile()) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                String type = Files.probeContentType(file.toPath());
                send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
            }
        } else if (name.endsWith(".mp4")) {
            send(ex, 200, "video/mp4", mp4());
        } else if (name.endsWith(".mp3")) {
            send(ex, 200, "audio/mpeg", mp3());
        } else if (name.matches(".+\\.(png|jpg|jpeg|gif|webp)")) {
            send(ex, 200, "image/png", png(name));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Query, then the body as form, JSON or multipart (file parts go to parts), in one object. */
    private static JSONObject params(HttpExchange ex, byte[] body, List<Part> parts) {
        JSONObject params = new JSONObject();
        decodeForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("application/json") && body.length > 0) {
            params.putAll(JSON.parseObject(new String(body, StandardCharsets.UTF_8)));
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(new String(body, StandardCharsets.UTF_8), params);
        } else if (type.startsWith("multipart/")) {
            Matcher m = BOUNDARY.matcher(type);
            if (m.find()) {
                for (Part part : multipart(body, m.group(1))) {
                    if (part.fileName == null) {
                        params.put(part.name, new String(part.bytes, StandardCharsets.UTF_8));
                    } else {
                        parts.add(part);
                    }
                }
            }
        }
        return params;
    }

    private static void decodeForm(String form, JSONObject into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static List<Part> multipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            start += 2;
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            Matcher name = PART_NAME.matcher(headers);
            Matcher file = PART_FILE.matcher(headers);
            part.name = name.find() ? name.group(1) : "";
            part.fileName = file.find() ? file.group(1) : null;
            part.bytes = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            parts.add(part);
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static byte[] json(JSONObject answer) {
        return JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- generated media ----

    private static final int[] PALETTE = {0x1E88E5, 0x43A047, 0xFB8C00, 0x8E24AA, 0xE53935, 0x00ACC1, 0x6D4C41, 0x3949AB};

    /** A 160x90 PNG in one colour picked by the name, so different pictures look different. */
    static byte[] png(String name) throws IOException {
        int w = 160, h = 90, rgb = PALETTE[Math.floorMod(name.hashCode(), PALETTE.length)];
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            byte[] row = new byte[1 + w * 3];
            for (int x = 0; x < w; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            for (int y = 0; y < h; y++) {
                z.write(row);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(int32(data.length));
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(int32((int) crc.getValue()));
    }

    private static byte[] int32(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    /** One MPEG-1 Layer III frame (128 kbit/s, 44.1 kHz, mono) of silence. */
    private static byte[] mp3() {
        byte[] frame = new byte[417];
        System.arraycopy(int32(0xFFFB90C4), 0, frame, 0, 4);
        return frame;
    }

    /** An MP4 that holds only its file-type box: enough for a player to tell the format, no frames. */
    private static byte[] mp4() {
        byte[] box = new byte[24];
        System.arraycopy(int32(24), 0, box, 0, 4);
        System.arraycopy("ftypisom".getBytes(StandardCharsets.ISO_8859_1), 0, box, 4, 8);
        System.arraycopy(int32(0x200), 0, box, 12, 4);
        System.arraycopy("isommp41".getBytes(StandardCharsets.ISO_8859_1), 0, box, 16, 8);
        return box;
    }
}
