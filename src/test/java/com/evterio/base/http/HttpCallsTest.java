package com.evterio.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.apiutils.QueryCommentsUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * DefaultHttpManager and QueryCommentsUtils against an HTTP server on this machine that echoes
 * each request as JSON {method, path, query, contentType, body}.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpCallsTest {
    /**
     * Shared by every test: started once in startServer and stopped once in stopServer.
     */
    private static HttpServer server;
    private static String base;

    /**
     * Public fields named like the keys the server writes, so fastjson can fill them from the
     * echo.
     */
    public static class Echo {
        public String method;
        public String path;
        public String query;
        public String contentType;
        public String body;
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            JSONObject echo = new JSONObject();
            echo.put("method", exchange.getRequestMethod());
            echo.put("path", exchange.getRequestURI().getPath());
            // The raw query keeps any percent-encoding as sent, and it is null when the URL has no
            // query.
            echo.put("query", exchange.getRequestURI().getRawQuery());
            echo.put("contentType", exchange.getRequestHeaders().getFirst("Content-Type"));
            echo.put("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A path ending in "/text" answers "not json", so parsing into Echo fails in the
            // manager.
            byte[] out = (exchange.getRequestURI().getPath().endsWith("/text") ? "not json" : echo.toJSONString())
                    .getBytes(StandardCharsets.UTF_8);
            // A path ending in "/missing" still carries a valid JSON echo but gets 404, so only
            // the status can send it to the error callback. The length given here must match the
            // bytes written.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("/missing") ? 404 : 200, out.length);
            // Closing the response stream completes the exchange.
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // The real port is read back here because 0 was requested above.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void setUp() {
        RippleApi.getInstance().init(RuntimeEnvironment.getApplication(), "test");
    }

    @After
    public void restoreHost() {
        // Runs after every test, because commentQueryPostsItsParamsToTheCommentHost points the
        // host at this server.
        OnAirConsts.setHost("http://127.0.0.1:18080/");
    }

    @Test
    public void getAndFormPostAreParsedIntoTheCallbackType() {
        Map<String, String> params = new HashMap<>();
        params.put("id", "42");
        Box<Echo> get = new Box<>();
        // With 1 and a map, the params arrive as a GET query string.
        DefaultHttpManager.getInstance().callForJsonData(1, base + "api/get", params, new DefaultHttpCallback<Echo>() {
            public void handleResponse(Echo r) { get.set(r); }
            public void onResponseError(Throwable e) { get.fail(e); }
        });
        Echo echo = get.await();
        assertEquals("GET", echo.method);
        assertEquals("/api/get", echo.path);
        // The map has only one entry, so the query has no ordering to vary.
        assertEquals("id=42", echo.query);

        Box<Echo> post = new Box<>();
        // With 2, the same params arrive as a form-encoded POST body instead.
        DefaultHttpManager.getInstance().callForJsonData(2, base + "api/form", params, new DefaultHttpCallback<Echo>() {
            public void handleResponse(Echo r) { post.set(r); }
            public void onResponseError(Throwable e) { post.fail(e); }
        });
        echo = post.await();
        assertEquals("POST", echo.method);
        assertTrue(echo.contentType.startsWith("application/x-www-form-urlencoded"));
        assertEquals("id=42", echo.body);
    }

    @Test
    public void answerThatIsNotJsonGoesToOnResponseError() {
        Box<Echo> result = new Box<>();
        // Null params are accepted; the request simply carries none.
        DefaultHttpManager.getInstance().callForJsonData(1, base + "text", null, new DefaultHttpCallback<Echo>() {
            public void handleResponse(Echo r) { result.set(r); }
            public void onResponseError(Throwable e) { result.fail(e); }
        });
        // The test fails if the timeout passes with no error, because awaitError then returns
        // null.
        assertNotNull(result.awaitError());
    }

    @Test
    public void anErrorStatusGoesToOnResponseError() {
        Box<Echo> result = new Box<>();
        DefaultHttpManager.getInstance().callForJsonData(1, base + "missing", null, new DefaultHttpCallback<Echo>() {
            public void handleResponse(Echo r) { result.set(r); }
            public void onResponseError(Throwable e) { result.fail(e); }
        });
        assertNotNull(result.awaitError());
    }

    @Test
    public void aDeviceAgentWithChineseStillSendsTheRequest() {
        // The previous agent is saved so that the finally block can put it back, or clear it if
        // none was set.
        String agent = System.getProperty("http.agent");
        // An agent with non-ASCII characters must not stop the request from reaching the server.
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15; 红米 Note Build/AP3A)");
        try {
            Box<Echo> result = new Box<>();
            DefaultHttpManager.getInstance().callForJsonData(1, base + "api/get", null, new DefaultHttpCallback<Echo>() {
                public void handleResponse(Echo r) { result.set(r); }
                public void onResponseError(Throwable e) { result.fail(e); }
            });
            assertEquals("/api/get", result.await().path);
        } finally {
            if (agent == null) {
                System.clearProperty("http.agent");
            } else {
                System.setProperty("http.agent", agent);
            }
        }
    }

    @Test
    public void jsonPostSendsTheBodyAsJson() {
        Box<Echo> result = new Box<>();
        // The JSON string is sent unchanged as the POST body.
        DefaultHttpManager.getInstance().postJsonStringForData(2, base + "api/json", "{\"k\":\"v\"}", new DefaultHttpCallback<Echo>() {
            public void handleResponse(Echo r) { result.set(r); }
            public void onResponseError(Throwable e) { result.fail(e); }
        });
        Echo echo = result.await();
        assertEquals("POST", echo.method);
        assertTrue(echo.contentType.startsWith("application/json"));
        assertEquals("{\"k\":\"v\"}", echo.body);
    }

    @Test
    public void uploadSendsFileAndFieldsAndReportsProgress() throws Exception {
        File file = File.createTempFile("upload", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), "hello upload".getBytes(StandardCharsets.UTF_8));
        Map<String, String> params = new HashMap<>();
        params.put("userId", "u1");
        // Each progress report overwrites the last one, so the final report's value is what the
        // test checks.
        AtomicLong sent = new AtomicLong();
        Box<String> result = new Box<>();
        // The callback type is String, so the raw echo arrives as text and is parsed at the next
        // step.
        DefaultHttpManager.getInstance().uploadFile("tag", base + "api/upload", params, file.getPath(), new DefaultHttpCallback<String>() {
            public void handleResponse(String r) { result.set(r); }
            public void onResponseError(Throwable e) { result.fail(e); }
        }, (progress, max) -> sent.set(progress));
        Echo echo = JSON.parseObject(result.await(), Echo.class);
        assertTrue(echo.contentType.startsWith("multipart/form-data"));
        // The "\r\n" checks that the field's part header line ends where multipart expects it.
        assertTrue(echo.body.contains("name=\"userId\"\r\n") && echo.body.contains("u1"));
        // The fileName field is not in params, so uploadFile adds it itself.
        assertTrue(echo.body.contains("name=\"fileName\""));
        assertTrue(echo.body.contains("name=\"file\"; filename=\"" + file.getName() + "\""));
        assertTrue(echo.body.contains("hello upload"));
        // "hello upload" is 12 UTF-8 bytes, so the last progress value must be 12.
        assertEquals(file.length(), sent.get());
    }

    @Test
    public void commentQueryPostsItsParamsToTheCommentHost() {
        // Sends the comment request to the echo server; restoreHost resets the host afterwards.
        OnAirConsts.setHost(base);
        Box<Echo> result = new Box<>();
        QueryCommentsUtils.queryComments("doc1", 2, 10, new DefaultHttpCallback<Echo>() {
            public void handleResponse(Echo r) { result.set(r); }
            public void onResponseError(Throwable e) { result.fail(e); }
        });
        Echo echo = result.await();
        // The path is used as the failure message, so a mismatch shows what was actually
        // requested.
        assertTrue(echo.path, echo.path.endsWith("/v2/comment/queryCommentByJsonEfficient"));
        // The comment query is sent as a JSON body, so its fields are read back by key.
        JSONObject sent = JSON.parseObject(echo.body);
        assertEquals("doc1", sent.getString("sid"));
        assertEquals(2, sent.getIntValue("currentPage"));
        assertEquals(10, sent.getIntValue("pageNum"));
        assertEquals(OnAirConsts.ACCESS_TOKEN, sent.getString("accessToken"));
    }

    /**
     * Holds the answer that a callback receives.
     */
    static class Box<T> {
        /**
         * Set on whatever thread runs the callback and read by the waiting test thread;
         * AtomicReference makes the write visible there.
         */
        private final AtomicReference<T> value = new AtomicReference<>();
        private final AtomicReference<Throwable> error = new AtomicReference<>();

        /**
         * A later call replaces the earlier value.
         */
        void set(T response) {
            value.set(response);
        }

        void fail(Throwable e) {
            error.set(e);
        }

        /**
         * Rethrows a delivered error as an AssertionError. The test also fails with "no answer" if
         * the 10-second wait ends with no value.
         */
        T await() {
            waitForAnswer();
            if (error.get() != null) {
                throw new AssertionError(error.get());
            }
            assertNotNull("no answer", value.get());
            return value.get();
        }

        /**
         * Returns null if only a value arrived or if the wait timed out.
         */
        Throwable awaitError() {
            waitForAnswer();
            return error.get();
        }

        /**
         * Polls every 10 ms until either reference is set or 10000 ms pass. Each pass idles the
         * main looper first, so tasks posted there run. An interrupt turns into a test failure.
         */
        private void waitForAnswer() {
            long end = System.currentTimeMillis() + 10000;
            while (value.get() == null && error.get() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }
}
