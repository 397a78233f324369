/*
 * Opens a media number's detail page as user u2 and checks both what the page shows and what the
 * backend records. Each test first calls openAMediaNumber, which logs in from the mine page,
 * returns to HomeActivity and reaches the account through the 千岛湖号 tab. The follow and like
 * actions are checked twice: once on the screen, then by asking the backend directly through get
 * or post. A label that changes without a stored change therefore still fails.
 */
package com.evterio.medianumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.onair.OnAirConsts;
import com.evterio.chunAn.ui.activity.HomeActivity;
import com.evterio.start.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import backend.Backend;

/**
 * A media number's page, opened from the 千岛湖号 page: its head and follow, its contents, a like on
 * its short video and the video's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaNumberTest {
    /**
     * Started and stopped around each test, so each test begins from the backend's initial data.
     */
    private Backend backend;
    private AppHost host;

    @Before
    public void setUp() {
        backend = Backend.start(0);
        AppHost.newProcess(backend);
        host = new AppHost();
        host.launchHome();
    }

    @After
    public void tearDown() {
        host.close();
        backend.stop();
        OnAirConsts.setHost("http://127.0.0.1:18080/");
    }

    /** Logs in as u2 from the mine page, then opens 枫树岭镇 (m6) from the 千岛湖号 page. */
    private void openAMediaNumber() {
        host.top().findViewById(com.evterio.chunAn.R.id.mineImage).performClick();
        host.run(500);
        host.tap("请登录");
        ((EditText) host.top().findViewById(com.evterio.chunAn.R.id.user_name)).setText("13800000002");
        ((EditText) host.top().findViewById(com.evterio.chunAn.R.id.user_password)).setText("123456");
        host.tap("Log in");
        host.run(1000);
        // Two backs leave the login form and the mine page; the assertion that follows catches any
        // change in that stack.
        host.back();
        host.back();
        assertTrue(host.top() instanceof HomeActivity);

        host.tap("千岛湖号");
        host.run(1000);
        host.tap("枫树岭镇");
        host.run(1000);
        assertTrue(host.top() instanceof MediaNumberDetailActivity);
    }

    @Test
    public void aMediaNumbersPageShowsItsHeadAndIsFollowedAndUnfollowed() throws IOException {
        openAMediaNumber();
        TextView focus = host.top().findViewById(R.id.focus);
        assertEquals("枫树岭镇", ((TextView) host.top().findViewById(R.id.name)).getText().toString());
        assertNotNull(((ImageView) host.top().findViewById(R.id.head)).getDrawable());
        assertEquals("关注", focus.getText().toString());
        // Both checks send the same body: whether fan u2 follows official account m6, the account
        // this page shows.
        String follow = "{\"fansId\":\"u2\",\"beFollowedId\":\"m6\",\"beFollowedType\":\"official\"}";

        // The focus button toggles. The first tap follows, so the label becomes 已关注 and
        // checkFollow reports true; the second tap unfollows, and both the label and the flag go
        // back.
        focus.performClick();
        host.run(1000);
        assertEquals("已关注", focus.getText().toString());
        assertTrue(post("checkFollow", follow).contains("\"checkFlag\":true"));

        focus.performClick();
        host.run(1000);
        assertEquals("关注", focus.getText().toString());
        assertTrue(post("checkFollow", follow).contains("\"checkFlag\":false"));
    }

    @Test
    public void aMediaNumbersContentsShowAndItsVideoIsLikedAndOpened() throws IOException {
        openAMediaNumber();
        assertTrue(host.texts().containsAll(Arrays.asList("枫树岭镇", "视频｜无人机航拍下姜村")));

        host.top().findViewById(R.id.likeLayout).performClick();
        host.run(1000);
        // Reads the backend's like count for a9, the short video on this page, and expects it to
        // be 1 after a single tap.
        assertTrue(get("querySupportNumBatch", "beCountIds=a9").contains("\"a9\":1"));

        // infoLayout opens the video's detail in DynamicDetailActivity, whose page titled 详情
        // repeats the video's title.
        host.top().findViewById(R.id.infoLayout).performClick();
        host.run(1000);
        assertTrue(host.top() instanceof DynamicDetailActivity);
        assertTrue(host.texts().containsAll(Arrays.asList("详情", "视频｜无人机航拍下姜村")));
    }

    /**
     * GETs the endpoint with the query appended exactly as given, without encoding, and returns
     * the body as UTF-8.
     */
    private String get(String name, String query) throws IOException {
        return new String(new URL("http://127.0.0.1:" + backend.port() + "/api/" + name + "?" + query).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * POSTs the JSON body to the named endpoint and returns the UTF-8 response, which the follow
     * checks search for checkFlag.
     */
    private String post(String name, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.port() + "/api/" + name).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
