/*
 * Drives the live grid inside a bare LoginActivity host and follows it into the radio room. Each
 * setUp starts a fresh app process wired to the class-wide backend, creates PlayService, hands it
 * to RippleApi and only then sets up the activity, so the room plays through that same service
 * instance. The test posts a StartBrotherEvent to open the grid fragment and polls with run until
 * the grid has an adapter. It then clicks the radio room and reads the room's name, the service's
 * stream path, the comment list and the programme popup. shown looks fragments up by type in the
 * host's fragment manager, while run lets real time and the main looper advance together.
 */
package com.evterio.chunAn.ui.fragment.second;

import com.evterio.start.AppHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.chunAn.R;
import com.evterio.chunAn.entity.NewsInfo;
import com.evterio.chunAn.event.StartBrotherEvent;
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
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import backend.Backend;

/**
 * The live grid (淳直播) in the older screens' host, and its radio room, with the backend
 * replacement answering and the play service bound as the home screen binds it.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioRoomTest {
    /**
     * Started once in startBackend and stopped in stopBackend, so all tests of the class share it;
     * each setUp only points a new process at it.
     */
    private static Backend backend;
    private ActivityController<LoginActivity> host;
    private ServiceController<PlayService> playService;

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
        // The service must exist and be registered with RippleApi before the activity is set up,
        // because the room plays through RippleApi's service and the test later reads this same
        // instance through playService.get().
        playService = Robolectric.buildService(PlayService.class).create();
        RippleApi.getInstance().setPlayService(playService.get());
        host = Robolectric.buildActivity(LoginActivity.class).setup();
        // Gives the host's first loads time to finish before the test body posts its event.
        run(500);
    }

    @After
    public void tearDown() {
        // The activity is taken down before the service it plays through.
        host.pause().stop().destroy();
        playService.destroy();
        // Puts OnAirConsts back on its fixed host, so a host changed during a test does not carry
        // into the next one.
        OnAirConsts.setHost("http://127.0.0.1:18080/");
    }

    @Test
    public void theRadioRoomOfTheLiveGridPlaysItsStreamAndShowsItsCommentsAndProgrammes() {
        EventBus.getDefault().post(new StartBrotherEvent(BroadcastTabFragmentNew.newInstance()));
        GridView grid = null;
        // Polls up to 100 times, each a run(100), which is about 10 seconds of looper time. It
        // stops early once the tab's view exists and its grid has an adapter, because the rooms
        // arrive asynchronously from the backend.
        for (int t = 0; t < 100 && (grid == null || grid.getAdapter() == null); t++) {
            run(100);
            BroadcastTabFragmentNew tab = shown(BroadcastTabFragmentNew.class);
            grid = tab == null || tab.getView() == null ? null : (GridView) tab.getView().findViewById(R.id.horizontal_grid);
        }
        assertNotNull("no rooms listed", grid.getAdapter());
        int radio = -1;
        // Finds the radio room's position by title and checks that the backend marks it as
        // broadcast, which is the room type this click is expected to open as a
        // BroadcastRoomFragment.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            NewsInfo room = (NewsInfo) grid.getAdapter().getItem(i);
            if ("千岛湖之声".equals(room.getTitle())) {
                radio = i;
                assertEquals("broadcast", room.getContextType());
            }
        }
        grid.performItemClick(null, radio, radio);
        run(1500);

        BroadcastRoomFragment room = shown(BroadcastRoomFragment.class);
        assertEquals("千岛湖之声", ((TextView) room.getView().findViewById(R.id.name)).getText().toString());
        // The expected path is built from OnAirConsts.HOST, so it follows whatever host the new
        // process was given for the backend.
        assertEquals(OnAirConsts.HOST + "files/l5.mp3", playService.get().getPlayingMusic().getPath());
        RecyclerView comments = room.getView().findViewById(R.id.mListView);
        assertEquals(1, comments.getAdapter().getItemCount());

        room.getView().findViewById(R.id.program).performClick();
        // The programme list opens in a popup window rather than in the room's view, so it is read
        // from the application's latest popup.
        ListView programs = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        assertEquals(2, programs.getAdapter().getCount());
    }

    /**
     * Returns the first fragment of the given type among the host's current fragments, or null;
     * the polling loop relies on that null while the fragment has not been added yet.
     */
    private <T extends Fragment> T shown(Class<T> type) {
        for (Fragment f : host.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Advances in 50 ms steps. Each step sleeps 50 ms of real time, so backend answers on other
     * threads can arrive, then idles the main looper 50 ms so posted callbacks and delays fire.
     * run(500) is 10 steps, and a value that is not a multiple of 50 rounds up: run(120) loops at
     * 0, 50 and 100, which is 3 steps or 150 ms.
     */
    private static void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and carries on, so the looper still advances for
                // this step.
                Thread.currentThread().interrupt();
            }
            shadowMainLooper().idleFor(Duration.ofMillis(50));
        }
    }
}
