package com.evterio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.evterio.base.RippleApi;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.chunAn.ui.activity.HomeActivity;
import com.evterio.news.page.livedetail.LiveDetailActivity;
import com.evterio.start.AppHost;
import com.evterio.usercenter.login.LoginActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import backend.Backend;
import cn.jzvd.JZMediaManager;

/**
 * The news pages opened from the home screen: live rooms, topics, picture sets, TV and radio and
 * search, with the backend replacement answering (live room l1, topic t1, ...).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsPagesTest {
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
        assertTrue(host.top() instanceof HomeActivity);
    }

    @After
    public void tearDown() {
        host.close();
        OnAirConsts.setHost("http://127.0.0.1:18080/");
    }

    @Test
    public void aLiveRoomPlaysItsChannelsAndTakesComments() {
        host.tap("视频");
        host.tap("千岛湖国际马拉松直播");
        host.run(1500);
        assertTrue(host.top() instanceof LiveDetailActivity);
        // the player asks first on a mobile network
        host.tap("Resume");
        assertEquals("http://127.0.0.1:" + backend.port() + "/files/l1.mp4", String.valueOf(JZMediaManager.getCurrentDataSource()));
        assertShows("图文直播", "热门评论", "精彩回顾", "8:05 领先集团通过半程点。");
        host.tap("展开多通道");
        host.tap("通道2");
        host.run(500);
        assertEquals("http://127.0.0.1:" + backend.port() + "/files/l1-finish.mp4", String.valueOf(JZMediaManager.getCurrentDataSource()));

        host.tap("热门评论");
        showFrames();
        assertShows("加油！跑出好成绩！");
        // collecting asks for a login first
        click(R.id.save_pic);
        assertTrue(host.top() instanceof LoginActivity);
        ((EditText) host.top().findViewById(R.id.user_name)).setText("13800000001");
        ((EditText) host.top().findViewById(R.id.user_password)).setText("123456");
        host.tap("Log in");
        host.run(1000);
        assertTrue(host.top() instanceof LiveDetailActivity);
        click(R.id.editview);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editview2)).setText("终点见！");
        host.tap("Send");
        host.run(1500);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertShows("湖畔听风", "终点见！");
    }

    private void click(int id) {
        host.top().findViewById(id).performClick();
        host.run(500);
    }

    /** The device's part: frames are drawn, which carries a pager's page change through. */
    private void showFrames() {
        for (int i = 0; i < 2; i++) {
            View decor = host.top().getWindow().getDecorView();
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            host.run(500);
        }
    }

    private void assertShows(String... texts) {
        List<String> shown = host.texts();
        for (String text : texts) {
            assertTrue("not on screen: " + text + " in " + shown, shown.contains(text));
        }
    }
}
