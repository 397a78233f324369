package com.evterio.chunAn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.support.v4.app.Fragment;

import com.evterio.base.RippleApi;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.chunAn.event.StartBrotherEvent;
import com.evterio.chunAn.ui.fragment.userInfo.AboutUsFragment;
import com.evterio.usercenter.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import backend.Backend;

/**
 * The older screens' host (MainActivity, here as the login screen) and the screens it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class OldScreensHostTest {
    private static Backend backend;
    private ActivityController<LoginActivity> host;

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
        host = Robolectric.buildActivity(LoginActivity.class).setup();
        run(500);
    }

    @After
    public void tearDown() {
        host.pause().stop().destroy();
        OnAirConsts.setHost("http://127.0.0.1:18080/");
    }

    @Test
    public void theHostStartsTheScreenAnEventCarries() {
        AboutUsFragment about = AboutUsFragment.newInstance();
        EventBus.getDefault().post(new StartBrotherEvent(about));
        run(200);
        assertTrue(about.isSupportVisible());
        List<Fragment> shown = host.get().getSupportFragmentManager().getFragments();
        assertEquals(2, shown.size());
        assertTrue(shown.get(0).isHidden());

        host.get().onBackPressed();
        run(200);
        assertEquals(1, host.get().getSupportFragmentManager().getFragments().size());
        assertTrue(((me.yokeyword.fragmentation.SupportFragment) host.get().getSupportFragmentManager().getFragments().get(0)).isSupportVisible());
    }

    private static void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowMainLooper().idleFor(Duration.ofMillis(50));
        }
    }
}
