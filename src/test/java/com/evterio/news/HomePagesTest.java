package com.evterio.news;

import static org.junit.Assert.assertTrue;

import com.evterio.base.RippleApi;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.chunAn.ui.activity.HomeActivity;
import com.evterio.start.AppHost;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import backend.Backend;

/**
 * The four pages of the home screen, reached through the app's own start, each showing what the
 * backend replacement serves for it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {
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

    private void assertShows(String... texts) {
        List<String> shown = host.texts();
        for (String text : texts) {
            assertTrue("not on screen: " + text + " in " + shown, shown.contains(text));
        }
    }

    @Test
    public void newsPageListsTheChannelsAndTheirArticles() {
        host.run(1000);
        assertShows("推荐", "淳安", "图集", "专题", "要闻", "千岛湖环湖绿道新增三段骑行线路");
        host.tap("淳安");
        host.run(1000);
        assertShows("威坪镇茶园迎来春茶采摘季");
    }

    @Test
    public void videoPageShowsLiveRoomsAndShortVideos() {
        host.tap("视频");
        host.run(1000);
        assertShows("直播", "短视频");
        host.tap("短视频");
        host.run(1000);
        assertShows("视频｜一分钟看千岛湖鱼头节");
    }

    @Test
    public void mediaNumberPageShowsItsChannelsAndAccounts() {
        host.tap("千岛湖号");
        host.run(1000);
        assertShows("乡镇", "部门", "社区", "商会", "企业", "乡镇号", "乡镇动态", "威坪镇茶园迎来春茶采摘季");
    }

    @Test
    public void governmentAffairsPageShowsTheServiceList() {
        host.tap("服务");
        host.run(1000);
        assertShows("便民服务", "政务号", "县政府召开二季度经济形势分析会");
    }
}
