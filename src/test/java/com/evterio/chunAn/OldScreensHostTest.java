/*
 * Starts one Backend for the whole class. Before each test it begins a new app process against
 * that backend, saves user u3 as logged in and builds LoginActivity. It then posts a
 * StartBrotherEvent on EventBus carrying a CommentDetailFragment for article a1, and the host is
 * expected to show it. run advances both real time and the Robolectric main looper in 50 ms steps,
 * so answers from the backend and the UI work that follows can both finish. Comments are read from
 * the list's adapter, not from drawn rows. tearDown destroys the activity, clears the user and
 * resets the OnAirConsts host.
 */
package com.evterio.chunAn;

import com.evterio.start.AppHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evterio.base.onair.OnAirConsts;
import com.evterio.chunAn.entity.CommentDetail;
import com.evterio.chunAn.event.StartBrotherEvent;
import com.evterio.chunAn.ui.fragment.first.CommentDetailFragment;
import com.evterio.chunAn.utls.Preferences;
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
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * The older screens' host (MainActivity, here as the login screen) starting the screen that a
 * StartBrotherEvent carries: the comments of an article (a1 in the backend's data).
 */
@RunWith(RobolectricTestRunner.class)
public class OldScreensHostTest {
    /**
     * Static and shared by all tests: started in startBackend and stopped in stopBackend.
     */
    private static Backend backend;
    private ActivityController<LoginActivity> host;
    private CommentDetailFragment comments;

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
        Preferences.saveUserId("u3");
        Preferences.saveNickName("读者");
        // setup() takes the activity through create, start and resume before the event is posted.
        host = Robolectric.buildActivity(LoginActivity.class).setup();
        // The fragment is kept in a field so that tests can check its own state, not only what the
        // host shows.
        comments = CommentDetailFragment.newInstance("a1", "绿道");
        EventBus.getDefault().post(new StartBrotherEvent(comments));
        // Gives the first page of comments 1500 ms, as 30 steps of 50 ms, to load and show.
        run(1500);
    }

    @After
    public void tearDown() {
        // Runs the activity through pause, stop and destroy, so the next test starts from a new
        // host.
        host.pause().stop().destroy();
        Preferences.clearUserInfo();
        OnAirConsts.setHost("http://127.0.0.1:18080/");
    }

    @Test
    public void theHostStartsTheScreenAnEventCarries() {
        assertTrue(comments.isSupportVisible());
        assertTrue(shown().contains("绿道修得真好，周末去骑一圈。"));

        // Back removes the comments screen, but the host itself must not finish.
        host.get().onBackPressed();
        run(200);
        assertFalse(comments.isAdded());
        assertFalse(host.get().isFinishing());
    }

    @Test
    public void aNewCommentShowsAfterTheLastPageWasLoaded() {
        // The count after the first page, used to show that the pull below adds nothing.
        int before = shown().size();
        ListView list = comments.getView().findViewById(R.id.mListView);
        // Selects the last row first, so the upward pull happens at the list's end.
        list.setSelection(before - 1);
        run(100);
        // Moves the finger upward from 300 to -140, which asks for another page.
        drag(comments.getView().findViewById(R.id.main_pull_refresh_view), 300, 60);
        run(1500);
        // The count stays the same because there are no further pages.
        assertEquals(before, shown().size());

        EditText edit = comments.getView().findViewById(R.id.editview);
        edit.setText("我也去过");
        comments.getView().findViewById(R.id.comment_send).performClick();
        run(2000);
        // The new comment is the first row of the adapter, and the total grows by exactly one.
        assertEquals("我也去过", shown().get(0));
        assertEquals(before + 1, shown().size());
    }

    /**
     * Returns an empty list while the list has no adapter yet.
     */
    private List<String> shown() {
        ListAdapter adapter = ((ListView) comments.getView().findViewById(R.id.mListView)).getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            texts.add(((CommentDetail) adapter.getItem(i)).getComment());
        }
        return texts;
    }

    /**
     * The finger moves from fromY through (fromY + toY) / 2 to toY - 200, then lifts; for 300 and
     * 60 that is 300, 180, -140 and up at -140. Idling the looper afterwards runs what the gesture
     * posted.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, toY - 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, toY - 200, 0));
        shadowMainLooper().idle();
    }

    /**
     * Each pass sleeps 50 ms and then advances the looper 50 ms; for example, 1500 gives 30
     * passes. An interrupt sets the flag again and the loop carries on.
     */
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
