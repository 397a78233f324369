package com.evterio.medianumber;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.evterio.base.onair.OnAirConsts;
import com.evterio.chunAn.ui.activity.HomeActivity;
import com.evterio.start.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import backend.Backend;

/**
 * A media number's page, opened from the 千岛湖号 page: its contents, a like on its short video and
 * the video's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaNumberTest {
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

    @Test
    public void aMediaNumbersContentsShowAndItsVideoIsLikedAndOpened() throws IOException {
        host.top().findViewById(com.evterio.chunAn.R.id.mineImage).performClick();
        host.run(500);
        host.tap("请登录");
        ((EditText) host.top().findViewById(com.evterio.chunAn.R.id.user_name)).setText("13800000002");
        ((EditText) host.top().findViewById(com.evterio.chunAn.R.id.user_password)).setText("123456");
        host.tap("Log in");
        host.run(1000);
        host.back();
        host.back();
        assertTrue(host.top() instanceof HomeActivity);

        host.tap("千岛湖号");
        host.run(1000);
        host.tap("枫树岭镇");
        host.run(1000);
        assertTrue(host.top() instanceof MediaNumberDetailActivity);
        assertTrue(host.texts().containsAll(Arrays.asList("枫树岭镇", "视频｜无人机航拍下姜村")));

        host.top().findViewById(R.id.likeLayout).performClick();
        host.run(1000);
        assertTrue(get("querySupportNumBatch", "beCountIds=a9").contains("\"a9\":1"));

        host.top().findViewById(R.id.infoLayout).performClick();
        host.run(1000);
        assertTrue(host.top() instanceof DynamicDetailActivity);
        assertTrue(host.texts().containsAll(Arrays.asList("详情", "视频｜无人机航拍下姜村")));
    }

    private String get(String name, String query) throws IOException {
        return new String(new URL("http://127.0.0.1:" + backend.port() + "/api/" + name + "?" + query).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
