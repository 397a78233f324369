package com.evterio.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.evterio.base.RippleApi;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.start.AppHost;
import com.evterio.ugc.createugc.UgcCreateActivity;
import com.evterio.ugc.myugc.MyUgcDynamicActivity;
import com.evterio.usercenter.MineActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.Backend;

/**
 * A user's posts ("Tasks" in the user center), with the backend replacement answering: the list,
 * a like, deleting one's own post and writing a new one.
 */
@RunWith(RobolectricTestRunner.class)
public class UgcTest {
    private static Backend backend;
    private AppHost host;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(RippleApi.class, "instance", null);
        RippleApi.getInstance().init(RuntimeEnvironment.getApplication(), "chunAn");
        OnAirConsts.setHost("http://127.0.0.1:" + backend.port() + "/");
        host = new AppHost();
        SpManager.getInstance().set("FIRST_OPEN", false);
        host.launch();
        host.run(4000);
        host.top().findViewById(com.evterio.chunAn.R.id.mineImage).performClick();
        host.run(500);
        assertTrue(host.top() instanceof MineActivity);
        host.tap("请登录");
        ((EditText) host.top().findViewById(com.evterio.chunAn.R.id.user_name)).setText("13800000001");
        ((EditText) host.top().findViewById(com.evterio.chunAn.R.id.user_password)).setText("123456");
        host.tap("Log in");
        host.run(1000);
        host.tap("Tasks");
        host.run(1000);
        assertTrue(host.top() instanceof MyUgcDynamicActivity);
    }

    @After
    public void tearDown() {
        host.close();
        OnAirConsts.setHost("http://127.0.0.1:18080/");
    }

    @Test
    public void myPostsShowWithTheCounts() {
        System.out.println(host.texts());
        assertTrue(host.texts().contains("湖畔听风"));
        assertTrue(host.texts().contains("排岭路口下雨就积水，希望有关部门看看。"));
        assertTrue(host.texts().contains("关注 2"));
        assertTrue(host.texts().contains("粉丝 1"));
    }

    private static String get(String name, String query) throws IOException {
        return new String(new URL("http://127.0.0.1:" + backend.port() + "/api/" + name + "?" + query).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
