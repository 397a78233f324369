/*
 * Runs the app's start jobs through the launcher activity that the manifest names, with one
 * backend replacement shared by the whole class. Each test still starts from fresh process state
 * and a new AppHost. The covered paths are declining or accepting the privacy terms on a first
 * start, a welcome time that is not a number, and leaving the splash early. The rest are switching
 * the home tabs, opening the third button's web page, and the two-press exit. startHome is the
 * shared way to reach the home screen on a later start.
 */
package com.evterio.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.dialog.UserPrivacyPolicyDialog;
import com.evterio.chunAn.R;
import com.evterio.chunAn.ui.activity.HomeActivity;
import com.evterio.chunAn.ui.activity.SplashActivity;
import com.evterio.news.page.htmlcontent.WebViewActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import backend.Backend;

/**
 * The start jobs, each through the app's own start: the launcher activity that the manifest
 * names, with the backend replacement answering on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static Backend backend;
    private AppHost host;

    @BeforeClass
    public static void startBackend() {
        // Started once for all tests, so a test that changes the backend's config must restore it
        // itself.
        backend = Backend.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void setUp() {
        // Robolectric keeps static state between tests, and RippleApi takes only its first context.
        AppHost.newProcess(backend);
        // The host is made after newProcess, so the services its constructor creates come after
        // RippleApi has been set up again for this test.
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.close();
        // Resets the host setting to the fixed local address, because statics survive into the
        // next test.
        OnAirConsts.setHost("http://127.0.0.1:18080/");
    }

    @Test
    public void firstStartShowsThePrivacyDialogAndDecliningLeaves() {
        // No FIRST_OPEN has been stored yet, so the splash treats this as a first start and shows
        // the privacy dialog.
        host.launch();
        assertTrue(host.top() instanceof SplashActivity);
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserPrivacyPolicyDialog);
        assertTrue(host.texts().contains("同意"));

        host.tap("不同意");
        // Declining finishes the splash, and follow takes it down, leaving nothing on the stack.
        assertNull(host.top());
        // The get call defaults to true, so this passes only if no false was stored for
        // FIRST_OPEN.
        assertTrue(SpManager.getInstance().get("FIRST_OPEN", true));
    }

    @Test
    public void agreeingLeadsThroughTheWelcomeImageToHome() {
        host.launch();
        host.tap("同意");
        host.run(1000);
        assertTrue(host.top() instanceof SplashActivity);
        // The exact list means the welcome screen shows the skip text and nothing else.
        assertEquals(Arrays.asList("跳过"), host.texts());
        assertFalse(SpManager.getInstance().get("FIRST_OPEN", true));
        // the backend's config: the main colour is stored and its welcome image stays 3 s
        assertEquals("#0094FF", SpManager.getInstance().get("APP_MAIN_COLOR_KEY"));

        // The 1 s already waited plus 2.5 s passes the 3 s display time from the backend's config.
        host.run(2500);
        assertTrue(host.top() instanceof HomeActivity);
    }

    @Test
    public void aWelcomeTimeThatIsNoNumberStillLeadsHome() {
        // Reaches into the shared backend's private config through reflection. The finally block
        // puts "3" back so the later tests in this class see the normal welcome time.
        JSONObject welcome = ((JSONObject) ReflectionHelpers.getField(backend, "config")).getJSONObject("welcomePage");
        welcome.put("displayTime", "三");
        try {
            startHome();
        } finally {
            welcome.put("displayTime", "3");
        }
    }

    @Test
    public void backOnTheSplashBeforeTheConfigArrivesLeavesForGood() {
        SpManager.getInstance().set("FIRST_OPEN", false);
        host.launch();
        // Back is pressed before any run, so the config request has not been answered yet.
        host.back();
        assertNull(host.top());
        // The 4 s wait shows nothing starts late. A pending start of the home screen would be
        // pushed by follow and make top non-null.
        host.run(4000);
        assertNull(host.top());
    }

    @Test
    public void tabsSwitchPagesAndTheThirdOpensItsWebPage() {
        startHome();
        ViewPager pager = host.top().findViewById(R.id.viewPager);
        host.tap("视频");
        // Pager items by tab: 新闻 is 0, 视频 1, 千岛湖号 2 and 服务 3.
        assertEquals(1, pager.getCurrentItem());
        host.tap("千岛湖号");
        assertEquals(2, pager.getCurrentItem());
        host.tap("服务");
        assertEquals(3, pager.getCurrentItem());
        host.tap("新闻");
        assertEquals(0, pager.getCurrentItem());

        host.tap("文明实践");
        assertTrue(host.top() instanceof WebViewActivity);
        // The web page address is the centre URL with "&from=xsd" appended.
        assertEquals(OnAirConsts.centerUrl + "&from=xsd", host.top().getIntent().getStringExtra("WEB_URL"));
        assertTrue(host.texts().contains("淳安新时代文明实践中心"));
    }

    @Test
    public void backTwiceLeaves() {
        startHome();
        host.back();
        // The first back only shows this toast and keeps HomeActivity in front; the second one
        // finishes it.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof HomeActivity);
        host.back();
        assertNull(host.top());
    }

    /** A later start: the terms were agreed before, so the splash goes on to the home screen. */
    private void startHome() {
        // With FIRST_OPEN false no dialog appears, and the 4 s wait runs past the 3 s welcome
        // image.
        SpManager.getInstance().set("FIRST_OPEN", false);
        host.launch();
        host.run(4000);
        assertTrue(host.top() instanceof HomeActivity);
    }
}
