/*
 * Tests the two web-page detail screens against a Backend shared by the class. Each test starts a
 * new process, opens home, and builds in url the address of article a3 with its title URL-encoded.
 * One test launches NewsDetailActivity with that address and sends comments. The other logs in as
 * u1, opens the collection list, taps a1 and toggles its collection. Both check the screen first
 * and then the backend through post.
 */
package com.evterio.news.page.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evterio.base.onair.OnAirConsts;
import com.evterio.news.R;
import com.evterio.start.AppHost;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import backend.Backend;

/**
 * The web-page detail screens of an article named by its address (docid= and title= in it):
 * NewsDetailActivity, opened by its launch intent, and NewsDetailFragment, opened from the user's
 * collections (u1 has collected a1).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {
    private static Backend backend;
    private AppHost host;
    /**
     * Rebuilt in setUp; encoding the title keeps its characters valid in the query string.
     */
    private String url;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void setUp() throws IOException {
        AppHost.newProcess(backend);
        host = new AppHost();
        host.launchHome();
        url = OnAirConsts.H5_HOST + "pages/details/details.html?docid=a3&title=" + URLEncoder.encode("五一假期千岛湖景区接待游客创新高", "UTF-8");
    }

    @After
    public void tearDown() {
        host.close();
        OnAirConsts.setHost("http://127.0.0.1:18080/");
    }

    @Test
    public void theActivityCountsASentCommentAndRefusesAnEmptyOne() throws IOException {
        // The activity is launched from home with only the address, and the docid inside it is
        // what ties the comment count to a3.
        NewsDetailActivity.launch(host.top(), url);
        host.run(1000);
        assertTrue(host.top() instanceof NewsDetailActivity);
        assertTrue(host.texts().contains("[web page " + url + "]"));
        // a3 starts with one comment on the backend, shown in totalSize.
        assertEquals("1", text(R.id.totalSize));

        // Spaces alone count as empty, so the refusal toast shows. The later count of 2 after one
        // real send shows that nothing was posted here.
        send("   ");
        assertEquals("评论内容为空！", ShadowToast.getTextOfLatestToast());
        send("建议多开几班游船");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The count goes to 2 on screen and on the backend, and the text is in a3's comment tree.
        assertEquals("2", text(R.id.totalSize));
        assertTrue(post("queryStatisticNum", "{\"id\":\"a3\",\"countType\":\"comment\"}").contains("\"num\":2"));
        assertTrue(post("queryTreeComment", "{\"sid\":\"a3\"}").contains("建议多开几班游船"));
    }

    @Test
    public void theFragmentOpenedFromTheCollectionsUncollectsAndCollectsAgain() throws IOException {
        // Reaches the collections through the mine tab, the login prompt, the login form with u1's
        // phone and the fixed password, and then the Collection entry.
        host.top().findViewById(R.id.mineImage).performClick();
        host.run(500);
        host.tap("请登录");
        ((EditText) host.top().findViewById(R.id.user_name)).setText("13800000001");
        ((EditText) host.top().findViewById(R.id.user_password)).setText("123456");
        host.tap("Log in");
        host.run(1000);
        host.tap("Collection");
        host.run(500);
        tapListRow("千岛湖环湖绿道新增三段骑行线路");
        host.run(1000);
        // The fragment loads a1's details page with isNew=yes. It shows a1's 3 comments, and the
        // icon is filled because u1 has collected a1.
        assertTrue(host.texts().contains("[web page " + OnAirConsts.H5_HOST + "pages/details/details.html?docid=a1&isNew=yes]"));
        assertEquals("3", text(R.id.totalSize));
        assertEquals(R.drawable.icon_collection_s, drawableOf(R.id.focusPic));
        String collected = "{\"fansId\":\"u1\",\"beFollowedId\":\"a1\",\"beFollowedType\":\"collection\"}";

        // The first click uncollects (outline icon, backend false), and the second click collects
        // again (backend true).
        host.top().findViewById(R.id.focusPic).performClick();
        host.run(1000);
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.icon_save, drawableOf(R.id.focusPic));
        assertTrue(post("checkFollow", collected).contains("\"checkFlag\":false"));

        host.top().findViewById(R.id.focusPic).performClick();
        host.run(1000);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(post("checkFollow", collected).contains("\"checkFlag\":true"));
    }

    /** Types the comment and sends it (the send button stands in for the keyboard's). */
    private void send(String comment) {
        ((EditText) host.top().findViewById(R.id.commentContent)).setText(comment);
        host.top().findViewById(R.id.commentSend).performClick();
        // The 1 s run lets the request answer and the toast show before the caller checks them.
        host.run(1000);
    }

    /** Taps the row of the list on screen that shows this text. */
    private void tapListRow(String text) {
        // Only rows that are laid out now are searched. A child's adapter position is the first
        // visible position plus its index, and it is passed with its item id to performItemClick
        // so the list's item click listener runs.
        ListView list = (ListView) host.top().findViewById(R.id.listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (contains(row, text)) {
                list.performItemClick(row, list.getFirstVisiblePosition() + i, list.getItemIdAtPosition(list.getFirstVisiblePosition() + i));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static boolean contains(View view, String text) {
        // A TextView matches only on its own text, and any other view matches if one of its
        // descendants does.
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (contains(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private int drawableOf(int id) {
        return shadowOf(((ImageView) host.top().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    private static String post(String name, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.port() + "/api/" + name).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Returns the raw body, so the contains checks rely on the backend writing compact JSON.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
