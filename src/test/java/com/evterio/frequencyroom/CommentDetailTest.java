/*
 * Checks replying on the comment detail screen as a logged-in user. setUp starts a backend for
 * each test, opens home and logs in through the mine page, and tearDown closes the host and stops
 * that backend. The test fetches comment c1's JSON directly from the backend through post and
 * launches NewCommentDetailActivity with it. It then sends a reply through the COMMENT dialog,
 * checks that the reply and its count appear, and taps reply on that reply, expecting the refusal
 * toast.
 */
package com.evterio.frequencyroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.frequencyroom.page.comment.NewCommentDetailActivity;
import com.evterio.start.AppHost;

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
 * The comment detail screen on 湖畔听风's comment c1, with 千岛渔人 logged in: a reply on it shows
 * at once, and a reply to one's own reply is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentDetailTest {
    /**
     * Started and stopped around each test rather than once for the class.
     */
    private Backend backend;
    private AppHost host;

    @Before
    public void setUp() {
        backend = Backend.start(0);
        AppHost.newProcess(backend);
        host = new AppHost();
        host.launchHome();
        // The login form is reached from the mine page, whose 请登录 entry opens it.
        host.top().findViewById(com.evterio.chunAn.R.id.mineImage).performClick();
        host.run(500);
        host.tap("请登录");
        ((EditText) host.top().findViewById(com.evterio.chunAn.R.id.user_name)).setText("13800000002");
        ((EditText) host.top().findViewById(com.evterio.chunAn.R.id.user_password)).setText("123456");
        host.tap("Log in");
        host.run(1000);
    }

    @After
    public void tearDown() {
        host.close();
        backend.stop();
        OnAirConsts.setHost("http://127.0.0.1:18080/");
    }

    @Test
    public void aReplyShowsAtOnceAndOnesOwnIsNotRepliedTo() throws IOException {
        String c1 = null;
        // Asks the backend for article a1's comments and keeps c1 as a JSON string, the form
        // NewCommentDetailActivity.launch is given; c1 stays null if the list holds no such
        // comment.
        for (Object comment : JSON.parseObject(post("queryCommentByJsonEfficient", "{\"sid\":\"a1\",\"pageNum\":100}")).getJSONArray("data")) {
            if ("c1".equals(((JSONObject) comment).getString("commentId"))) {
                c1 = ((JSONObject) comment).toJSONString();
            }
        }
        NewCommentDetailActivity.launch(host.top(), c1, "news", 0);
        host.run(1000);
        assertTrue(host.top() instanceof NewCommentDetailActivity);
        // 回复 0 is the reply counter before anything is sent; after the send it must read 回复 1.
        assertTrue(host.texts().containsAll(Arrays.asList("绿道修得真好，周末去骑一圈。", "回复 0")));

        host.top().findViewById(R.id.commentContent).performClick();
        host.run(300);
        // The reply editor is a DialogFragment added under the tag COMMENT, and its edit field
        // lives in the dialog's own view tree, not the activity's.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentByTag("COMMENT");
        ((EditText) dialog.getDialog().findViewById(com.evterio.add_comment.R.id.editview2)).setText("算我一个");
        host.tap("Send");
        host.run(1000);
        assertTrue(host.texts().containsAll(Arrays.asList("算我一个", "回复 1")));

        ViewGroup replies = host.top().findViewById(R.id.commentLayout);
        // With one reply on c1, the first child of the reply list is the one just sent by the
        // logged-in user, so replying to it must be refused with a toast.
        replies.getChildAt(0).findViewById(R.id.add).performClick();
        host.run(300);
        assertEquals("不能回复自己～", ShadowToast.getTextOfLatestToast());
    }

    /**
     * POSTs the JSON body, encoded as UTF-8, to the backend's /api/ endpoint of that name on the
     * port the backend reports, and returns the response body decoded as UTF-8.
     */
    private String post(String name, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.port() + "/api/" + name).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
