/*
 * Checks the circles module page, shown alone in a bare activity and answered by a local backend
 * replacement. The circle home lists circles and dynamics, and tapping a circle opens a page with
 * its own posts only. The circle search narrows the list to the matching circle, and a post from
 * the posts tab opens its detail page. Each test gets its own backend, fresh process state and
 * AppHost, and setUp leaves ChannelPage on screen before any step runs.
 */
package com.evterio.seedingmaster;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.evterio.base.onair.OnAirConsts;
import com.evterio.seedingmaster.page.circlehome.newhotdynamic.CircleDetailsDynamicsActivity;
import com.evterio.seedingmaster.page.circlehome.searchcircle.SearchOrMineCircleActivity;
import com.evterio.seedingmaster.page.notedetail.NoteDetailActivity;
import com.evterio.seedingmaster.page.tabfragment.SeedingMasterHomeFragment;
import com.evterio.start.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import backend.Backend;

/**
 * The circles module page as the home pager makes it (a "quan" channel): the circle home with its
 * circles and dynamics, a circle's page, the circle search, and the module's posts.
 */
@RunWith(RobolectricTestRunner.class)
public class SeedingMasterTest {
    private Backend backend;
    private AppHost host;

    @Before
    public void setUp() {
        // Port 0 is passed here, and newProcess points the app at whatever backend.port() then
        // reports.
        backend = Backend.start(0);
        AppHost.newProcess(backend);
        host = new AppHost();
        // The explicit intent carries the application's own package, so AppHost's resolve accepts
        // it with no manifest entry. The follow step inside run then builds ChannelPage on the
        // empty stack.
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), ChannelPage.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // This 1.5 s of real time gives the fragment's first requests time to come back and fill
        // the circle home before any assertion.
        host.run(1500);
    }

    /** The home pager's place for a "quan" channel's page. */
    public static class ChannelPage extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, SeedingMasterHomeFragment.newInstance("圈子", "quan", "帖子", "圈子"))
                    .commitNow();
        }
    }

    @After
    public void tearDown() {
        host.close();
        backend.stop();
        // Puts the host setting back to the fixed local address, because static state outlives the
        // test under Robolectric.
        OnAirConsts.setHost("http://127.0.0.1:18080/");
    }

    @Test
    public void theCircleHomeShowsCirclesAndDynamicsAndOpensACircle() {
        assertTrue(host.texts().containsAll(Arrays.asList("帖子", "圈子", "千岛湖骑行圈", "淳安摄影圈", "周末环湖骑行，有一起的吗？")));

        host.tap("千岛湖骑行圈");
        host.run(1000);
        assertTrue(host.top() instanceof CircleDetailsDynamicsActivity);
        assertTrue(host.texts().contains("周末环湖骑行，有一起的吗？"));
        // This post must not be listed on this circle's page, so the page filters by circle.
        assertFalse(host.texts().contains("梯田的早晨。"));
        // AppHost takes the circle page down and makes ChannelPage visible and resumed again, so
        // "Search" can be found there.
        host.back();

        host.tap("Search");
        host.run(300);
        assertTrue(host.top() instanceof SearchOrMineCircleActivity);
        ((EditText) host.top().findViewById(R.id.search_content)).setText("摄影");
        host.tap("搜索");
        host.run(1000);
        assertTrue(host.texts().contains("淳安摄影圈"));
        assertFalse(host.texts().contains("千岛湖骑行圈"));
    }

    @Test
    public void theModulesPostsShowAndOpenTheirDetail() {
        host.tap("帖子");
        // Draws the front window twice with half a second after each, so work tied to drawing runs
        // and the posts have time to arrive before their text is looked for.
        host.showFrames();
        assertTrue(host.texts().contains("千岛湖大桥附近的路灯坏了好几盏，晚上骑车很危险。"));
        host.tap("千岛湖大桥附近的路灯坏了好几盏，晚上骑车很危险。");
        host.run(1000);
        // The detail page must show the same post text that was tapped.
        assertTrue(host.top() instanceof NoteDetailActivity);
        assertTrue(host.texts().contains("千岛湖大桥附近的路灯坏了好几盏，晚上骑车很危险。"));
    }
}
