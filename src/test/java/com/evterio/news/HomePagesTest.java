/*
 * Checks the home screen's four pages as the app's own start brings them up through AppHost. One
 * backend serves the whole class, and each test gets a fresh process and HomeActivity. Most tests
 * tap a page's tab, wait with run and look for texts through assertShows. The live-card test
 * instead walks the recommend list's view tree with shown. It scrolls down, clicks each
 * ItemBigPicView once and records the titles in the order they were opened.
 */
package com.evterio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.base.onair.OnAirConsts;
import com.evterio.chunAn.ui.activity.HomeActivity;
import com.evterio.news.page.list.items.ItemBigPicView;
import com.evterio.news.page.list.items.ItemCustomPicView;
import com.evterio.news.page.newsdetail.CommonNewsDetailActivity;
import com.evterio.start.AppHost;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

/**
 * The four pages of the home screen, reached through the app's own start, each showing what the
 * backend replacement serves for it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {
    /**
     * Shared by all tests; started in startBackend and stopped in stopBackend.
     */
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
        AppHost.newProcess(backend);
        host = new AppHost();
        host.launchHome();
        assertTrue(host.top() instanceof HomeActivity);
    }

    @After
    public void tearDown() {
        host.close();
        OnAirConsts.setHost("http://127.0.0.1:18080/");
    }

    /**
     * Checks every text against one snapshot of the screen's texts, taken before the loop; a
     * failure message lists that whole snapshot.
     */
    private void assertShows(String... texts) {
        List<String> shown = host.texts();
        for (String text : texts) {
            assertTrue("not on screen: " + text + " in " + shown, shown.contains(text));
        }
    }

    @Test
    public void newsPageListsTheChannelsAndTheirArticles() {
        // the top channels, then the first channel's banner article and notice
        assertShows("推荐", "淳安", "图集", "专题", "千岛湖环湖绿道新增三段骑行线路", "县政府召开二季度经济形势分析会");
    }

    @Test
    public void everyLiveCardOfTheRecommendPageOpensItsRoom() {
        Activity home = host.top();
        RecyclerView list = null;
        // Keeps the first shown RecyclerView in depth-first order whose layout manager scrolls
        // vertically, so lists that only scroll sideways are passed over.
        for (RecyclerView r : shown(home.getWindow().getDecorView(), RecyclerView.class)) {
            list = list == null && r.getLayoutManager().canScrollVertically() ? r : list;
        }
        List<String> opened = new ArrayList<>();
        // Makes up to 40 rounds of 200 pixels each, 8000 pixels in all. Each round clicks every
        // shown card not opened yet, so a card visible over several rounds opens only once, and
        // opened ends up in the order the cards first appeared.
        for (int step = 0; step < 40; step++) {
            for (ItemBigPicView card : shown(list, ItemBigPicView.class)) {
                String title = ((TextView) card.findViewById(R.id.itemTitle)).getText().toString();
                if (!opened.contains(title)) {
                    opened.add(title);
                    card.findViewById(R.id.bigPicImage).performClick();
                    host.run(1000);
                    // Each click must bring some other activity to the top.
                    assertNotSame("the card " + title + " opens nothing", home, host.top());
                    // on the mobile network the first back closes the player's question, the second the room
                    for (int i = 0; i < 2 && host.top() != home; i++) {
                        // Stops as soon as home is back on top, so a room without the question
                        // needs only one back.
                        host.back();
                        host.run(300);
                    }
                }
            }
            // After each round the list moves down, and the short run lets it bind and lay out the
            // newly exposed cards.
            list.scrollBy(0, 200);
            host.run(100);
        }
        // Exactly the two live rooms, in list order; any other big-picture card or a second click
        // of the same card fails here.
        assertEquals(Arrays.asList("千岛湖国际马拉松直播", "县人大常委会会议图文直播"), opened);
    }

    @Test
    public void theLocalChannelsPictureOpensItsArticle() {
        host.tap("淳安");
        host.run(1000);
        // Clicks the first shown ItemCustomPicView on the local channel, the picture whose article
        // is checked below.
        shown(host.top().getWindow().getDecorView(), ItemCustomPicView.class).get(0).performClick();
        host.run(1500);
        assertTrue(host.top() instanceof CommonNewsDetailActivity);
        assertShows("千岛湖夏季游船时刻表");
    }

    /**
     * Collects views of the type depth-first, a parent before its children. isShown is false under
     * a hidden ancestor, so such subtrees add nothing, though they are still walked.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> List<T> shown(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view) && view.isShown()) {
            found.add((T) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(shown(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    @Test
    public void videoPageShowsTheLiveRooms() {
        host.tap("视频");
        host.run(1000);
        assertShows("直播", "短视频", "千岛湖国际马拉松直播", "县人大常委会会议图文直播");
    }

    @Test
    public void mediaNumberPageShowsItsChannelsAndAccounts() {
        host.tap("千岛湖号");
        host.run(1000);
        assertShows("乡镇", "部门", "社区", "商会", "企业", "乡镇号", "千岛湖镇", "威坪镇茶园迎来春茶采摘季");
    }

    @Test
    public void governmentAffairsPageShowsTheServiceList() {
        host.tap("服务");
        host.run(1000);
        assertShows("便民服务", "社保查询", "公积金");
    }
}
