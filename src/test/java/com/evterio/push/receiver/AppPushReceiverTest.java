/*
 * Sends JPush broadcasts through the application so that the receiver registered in the manifest
 * handles them, then idles the main looper and checks the results. These are the unread flag in
 * SpManager, RedpointEvents on the default EventBus, and the activity started. appIs sets the
 * process list whose importance decides which screen a tapped news message opens, and nextStarted
 * takes the started intent from the shadow application.
 */
package com.evterio.push.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evterio.base.business.event.RedpointEvent;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * JPush broadcasts sent as the SDK sends them, delivered by Robolectric to the receiver that the
 * manifest registers.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPushReceiverTest {
    /**
     * The docid=42 in this address is what the article screen is expected to receive as DOC_ID.
     */
    private static final String URL = "http://127.0.0.1:18080/detail.html?docid=42&from=push";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onRedpoint only while this test is registered on the bus.
     */
    private final List<RedpointEvent> redpoints = new ArrayList<>();

    @Subscribe
    public void onRedpoint(RedpointEvent event) {
        redpoints.add(event);
    }

    private void push(String action, String extra) {
        Intent intent = new Intent(action);
        // The payload is a JSON string under the SDK's extra key, carrying type and url fields.
        intent.putExtra("cn.jpush.android.EXTRA", extra);
        app.sendBroadcast(intent);
        // Broadcasts are delivered on the main looper, so idling it makes the receiver run before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The process list that a device reports: this app's process with the given importance. */
    private void appIs(int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        // The entry carries the app's package name so that it is taken as the app's own process.
        // FOREGROUND and CACHED give the two branches tested below.
        info.processName = app.getPackageName();
        info.importance = importance;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(info));
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void receivedMessageSetsUnreadFlagAndPostsRedpointUnlessNews() {
        // The unread flag is stored under the user id as its key, with false as the default.
        String userKey = IService.getService(IUserData.class).getUserId();
        EventBus.getDefault().register(this);
        try {
            // A news message leaves the flag false and posts no event.
            push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"type\":\"news\",\"url\":\"" + URL + "\"}");
            assertFalse(SpManager.getInstance().get(userKey, false));
            assertTrue(redpoints.isEmpty());

            // A notice sets the flag and posts exactly one RedpointEvent.
            push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"type\":\"notice\",\"url\":\"\"}");
            assertTrue(SpManager.getInstance().get(userKey, false));
            assertEquals(1, redpoints.size());
        } finally {
            // Unregistered in finally so that a failing assertion does not leave this instance on
            // the shared default bus.
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void tappedNewsOpensArticleInFrontAndHomeWithLinkInBack() {
        String news = "{\"type\":\"news\",\"url\":\"" + URL + "\",\"title\":\"t\"}";
        // With the app in front, a tap opens the article directly with the docid taken from the
        // URL. With the app cached, it opens home with TYPE 0 and the whole URL as LINK_URL.
        appIs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", news);
        Intent article = nextStarted();
        assertEquals("com.evterio.news.page.newsdetail.CommonNewsDetailActivity", article.getComponent().getClassName());
        assertEquals("42", article.getStringExtra("DOC_ID"));

        appIs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", news);
        Intent home = nextStarted();
        assertEquals("com.evterio.chunAn.ui.activity.HomeActivity", home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("TYPE", -1));
        assertEquals(URL, home.getStringExtra("LINK_URL"));
    }

    @Test
    public void tappedOtherTypeOpensPushNotices() {
        // A notice with an empty url opens the push notices list, and no process list is set
        // beforehand.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"type\":\"notice\",\"url\":\"\"}");
        assertEquals("com.evterio.usercenter.mypushnotices.MyPushNoticesActivity",
                nextStarted().getComponent().getClassName());
    }
}
