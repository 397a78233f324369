/*
 * Before each test, starts a new Backend and app process and launches home through AppHost. It
 * then logs in from the mine tab as 13800000002 with 123456, opens Collection and clicks the first
 * row. The visible CircleDetailFragment it finds is kept as post. Tests act on post's views, or on
 * the UserChannelFragment reached by tapping the author's picture. host.run lets backend answers
 * and the UI work after them finish. Expected texts and counts come from the backend's seed data,
 * and each test starts with that data unchanged because the backend is new every time. tearDown
 * closes the host, stops the backend and resets the OnAirConsts host.
 */
package com.evterio.chunAn.ui.fragment.fourth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evterio.base.onair.OnAirConsts;
import com.evterio.chunAn.R;
import com.evterio.chunAn.ui.fullscreen.VideoFullScreenActivity;
import com.evterio.start.AppHost;
import com.evterio.usercenter.collection.CollectionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.jzvd.JZMediaManager;

/**
 * A collected post (CircleDetailFragment) and its author's channel (UserChannelFragment), opened from
 * the user center's collections as the program does, for seed user u2, whose one collection is the
 * post p4 of u1; u1's channel also has the video post p5.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleDetailFragmentTest {
    /**
     * Text of post p4, as shown in the post's content view.
     */
    private static final String POST = "环湖绿道旁新开了一家民宿，周末去住了一晚。";
    /**
     * Text of the video post p5, found in the author's channel.
     */
    private static final String VIDEO_POST = "傍晚在梅峰岛拍的湖上日落。";
    private Backend backend;
    private AppHost host;
    private Fragment post;

    @Before
    public void openThePost() {
        // A new backend for each test, so likes, comments, follows and collections changed by one
        // test are gone in the next.
        backend = Backend.start(0);
        AppHost.newProcess(backend);
        host = new AppHost();
        host.launchHome();
        host.top().findViewById(R.id.mineImage).performClick();
        host.run(500);
        host.tap("请登录");
        ((EditText) host.top().findViewById(R.id.user_name)).setText("13800000002");
        ((EditText) host.top().findViewById(R.id.user_password)).setText("123456");
        host.tap("Log in");
        host.run(1000);
        host.tap("Collection");
        host.run(500);
        assertTrue(host.top() instanceof CollectionActivity);
        ListView list = host.top().findViewById(R.id.listview);
        // Clicks position 0, the first collected item, as a user's tap would.
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.run(1500);
        // Keeps the last visible CircleDetailFragment in the manager's list; post stays null if
        // there is none, which the assertion below rejects.
        for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
            post = f instanceof CircleDetailFragment && f.isVisible() ? f : post;
        }
        assertNotNull(post);
    }

    @After
    public void tearDown() {
        host.close();
        backend.stop();
        OnAirConsts.setHost("http://127.0.0.1:18080/");
    }

    @Test
    public void thePostShowsWithItsComments() {
        assertEquals(POST, text(R.id.content));
        assertEquals("湖畔听风", text(R.id.user_name));
        assertTrue(host.texts().contains("看着很舒服，求地址。"));
        // One comment is seeded under p4, so the count starts at "1".
        assertEquals("1", text(R.id.comment_num));
    }

    @Test
    public void aCommentIsSentAndCounted() {
        ((EditText) post.getView().findViewById(R.id.editview)).setText("地址在绿道三号口");
        post.getView().findViewById(R.id.comment_send).performClick();
        host.run(1500);
        assertEquals("Comment submitted", ShadowToast.getTextOfLatestToast());
        // Sending a comment raises the count from 1 to 2.
        assertEquals("2", text(R.id.comment_num));
    }

    @Test
    public void aLikeCountsAndASecondTapTakesItBack() {
        // A first tap raises the like count from 0 to 1, and a second tap brings it back to 0.
        assertEquals("0", text(R.id.like_num));
        post.getView().findViewById(R.id.add_like).performClick();
        host.run(1500);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(R.id.like_num));
        host.run(1000);
        post.getView().findViewById(R.id.add_like).performClick();
        host.run(1500);
        assertEquals("0", text(R.id.like_num));
    }

    @Test
    public void theSaveButtonUncollectsThePost() {
        host.run(500);
        // The save button removes the post from the collection on the backend.
        post.getView().findViewById(R.id.save_pic).performClick();
        host.run(1000);
        // Two back presses leave the post and the collection list, so Collection can be opened
        // again from the user center.
        host.back();
        host.back();
        host.tap("Collection");
        host.run(500);
        // The list is loaded again, so the missing post shows the backend dropped it.
        assertFalse(host.texts().contains(POST));
    }

    @Test
    public void aCommentIsLiked() {
        // The row's own like count starts at 0 and goes to 1 after a tap on its icon.
        View row = commentRow();
        TextView likes = row.findViewById(R.id.like_num);
        assertEquals("0", likes.getText().toString());
        row.findViewById(R.id.icon_like).performClick();
        host.run(1000);
        assertEquals("1", likes.getText().toString());
    }

    @Test
    public void aReplyShowsUnderTheCommentsAuthorAfterARefresh() {
        // Tapping reply on the first comment makes the next send a reply to that comment's author.
        commentRow().findViewById(R.id.replay).performClick();
        ((EditText) post.getView().findViewById(R.id.editview)).setText("在绿道三号口");
        post.getView().findViewById(R.id.comment_send).performClick();
        host.run(1500);
        // A reply also counts as a comment, so the count goes from 1 to 2.
        assertEquals("2", text(R.id.comment_num));
        // Drags downward from 100 to 400, which refreshes the list; the reply only shows after
        // this.
        drag(post.getView().findViewById(R.id.main_pull_refresh_view), 100, 400);
        host.run(1500);
        assertTrue(host.texts().contains("回复淳安小编 :在绿道三号口"));
    }

    @Test
    public void theAuthorsHeadOpensTheirChannelWithTheirPosts() {
        Fragment channel = openTheAuthorsChannel();
        // The channel shows the same author name as the post's header.
        assertEquals("湖畔听风", ((TextView) channel.getView().findViewById(R.id.name)).getText().toString());
        assertTrue(host.texts().contains(POST));
    }

    @Test
    public void theAuthorIsFollowedFromTheirChannel() {
        Fragment channel = openTheAuthorsChannel();
        TextView focus = channel.getView().findViewById(R.id.focus);
        TextView numbers = channel.getView().findViewById(R.id.follow_num);
        assertEquals("加关注", focus.getText().toString());
        // Before following, the second figure is 1; after the tap it becomes 2 and the button text
        // changes.
        assertEquals("关注 2  |  粉丝 1", numbers.getText().toString());
        focus.performClick();
        host.run(1500);
        assertEquals("已关注", focus.getText().toString());
        assertEquals("关注 2  |  粉丝 2", numbers.getText().toString());
    }

    @Test
    public void theAuthorGetsAMessageFromTheirChannel() {
        Fragment channel = openTheAuthorsChannel();
        channel.getView().findViewById(R.id.message).performClick();
        // Tapping message shows the input layout, and a successful send hides it again.
        assertTrue(channel.getView().findViewById(R.id.message_layout).isShown());
        ((EditText) channel.getView().findViewById(R.id.editview)).setText("民宿叫什么名字？");
        channel.getView().findViewById(R.id.send).performClick();
        host.run(1500);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertFalse(channel.getView().findViewById(R.id.message_layout).isShown());
    }

    @Test
    public void theChannelsVideoPostPlaysFullScreenFromItsRowAndItsDetail() {
        Fragment channel = openTheAuthorsChannel();
        ListView posts = channel.getView().findViewById(R.id.mListView);
        // The video post is the last item, so the list is scrolled to the end before reading rows.
        posts.setSelection(posts.getCount() - 1);
        host.run(300);
        // After scrolling, the last laid-out child is the last item's row.
        View row = posts.getChildAt(posts.getChildCount() - 1);
        assertEquals(VIDEO_POST, ((TextView) row.findViewById(R.id.content)).getText().toString());
        row.findViewById(R.id.video_item).performClick();
        host.run(500);
        assertTrue(host.top() instanceof VideoFullScreenActivity);
        // The player's source is the backend host plus "files/p5.mp4", whether it is opened from
        // the row or from the detail.
        assertEquals(OnAirConsts.HOST + "files/p5.mp4", JZMediaManager.getCurrentDataSource().toString());

        // Back leaves full screen; clicking the same row then opens the post's detail instead of
        // the player.
        host.back();
        posts.performItemClick(row, posts.getPositionForView(row), 0);
        host.run(1500);
        Fragment detail = null;
        // Searches again, because the detail is a new CircleDetailFragment and not the one held in
        // post.
        for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
            detail = f instanceof CircleDetailFragment && f.isVisible() ? f : detail;
        }
        assertEquals(VIDEO_POST, ((TextView) detail.getView().findViewById(R.id.content)).getText().toString());
        detail.getView().findViewById(R.id.video_item).performClick();
        host.run(500);
        assertTrue(host.top() instanceof VideoFullScreenActivity);
        assertEquals(OnAirConsts.HOST + "files/p5.mp4", JZMediaManager.getCurrentDataSource().toString());
    }

    /** The first comment under the post (the list's row after its header). */
    private View commentRow() {
        // Child 0 is the list header, so child 1 is the first comment; this only works while that
        // row is laid out.
        return ((ListView) post.getView().findViewById(R.id.mListView)).getChildAt(1);
    }

    /**
     * Unlike the pull helper in the host test, this one ends exactly at toY; for 100 and 400 the
     * finger goes 100, 250, 400 and then lifts.
     */
    private void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, toY, 0));
        host.run(100);
    }

    /**
     * Tapping the author's picture opens their channel; the last visible UserChannelFragment is
     * taken, and the test fails if none is found.
     */
    private Fragment openTheAuthorsChannel() {
        post.getView().findViewById(R.id.user_pic).performClick();
        host.run(1500);
        Fragment channel = null;
        for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
            channel = f instanceof UserChannelFragment && f.isVisible() ? f : channel;
        }
        assertNotNull(channel);
        return channel;
    }

    /**
     * Reads a view's text from post's own layout, not from the whole screen.
     */
    private String text(int id) {
        return ((TextView) post.getView().findViewById(id)).getText().toString();
    }
}
