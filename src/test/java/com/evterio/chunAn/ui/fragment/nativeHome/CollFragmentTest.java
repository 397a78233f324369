/*
 * Each test starts a new Backend and app process and launches home; openCollections then logs in
 * by phone number and opens CollectionActivity from the user center. Tests swipe the first row to
 * show a delete button and remove the item, tap the row to open an article's detail, or click the
 * second row to open a live room. touchFirstRow builds a tap or a leftward swipe from raw
 * MotionEvents on the list. tearDown closes the host, stops the backend and resets the OnAirConsts
 * host.
 */
package com.evterio.chunAn.ui.fragment.nativeHome;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.evterio.base.onair.OnAirConsts;
import com.evterio.chunAn.R;
import com.evterio.start.AppHost;
import com.evterio.usercenter.collection.CollectionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import backend.Backend;

/**
 * My collections (CollFragment), opened from the user center as the program does, for seed user
 * u1, whose one collection is the article "千岛湖环湖绿道新增三段骑行线路", and u2, who has collected
 * the live room l1.
 */
@RunWith(RobolectricTestRunner.class)
public class CollFragmentTest {
    private static final String TITLE = "千岛湖环湖绿道新增三段骑行线路";
    private Backend backend;
    private AppHost host;

    @Before
    public void start() {
        // A fresh backend each time, so a deleted collection is back for the next test.
        backend = Backend.start(0);
        AppHost.newProcess(backend);
        host = new AppHost();
        host.launchHome();
    }

    /**
     * Both seed users share the password "123456"; the method finishes only once the collection
     * screen and its "我的收藏" title are shown.
     */
    private void openCollections(String phone) {
        host.top().findViewById(R.id.mineImage).performClick();
        host.run(500);
        host.tap("请登录");
        ((EditText) host.top().findViewById(R.id.user_name)).setText(phone);
        ((EditText) host.top().findViewById(R.id.user_password)).setText("123456");
        host.tap("Log in");
        host.run(1000);
        host.tap("Collection");
        host.run(500);
        assertTrue(host.top() instanceof CollectionActivity);
        assertTrue(host.texts().contains("我的收藏"));
    }

    @After
    public void tearDown() {
        host.close();
        backend.stop();
        OnAirConsts.setHost("http://127.0.0.1:18080/");
    }

    @Test
    public void aRowSwipedLeftShowsDeleteWhichRemovesTheCollection() {
        openCollections("13800000001");
        assertTrue(host.texts().contains(TITLE));
        assertFalse(host.texts().contains("删除"));
        // Ten steps of 60 px move the finger 600 px left, which shows the row's delete button.
        touchFirstRow(60);
        host.tap("删除");
        host.run(1000);
        assertFalse(host.texts().contains(TITLE));
        // Leaving and reopening Collection loads the list again, so this checks that the backend
        // lost the item too.
        host.back();
        host.tap("Collection");
        host.run(500);
        assertFalse(host.texts().contains(TITLE));
    }

    @Test
    public void aCollectedArticleOpensInTheNewsDetail() {
        openCollections("13800000001");
        // With dx 0 the finger goes down and up in one place, which counts as a tap on the row.
        touchFirstRow(0);
        host.run(500);
        List<Fragment> shown = ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments();
        Fragment top = shown.get(shown.size() - 1);
        assertTrue(top instanceof NewNewsDetailTabFragment);
        assertTrue(top.isVisible());
        // The first fragment in the manager stays added but is hidden under the detail.
        assertFalse(shown.get(0).isVisible());
        // The detail page's address, with docid=a1, shows in the screen's texts.
        assertTrue(host.texts().toString().contains("details.html?docid=a1&isNew=yes"));
    }

    @Test
    public void aCollectedLiveRoomOpensInTheLiveRoom() {
        openCollections("13800000002");
        // the second row, under the newer collected post
        ListView list = host.top().findViewById(R.id.listview);
        // Clicks position 1 with id 1.
        list.performItemClick(list.getChildAt(1), 1, 1);
        host.run(1500);
        List<Fragment> shown = ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments();
        Fragment top = shown.get(shown.size() - 1);
        assertTrue(top instanceof NewLiveTabFragment);
        assertTrue(top.isVisible());
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("千岛湖国际马拉松直播", "图文直播", "热门评论")));
    }

    /** A finger down on the first row, moved left by ten steps of dx px, then up. */
    private void touchFirstRow(int dx) {
        ViewGroup list = host.top().findViewById(R.id.listview);
        View row = list.getChildAt(0);
        // The touch starts 10 px inside the list's right edge, at the vertical middle of the first
        // row.
        float x = list.getWidth() - 10;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Each step moves the finger dx further left; for dx 60, step 10 is at x - 600.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x - step * dx, y, 0));
        }
        // The finger lifts at the last move's position, x - 10 * dx, 120 ms after going down.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 10 * dx, y, 0));
        host.run(100);
    }
}
