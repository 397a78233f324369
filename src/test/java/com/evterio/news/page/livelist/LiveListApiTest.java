/*
 * Tests LiveListApi's paging against a JDK HttpServer on a free loopback port, and OnAirConsts is
 * pointed at that server. The server hands out a one-module config and counts its data requests.
 * Each data request is answered with ten rooms out of a total of 20. Any other path gets code 1.
 * The test asks for pages 1, 2 and 3 in turn and reads each listener answer from a queue, idling
 * the main looper until the answer arrives.
 */
package com.evterio.news.page.livelist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.news.model.LiveInfoModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * LiveListApi pages one module of 20 rooms, 10 a page, from a server on this machine that also
 * turns the view-count query down.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveListApiTest {

    private HttpServer server;
    /**
     * Counts getDatas hits, and the page number in each answer is taken from this count, so the
     * first hit answers page 1 and the second page 2, whatever page the client asked for.
     */
    private final AtomicInteger dataRequests = new AtomicInteger();
    /**
     * Holds listener answers as "page:size" or "page:failed". Its capacity of 10 is well above the
     * three answers one test makes; add would throw if the queue were full.
     */
    private final BlockingQueue<String> results = new ArrayBlockingQueue<>(10);

    @Before
    public void setUp() throws Exception {
        RippleApi.getInstance().init(RuntimeEnvironment.getApplication(), "test");
        // Port 0 lets the OS pick a free port, which is read back from the bound address when the
        // host URL is built below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            JSONObject answer = new JSONObject();
            answer.put("code", 0);
            if (path.endsWith("getModelsConfig")) {
                JSONObject module = new JSONObject();
                module.put("_id", "m1");
                module.put("type", "小图列表");
                module.put("src", "2");
                module.put("pNo", 1);
                answer.put("data", new JSONArray().fluentAdd(module));
            } else if (path.endsWith("getDatas")) {
                // Room ids join the page and the index, so page 1 gives r10..r19 and page 2 gives
                // r20..r29, and no id is used on both pages.
                int page = dataRequests.incrementAndGet();
                JSONArray rooms = new JSONArray();
                for (int i = 0; i < 10; i++) {
                    rooms.add(new JSONObject().fluentPut("_id", "r" + page + i).fluentPut("roomName", "room"));
                }
                // totalRecord 20 over pageNum 10 makes two pages, which is the basis on which page
                // 3 is expected to fail.
                JSONObject docs = new JSONObject().fluentPut("results", rooms).fluentPut("currentPage", page)
                        .fluentPut("pageNum", 10).fluentPut("totalRecord", 20);
                answer.put("data", new JSONObject().fluentPut("m1", new JSONObject().fluentPut("docs", docs)));
            } else {
                // Every other path, the view-count query included, gets code 1 and no data, so a
                // delivered page shows that a refused side query does not block the list.
                answer.put("code", 1);
            }
            // The length sent in the headers must match the bytes written, so it is taken from the
            // UTF-8 array rather than from the string.
            byte[] out = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        OnAirConsts.setHost("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Puts the host back to the fixed address that the other test classes also restore in
        // their tearDown.
        OnAirConsts.setHost("http://127.0.0.1:18080/");
    }

    @Test
    public void pagingEndsAtTheLastFullPageAndARefusedViewCountStillDelivers() throws Exception {
        ChannelItem channel = new ChannelItem();
        channel.set_id("ch-live");
        LiveListApi api = new LiveListApi(channel);
        api.setListener(new LiveListApi.GetDataListener() {
            @Override
            public void loadSucceeded(int pageNo, List<LiveInfoModel> showModels) {
                results.add(pageNo + ":" + showModels.size());
            }

            @Override
            public void loadFailed(int pageNo) {
                results.add(pageNo + ":failed");
            }
        });
        api.requestData(1);
        assertEquals("1:10", next());
        api.requestData(2);
        assertEquals("2:10", next());
        // 20 rooms make two pages: the third is refused without asking the server
        api.requestData(3);
        assertEquals("3:failed", next());
        assertEquals(2, dataRequests.get());
    }

    /** The next answer of the listener, which is told on the main thread. */
    private String next() throws InterruptedException {
        // Listener callbacks are posted to the main looper, which Robolectric only runs when
        // idled, so the loop idles it every 10 ms for up to 10 s. On timeout poll returns null and
        // the caller's assertEquals fails instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return results.poll();
    }
}
