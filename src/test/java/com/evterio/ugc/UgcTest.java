/*
 * Drives a user's post screens with a Backend started for each test. setUp opens the user center
 * from the home page and logs in 13800000001 with password 123456. Each test then taps through the
 * UI and checks the backend's state over plain HTTP with the get and post helpers. Those helpers
 * read the static backend field, so they only work once setUp has started it. tearDown closes the
 * host, stops the backend and points OnAirConsts back at port 18080.
 */
package com.evterio.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.evterio.base.business.CommonApi;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.seedingmaster.page.notedetail.NoteDetailActivity;
import com.evterio.start.AppHost;
import com.evterio.ugc.createugc.UgcCreateActivity;
import com.evterio.ugc.myugc.MyUgcDynamicActivity;
import com.evterio.usercenter.MineActivity;
import com.lzy.ninegrid.NineGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import backend.Backend;

/**
 * A user's posts ("Tasks" in the user center) and the post detail, with the backend replacement
 * answering (u1 湖畔听风 is logged in): the list, a like, follow, deleting one's own post, writing a
 * new one, and commenting, replying and sharing on a post.
 */
@RunWith(RobolectricTestRunner.class)
public class UgcTest {
    /**
     * Static so that the static get and post helpers can read its port; every setUp still replaces
     * it with a new backend.
     */
    private static Backend backend;
    private AppHost host;

    @Before
    public void setUp() {
        backend = Backend.start(0);
        AppHost.newProcess(backend);
        host = new AppHost();
        host.launchHome();
        // The mine button takes the app from the home page to the user center, where the login
        // entry is.
        host.top().findViewById(com.evterio.chunAn.R.id.mineImage).performClick();
        host.run(500);
        assertTrue(host.top() instanceof MineActivity);
        host.tap("请登录");
        type(com.evterio.chunAn.R.id.user_name, "13800000001");
        type(com.evterio.chunAn.R.id.user_password, "123456");
        host.tap("Log in");
        host.run(1000);
    }

    @After
    public void tearDown() {
        host.close();
        backend.stop();
        OnAirConsts.setHost("http://127.0.0.1:18080/");
    }

    /**
     * Opens the Tasks row of the user center and fails at once if MyUgcDynamicActivity is not on
     * top, so later taps cannot land on the wrong screen.
     */
    private void openMyPosts() {
        host.tap("Tasks");
        host.run(1000);
        assertTrue(host.top() instanceof MyUgcDynamicActivity);
    }

    @Test
    public void myPostsShowWithTheCountsAndALikeIsCounted() throws IOException {
        openMyPosts();
        assertTrue(host.texts().containsAll(Arrays.asList("湖畔听风", "关注 2", "粉丝 1", "千岛湖大桥附近的路灯坏了好几盏，晚上骑车很危险。")));
        // The nine-grid needs an image loader set before it can show post pictures.
        assertTrue(NineGridView.getImageLoader() != null);

        host.tap("点赞");
        host.run(1000);
        // After one like, the backend's support count for p1 must read 1 in the JSON it returns.
        assertTrue(get("querySupportNumBatch", "beCountIds=p1").contains("\"p1\":1"));
        assertTrue(host.texts().contains("1"));
    }

    @Test
    public void deletingOnesOwnPostRemovesItThere() throws IOException {
        openMyPosts();
        host.tap("删除");
        host.tap("确定");
        host.run(1000);
        assertFalse(host.texts().contains("千岛湖大桥附近的路灯坏了好几盏，晚上骑车很危险。"));
        // The query goes out exactly as written, so workMarks is already percent-encoded UTF-8;
        // the deleted post p1 must no longer be in u1's list.
        assertFalse(get("queryByUserIdUGC", "userId=u1&workMarks=%E6%8A%A5%E6%96%99").contains("\"p1\""));
    }

    @Test
    public void aPostNeedsTextOrAPictureAndIsPublished() throws IOException {
        openMyPosts();
        host.top().findViewById(R.id.ugcCreateImage).performClick();
        host.run(300);
        assertTrue(host.top() instanceof UgcCreateActivity);
        host.tap("发布");
        host.run(500);
        // A post with neither text nor picture is refused on the screen with this toast, and the
        // create screen stays open.
        assertEquals("请输入内容或添加图片", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof UgcCreateActivity);

        type(R.id.editview, "千岛湖边的樱花开了");
        host.tap("发布");
        host.run(1000);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // A published post brings the app back to the posts list, and the backend now lists the
        // new text for u1.
        assertTrue(host.top() instanceof MyUgcDynamicActivity);
        assertTrue(get("queryByUserIdUGC", "userId=u1&workMarks=%E6%8A%A5%E6%96%99").contains("千岛湖边的樱花开了"));
    }

    @Test
    public void theServicePagesReportEntryOpensTheNewPost() {
        // Goes back twice from the user center to reach the home page and its 服务 tab.
        host.back();
        host.back();
        host.tap("服务");
        host.run(1000);
        host.tap("报料");
        host.run(300);
        assertTrue(host.top() instanceof UgcCreateActivity);
        assertTrue(host.texts().contains("报料"));
    }

