/*
 * Drives the app end to end through AppHost. Each test starts a new process against a Backend
 * shared by the class, opens the home screen and, in most tests, opens article a1 by tapping its
 * home-list row. Taps, clicks and typed text are each followed by host.run, so posted work and
 * network answers land. Results are checked on screen (texts, badge fields, drawable ids, toasts)
 * and on the backend, which post queries directly. The private helpers find rows and views in the
 * live view tree, log in, and wait for started screens.
 */
package com.evterio.news.page.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.model.SkipData;
import com.evterio.base.musicplay.Music;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.chunAn.ui.activity.HomeActivity;
import com.evterio.news.R;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.list.CommonListAdapter;
import com.evterio.news.page.list.items.ItemBanner;
import com.evterio.news.utils.JumpUtils;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import backend.Backend;

/**
 * The article detail's jobs, each from a tap on a row of the home list, with the backend
 * replacement answering (article a1 of media number m1, comments c1..c3, users u1..u3).
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {
    /**
     * Title of article a1, used both to find its home row and to check that the detail shows it.
     */
    private static final String A1 = "千岛湖环湖绿道新增三段骑行线路";
    /**
     * Started once for the class and shared by every test; post and the audio URL read its port.
     */
    private static Backend backend;
    private AppHost host;

    @BeforeClass
    public static void startBackend() {
        // Port 0 is passed, and the port actually in use is read back through port() wherever a
        // URL is built.
        backend = Backend.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void setUp() {
        // A new process is set up against this backend before the host is made, and home must be
        // on top before any test step runs.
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

    @Test
    public void anArticleRowOpensItsBodyAuthorAndRelatedList() {
        openA1();
        // Web views appear in host.texts() as a "[web page URL]" entry, and the body loads the
        // singleOfficialDetails page with docid a1.
        assertShows(A1, "淳安发布", "关注", "[web page " + OnAirConsts.H5_HOST
                + "pages/singleOfficialDetails/details.html?companyId=chunan&productId=news&docid=a1&isNew=yes]");
        // Robolectric never finishes loading a page, so onPageFinished is called by hand before
        // the content below the body is checked.
        finishPageLoads();
        // the related list below the body: the newest other articles of a1's channels
        View related = host.top().findViewById(R.id.recyclerView);
        // The related list sits inside the nested scroll view below the body, and scrolling to its
        // top lays out its rows so their texts can be found.
        host.top().findViewById(R.id.nsv_commonnews_detail).scrollTo(0, related.getTop());
        host.run(100);
        assertShows("Related", "县政府召开二季度经济形势分析会", "五一假期千岛湖景区接待游客创新高");
        // Opening the article must also have logged a read event for a1 on the backend.
        assertTrue(backend.events().stream().anyMatch(e -> "read".equals(e.getString("eventType")) && "a1".equals(e.getString("docid"))));
        host.tap("五一假期千岛湖景区接待游客创新高");
        host.run(1500);
        assertShows("五一假期千岛湖景区接待游客创新高", "淳安县文旅局");
    }

    @Test
    public void aCommentAndAReplyShowInTheListAndTheCountAndAnEmptyOneIsRefused() throws IOException {
        openA1();
        assertEquals("3", badge(R.id.commentPic));
        // The comment input sends a logged-out user to the login screen. After logIn the detail is
        // back on top, and the second click opens the comment box.
        click(R.id.editview1);
        assertTrue(host.top() instanceof LoginActivity);
        logIn("13800000002");

        click(R.id.editview1);
        host.tap("Send");
        // Sending with no text must show the empty-comment toast and post nothing, so the backend
        // count stays at 3.
        host.run(500);
        assertEquals("未添加评论内容", ShadowToast.getTextOfLatestToast());
        assertTrue(post("queryStatisticNum", "{\"id\":\"a1\",\"countType\":\"comment\"}").contains("\"num\":3"));

        type("新线路的风景真不错");
        host.tap("Send");
        host.run(1500);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // The new comment shows beside an existing one, and the badge counts it.
        assertShows("新线路的风景真不错", "绿道修得真好，周末去骑一圈。");
        assertEquals("4", badge(R.id.commentPic));

        // Tapping an existing comment makes the next send a reply to it. The reply also raises the
        // badge, and the backend files it under pid c1, the tapped comment.
        host.tap("绿道修得真好，周末去骑一圈。");
        type("我也想去");
        host.tap("Send");
        host.run(1500);
        assertEquals("5", badge(R.id.commentPic));
        assertTrue(post("queryTreeComment", "{\"sid\":\"a1\",\"pid\":\"c1\"}").contains("我也想去"));
    }

    @Test
    public void aCommentCanCarryOnePictureThatIsUploadedFirst() throws IOException {
        openA1();
        click(R.id.editview1);
        logIn("13800000003");
        click(R.id.editview1);
        // The picture button in the comment dialog asks for content through a GET_CONTENT intent,
        // which appears in the host log.
        commentBox().getDialog().findViewById(R.id.picsSelect).performClick();
        host.run(100);
        assertTrue(host.log().toString().contains("android.intent.action.GET_CONTENT"));
        // the gallery answers with one picture
        File picture = new File(host.top().getCacheDir(), "lake.png");
        // An 8x8 PNG is written to the cache directory so that the result carries a real file URI.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result goes straight to the comment dialog fragment with request code 188 and
        // RESULT_OK, as a gallery answer would.
        commentBox().onActivityResult(188, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        type("湖边拍的");
        host.tap("Send");
        host.run(2000);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // The first entry of a1's comment tree is the one just sent. Its image is a backend URL
        // under files/up ending in lake.png, so the picture was uploaded and its returned address
        // was stored with the comment.
        JSONObject sent = JSON.parseObject(post("queryTreeComment", "{\"sid\":\"a1\"}")).getJSONArray("data").getJSONObject(0);
        assertEquals("湖边拍的", sent.getString("content"));
        assertTrue(sent.getJSONArray("images").getString(0).matches("http://127.0.0.1:\\d+/files/up/.*lake.png"));
    }

    @Test
    public void likeCollectAndFollowChangeOnTheBackendAndOnScreen() throws IOException {
        openA1();
        click(R.id.focusPic);
        assertTrue(host.top() instanceof LoginActivity);
        logIn("13800000001");

        // The like count goes to 1 on screen, and the backend records u1's like on a1.
        click(R.id.like_layout);
        host.run(800);
        assertEquals("1", badge(R.id.likePic));
        assertTrue(post("checkPushUp", "{\"id\":\"a1\",\"userId\":\"u1\"}").contains("\"checkFlag\":true"));

        // Collect toggles. The first click sets the filled icon and a collection follow of a1 by
        // u1, and the second click clears both.
        click(R.id.focusPic);
        host.run(800);
        assertEquals(R.drawable.news_icon_collection_s, drawableOf(R.id.focusPic));
        String collected = "{\"fansId\":\"u1\",\"beFollowedId\":\"a1\",\"beFollowedType\":\"collection\"}";
        assertTrue(post("checkFollow", collected).contains("\"checkFlag\":true"));
        click(R.id.focusPic);
        host.run(800);
        assertEquals(R.drawable.base_icon_save, drawableOf(R.id.focusPic));
        assertTrue(post("checkFollow", collected).contains("\"checkFlag\":false"));

        // The follow button follows the media m1 and shows the followed label; tapping it again
        // unfollows and restores the label.
        host.tap("关注");
        host.run(800);
        assertShows("已关注");
        assertTrue(post("checkFollow", "{\"fansId\":\"u1\",\"beFollowedId\":\"m1\"}").contains("\"checkFlag\":true"));
        host.tap("已关注");
        host.run(800);
        assertShows("关注");
        assertTrue(post("checkFollow", "{\"fansId\":\"u1\",\"beFollowedId\":\"m1\"}").contains("\"checkFlag\":false"));
    }

    @Test
    public void sharingCountsOnTheBackendAndCopyLinkCopiesTheArticlesAddress() throws IOException {
        openA1();
        click(R.id.sharePic);
        // Copy link puts the officialDetails address with downloadTips=true on the clipboard, not
        // the singleOfficialDetails page that the body shows.
        host.tap("复制链接");
        assertEquals(OnAirConsts.H5_HOST + "pages/officialDetails/details.html?companyId=chunan&productId=news&docid=a1&isNew=yes&downloadTips=true",
                host.clipboardText());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        click(R.id.sharePic);
        // Choosing WeChat counts one share on the backend.
        host.tap("微信");
        host.run(500);
        assertTrue(post("queryStatisticNum", "{\"id\":\"a1\",\"countType\":\"share\"}").contains("\"num\":1"));
    }

    @Test
    public void theReadOutButtonPlaysTheArticlesAudio() {
        openA1();
        String audio = "http://127.0.0.1:" + backend.port() + "/files/voice-a1.mp3";
        // Robolectric's media player needs info for a source before it can prepare it, so this
        // registers a 60 s clip with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60000, 0));
        click(R.id.voiceBtn);
        host.run(300);
        // The play service's current track must carry a1's id and the backend audio URL, and it
        // must be playing.
        Music playing = RippleApi.getInstance().getPlayService().getPlayingMusic();
        assertEquals("a1", playing.getId());
        assertEquals(audio, playing.getPath());
        assertTrue(RippleApi.getInstance().getPlayService().isPlaying());
    }

    @Test
    public void aWebLinkRowOpensItsPage() {
        // A web-link row opens WebViewActivity on its outer page, not on the article detail.
        tapRow("千岛湖夏季游船时刻表");
        host.run(500);
        assertTrue(host.top() instanceof WebViewActivity);
        assertShows("[web page " + OnAirConsts.H5_HOST + "pages/outer/cruise.html?season=summer]");
        // turned, the screen keeps its page in the container it is made again with
        host.rotate();
        assertShows("[web page " + OnAirConsts.H5_HOST + "pages/outer/cruise.html?season=summer]");
    }

    @Test
    public void linksOpenTheScreenOfTheirKind() {
        Activity home = host.top();
        SkipData article = new SkipData();
        article.srcLink = OnAirConsts.H5_HOST + "pages/details/details.html?docid=a5";
        // Each link is opened from home, and the started screen is read with nextStarted, which
        // idles and retries until the app has asked for it.
        JumpUtils.jumpFormModel(home, article, false);
        Intent opened = nextStarted();
        assertEquals(CommonNewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("a5", opened.getStringExtra("DOC_ID"));

        SkipData topic = new SkipData();
        topic.srcLink = OnAirConsts.H5_HOST + "pages/special/special.html?src=3&_id=t1";
        JumpUtils.jumpFormModel(home, topic, false);
        opened = nextStarted();
        assertEquals("com.evterio.news.page.topic.TopicDetailActivity", opened.getComponent().getClassName());
        assertEquals("t1", opened.getStringExtra("TOPIC_ID"));
        assertTrue(opened.getBooleanExtra("IS_TOPIC", false));

        SkipData h5Room = new SkipData();
        h5Room.srcLink = OnAirConsts.H5_HOST + "pages/liveDetails/detail.html?_id=l4";
        JumpUtils.jumpFormModel(home, h5Room, false);
        opened = nextStarted();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(OnAirConsts.H5_HOST + "pages/liveDetails/detail.html?_id=l4", opened.getStringExtra("WEB_URL"));

        // The two live links differ only in _id, so whether a room opens in a web view or in
        // LiveDetailActivity is decided from the room's data, not from the form of the link.
        SkipData streamRoom = new SkipData();
        streamRoom.srcLink = OnAirConsts.H5_HOST + "pages/liveDetails/detail.html?_id=l1";
        JumpUtils.jumpFormModel(home, streamRoom, false);
        opened = nextStarted();
        assertEquals("com.evterio.news.page.livedetail.LiveDetailActivity", opened.getComponent().getClassName());
        assertEquals("l1", opened.getStringExtra("LIVE_ID"));
    }

    // ---- the user's part ----

    private void openA1() {
        // Taps a1's row on home and allows 1.5 s for the detail screen and its data.
        tapRow(A1);
        host.run(1500);
        assertTrue(host.top() instanceof CommonNewsDetailActivity);
    }

    /** Scrolls the home list to the article row (not the banner) with this title and taps it. */
    private void tapRow(String title) {
        // Each position is scrolled into view and given 50 ms so its holder is bound. Holders that
        // are still null are skipped, and banner rows are skipped so that only an article row is
        // tapped.
        RecyclerView list = homeList(host.top().getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            host.run(50);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            View text = row == null || row.itemView instanceof ItemBanner ? null : withText(row.itemView, title);
            if (text != null) {
                // The matching text may not take clicks itself, so the click goes to its nearest
                // clickable ancestor.
                while (!text.isClickable()) {
                    text = (View) text.getParent();
                }
                text.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static RecyclerView homeList(View root) {
        // Searches the view tree breadth-first. The first RecyclerView with a CommonListAdapter
        // that is shown and has a visible area wins, so hidden or off-screen lists of the same
        // kind are passed over.
        Deque<View> queue = new ArrayDeque<>();
        queue.add(root);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof CommonListAdapter
                    && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
                return (RecyclerView) view;
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                queue.add(((ViewGroup) view).getChildAt(i));
            }
        }
        throw new AssertionError("no home list on screen");
    }

    private static View withText(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text still matches.
        // The search is depth-first and returns the first exact match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The device's part: the web views on screen finish loading their pages. */
    private void finishPageLoads() {
        // Each web view with a last loaded URL gets onPageFinished from its own client with that
        // URL, and the 1.5 s run afterwards lets the work that follows page loading happen.
        Deque<View> queue = new ArrayDeque<>();
        queue.add(host.top().getWindow().getDecorView());
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
                shadowOf((WebView) view).getWebViewClient().onPageFinished((WebView) view, shadowOf((WebView) view).getLastLoadedUrl());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                queue.add(((ViewGroup) view).getChildAt(i));
            }
        }
        host.run(1500);
    }

    private void click(int id) {
        host.top().findViewById(id).performClick();
        host.run(500);
    }

    private DialogFragment commentBox() {
        // The first fragment in the support manager is taken as the detail fragment, and the
        // comment dialog is its child tagged COMMENT. Callers assume the box is open.
        Fragment detail = ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments().get(0);
        return (DialogFragment) detail.getChildFragmentManager().findFragmentByTag("COMMENT");
    }

    /** Types into the comment box in front. */
    private void type(String text) {
        ((EditText) commentBox().getDialog().findViewById(R.id.editview2)).setText(text);
    }

    /**
     * Fills the login form with the given phone and the fixed password, then asserts that the app
     * has returned to the article detail.
     */
    private void logIn(String phone) {
        ((EditText) host.top().findViewById(R.id.user_name)).setText(phone);
        ((EditText) host.top().findViewById(R.id.user_password)).setText("123456");
        host.tap("Log in");
        host.run(1000);
        assertTrue(host.top() instanceof CommonNewsDetailActivity);
    }

    /**
     * The badge's count is kept in a private field named point, which is read by reflection as a
     * String.
     */
    private String badge(int id) {
        return ReflectionHelpers.getField(host.top().findViewById(id), "point");
    }

    /**
     * Returns the resource id that the image's drawable was created from, so icons can be compared
     * as ids.
     */
    private int drawableOf(int id) {
        return shadowOf(((ImageView) host.top().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Every text must be among the texts on screen, and the failure message lists them all.
     */
    private void assertShows(String... texts) {
        List<String> shown = host.texts();
        for (String text : texts) {
            assertTrue("not on screen: " + text + " in " + shown, shown.contains(text));
        }
    }

    /** The next screen the app asks for, once its lookups have answered. */
    private Intent nextStarted() {
        // Makes up to 100 tries 20 ms apart, idling the main looper between them, for about 2 s in
        // all. getNextStartedActivity removes what it returns, so each call yields the next start.
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            org.robolectric.shadows.ShadowLooper.shadowMainLooper().idle();
        }
        throw new AssertionError("nothing started");
    }

    private static String post(String name, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.port() + "/api/" + name).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // The body is parsed and written back by fastjson so that it comes out compact, which the
        // contains checks for "key":value rely on.
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).toJSONString();
    }
}