    @Test
    public void followingAnotherUserChangesTheButtonAndTheFans() throws IOException {
        host.tap("Following");
        host.run(500);
        host.tap("千岛渔人");
        host.run(1000);
        assertTrue(host.top() instanceof MyUgcDynamicActivity);
        // The other user's page shows 已关注 because the seed data already has u1 following this
        // user.
        assertTrue(host.texts().containsAll(Arrays.asList("已关注", "粉丝 1", "清晨的渔船，随手一拍。")));

        host.tap("已关注");
        host.run(500);
        assertTrue(host.texts().containsAll(Arrays.asList("加关注", "粉丝 0")));
        // checkFollow sends no fansId, so the backend answers for the user who logged in last,
        // here u1; after the unfollow, checkFlag is false.
        assertTrue(post("checkFollow", "{\"beFollowedId\":\"u2\",\"beFollowedType\":\"fans\"}").contains("\"checkFlag\":false"));

        host.tap("加关注");
        host.run(500);
        assertTrue(host.texts().containsAll(Arrays.asList("已关注", "粉丝 1")));
        // Following again puts the follow back, so the same check now gives true.
        assertTrue(post("checkFollow", "{\"beFollowedId\":\"u2\",\"beFollowedType\":\"fans\"}").contains("\"checkFlag\":true"));
    }

    @Test
    public void aPostsDetailTakesACommentAndAReply() throws IOException {
        // Seeds a comment on p1 by 千岛渔人 over HTTP before the screen opens. Its pid equals its sid,
        // so it is a top-level comment and the detail starts at 评论 1.
        post("createCommentByApp", "{\"sid\":\"p1\",\"pid\":\"p1\",\"content\":\"路灯已经报修了\",\"doCommentId\":\"u2\",\"doCommentName\":\"千岛渔人\"}");
        openMyPosts();
        host.tap("千岛湖大桥附近的路灯坏了好几盏，晚上骑车很危险。");
        host.run(1000);
        assertTrue(host.top() instanceof NoteDetailActivity);
        assertTrue(host.texts().containsAll(Arrays.asList("千岛湖大桥附近的路灯坏了好几盏，晚上骑车很危险。", "路灯已经报修了", "评论 1")));

        // Clicking the comment bar opens the comment box that send fills in.
        host.top().findViewById(com.evterio.seedingmaster.R.id.commentContent).performClick();
        send("谢谢关注");
        assertTrue(host.texts().containsAll(Arrays.asList("谢谢关注", "评论 2")));
        // The new comment is stored under sid p1, so the backend's comment query for p1 returns
        // it.
        assertTrue(post("queryCommentByJsonEfficient", "{\"sid\":\"p1\"}").contains("谢谢关注"));

        // the reply button of 千岛渔人's comment, the older one, below
        android.view.ViewGroup comments = host.top().findViewById(com.evterio.seedingmaster.R.id.commentLayout);
        // The comment list is newest first, so row 1 is 千岛渔人's comment; its add button opens a
        // reply box addressed to that author.
        comments.getChildAt(1).findViewById(R.id.add).performClick();
        host.run(300);
        send("多谢");
        // The reply is shown with the author's name in front, as 回复千岛渔人:多谢.
        assertTrue(host.texts().contains("回复千岛渔人:多谢"));

        comments = host.top().findViewById(com.evterio.seedingmaster.R.id.commentLayout);
        // Row 0 is now u1's own comment, and replying to it is refused with a toast.
        comments.getChildAt(0).findViewById(R.id.add).performClick();
        host.run(300);
        assertEquals("不能回复自己～", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPostFromMyPostsSharesItsLinkWithItsTypeAndCacheFlag() {
        openMyPosts();
        host.tap("千岛湖大桥附近的路灯坏了好几盏，晚上骑车很危险。");
        host.run(1000);
        // The detail's right button opens the share panel that holds 复制链接.
        host.top().findViewById(com.evterio.seedingmaster.R.id.rightButton).performClick();
        host.run(300);
        host.tap("复制链接");
        // The copied link is the post H5 URL from CommonApi, then the post id p1, then the fixed
        // flags for download tips, cache and content type.
        assertEquals(CommonApi.getPostH5Url() + "p1&downloadTips=true&isCache=yes&stype=content",
                host.clipboardText());
    }

    /** Types into the open comment box and sends. */
    private void send(String text) {
        host.run(300);
        // The comment box is a DialogFragment with the tag COMMENT. Its EditText lives in the
        // dialog's own window, so it has to be found through getDialog() and not through the
        // activity.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentByTag("COMMENT");
        ((EditText) dialog.getDialog().findViewById(com.evterio.add_comment.R.id.editview2)).setText(text);
        host.tap("Send");
        host.run(1000);
    }

    /**
     * Sets the text of the top activity's view with this id. If that view is missing, it throws a
     * NullPointerException; if it is not an EditText, it throws a ClassCastException.
     */
    private void type(int id, String text) {
        ((EditText) host.top().findViewById(id)).setText(text);
    }

    /**
     * GETs /api/NAME?query and returns the body as UTF-8. The backend routes a request by the last
     * path segment, so /api/ is enough as a prefix. The query must already be encoded.
     */
    private static String get(String name, String query) throws IOException {
        return new String(new URL("http://127.0.0.1:" + backend.port() + "/api/" + name + "?" + query).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * POSTs the JSON as the body with Content-Type application/json, which the backend parses into
     * its params, and returns the answer text. getInputStream throws IOException on a status of
     * 400 or more, such as the 404 of an unknown route.
     */
    private static String post(String name, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.port() + "/api/" + name).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The output stream is closed before the response is read, which ends the request body.
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
