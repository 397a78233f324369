/*
 * Exercises the news pages as a user reaches them from HomeActivity, with one backend for the
 * whole class. setUp gives each test a new process, reports a WiFi connection and makes every
 * media source preparable, then launches home. Tests tap by visible text through AppHost, wait
 * with run or showFrames, and check screen texts, the stream held by the JZ player or PlayService,
 * toasts, the clipboard and the latest dialog. Helpers find views by type, scroll to a room, match
 * a picture set by title, swipe a pager and click by id, each waiting a fixed time afterwards.
 */
package com.evterio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.chunAn.ui.activity.HomeActivity;
import com.evterio.base.musicplay.PlayService;
import com.evterio.news.page.list.items.ItemNewBanner;
import com.evterio.news.page.list.items.ItemPicsCollectionView;
import com.evterio.news.page.livedetail.LiveDetailActivity;
import com.evterio.news.page.livelist.LiveListAdapter;
import com.evterio.news.page.piccollection.PicturesCollectionActivity;
import com.evterio.news.page.search.SearchActivity;
import com.evterio.news.page.topic.TopicDetailActivity;
import com.evterio.news.page.persontopic.PersonTopicDetailActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import backend.Backend;
import cn.jzvd.JZMediaManager;

/**
 * The news pages opened from the home screen: live rooms, topics, picture sets, TV and radio and
 * search, with the backend replacement answering (live room l1, topic t1, ...).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsPagesTest {
    private static Backend backend;
    private AppHost host;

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
        // the device's part: it is on WiFi, and its media player takes any stream
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports an active, connected WiFi network to any code that asks the ConnectivityManager
        // for the current network.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Gives every data source Robolectric's media player sees a 60 000 ms duration and no
        // preparation delay, so any stream URL can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        host = new AppHost();
        host.launchHome();
        assertTrue(host.top() instanceof HomeActivity);
    }

    @After
    public void tearDown() {
        // The backend is left running for the next test; only the host and OnAirConsts are reset
        // here.
        host.close();
        OnAirConsts.setHost("http://127.0.0.1:18080/");
    }

    @Test
    public void aLiveRoomPlaysItsChannelsAndTakesCommentsCollectsAndShares() {
        host.tap("视频");
        host.tap("千岛湖国际马拉松直播");
        host.run(1500);
        assertTrue(host.top() instanceof LiveDetailActivity);
        // The JZ player's current source carries the backend's actual port, so this checks that
        // the room's first channel stream was set, not merely that the room opened.
        assertEquals("http://127.0.0.1:" + backend.port() + "/files/l1.mp4", String.valueOf(JZMediaManager.getCurrentDataSource()));
        assertShows("图文直播", "热门评论", "精彩回顾", "8:05 领先集团通过半程点。");
        // 展开多通道 reveals the channel choices, and 通道2 switches the same player to the finish
        // stream.
        host.tap("展开多通道");
        host.tap("通道2");
        host.run(500);
        assertEquals("http://127.0.0.1:" + backend.port() + "/files/l1-finish.mp4", String.valueOf(JZMediaManager.getCurrentDataSource()));

        // a replay of the room plays in its player
        host.tap("精彩回顾");
        host.showFrames();
        host.tap("赛前热身集锦");
        assertEquals("http://127.0.0.1:" + backend.port() + "/files/m1.mp4", String.valueOf(JZMediaManager.getCurrentDataSource()));

        host.tap("热门评论");
        host.showFrames();
        assertShows("加油！跑出好成绩！");
        // collecting asks for a login first
        click(R.id.save_pic);
        // Collecting before any login opens LoginActivity. After logging in, the room must be back
        // on top, so the comment and the later collect run as the logged-in user.
        assertTrue(host.top() instanceof LoginActivity);
        ((EditText) host.top().findViewById(R.id.user_name)).setText("13800000001");
        ((EditText) host.top().findViewById(R.id.user_password)).setText("123456");
        host.tap("Log in");
        host.run(1000);
        assertTrue(host.top() instanceof LiveDetailActivity);
        // The comment editor opens as a dialog, so its field is found in the latest dialog rather
        // than the activity.
        click(R.id.editview);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editview2)).setText("终点见！");
        host.tap("Send");
        host.run(1500);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // The sent comment shows under the account's nickname.
        assertShows("湖畔听风", "终点见！");

        click(R.id.save_pic);
        // Collecting again, now logged in, succeeds.
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        click(R.id.share_pic);
        host.tap("复制链接");
        // Copy link puts the live room's H5 address for l1, with downloadTips appended, on the
        // clipboard; the expected text is built from CommonApi, so it follows that base.
        assertEquals(CommonApi.getH5LiveUrl() + "l1&downloadTips=true", host.clipboardText());
    }

    /**
     * Opens four rooms in turn, each in a different state: text live, replay, not started and
     * radio, going back to the list between them.
     */
    @Test
    public void eachRoomOfTheLiveListOpensWithItsTabsAndItsState() {
        host.tap("视频");
        openRoom("县人大常委会会议图文直播");
        assertShows("图文直播", "热门评论", "10:30 分组审议开始。");
        // The text-only room and the not-started room must not show the player's load error.
        assertFalse(host.texts().contains("Video loading failed"));
        host.back();

        openRoom("淳安非遗文化周开幕式");
        assertEquals("http://127.0.0.1:" + backend.port() + "/files/l3.mp4", String.valueOf(JZMediaManager.getCurrentDataSource()));
        assertShows("精彩回顾", "热门评论", "非遗展演集锦");
        host.back();

        openRoom("千岛湖秀水节预告");
        assertShows("直播未开始，敬请期待", "热门评论");
        assertFalse(host.texts().contains("Video loading failed"));
        host.back();

        openRoom("千岛湖之声");
        // In the room the radio stream goes through the JZ player, unlike the grid room in
        // RadioRoomTest, which plays through PlayService.
        assertEquals("http://127.0.0.1:" + backend.port() + "/files/l5.mp3", String.valueOf(JZMediaManager.getCurrentDataSource()));
        assertShows("热门评论", "早上好，千岛湖！");
    }

    @Test
    public void aTopicOpensWithItsSubTopicTabsAndTheirLists() {
        host.tap("奋进新时代 建设新淳安");
        host.run(1500);
        assertTrue(host.top() instanceof TopicDetailActivity);
        // "全部" lists the articles of every sub-topic
        assertShows("全部", "经济发展", "民生实事", "县政府召开二季度经济形势分析会", "县人民医院开通周末专家门诊");
        // After 民生实事 is chosen, only that sub-topic's articles remain, so the economic article
        // must disappear.
        host.tap("民生实事");
        host.showFrames();
        assertShows("县人民医院开通周末专家门诊", "政务服务中心推出“周末不打烊”");
        assertFalse(host.texts().contains("县政府召开二季度经济形势分析会"));
    }

    @Test
    public void theTopicsBannerOpensAPersonTopicWithThePersonAboveItsArticles() {
        host.tap("专题");
        host.showFrames();
        // Takes the first shown banner. Its first child holds the pages, and the first page's
        // first child is what gets clicked.
        ItemNewBanner banner = shown(host.top().getWindow().getDecorView(), ItemNewBanner.class).get(0);
        assertTrue(host.texts().contains("茶乡带头人"));
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        host.run(1500);
        assertTrue(host.top() instanceof PersonTopicDetailActivity);
        assertShows("方春燕", "威坪镇茶农专业合作社理事长", "带着全村茶农改良茶园、开网店，让威坪春茶走出了大山。",
                "威坪镇茶园迎来春茶采摘季", "界首乡举办第三届油菜花节");
    }

    @Test
    public void aPictureSetPagesThroughItsPicturesAndShowsItsAuthorAndComments() {
        host.tap("图集");
        host.showFrames();
        tapPictures("图集｜清晨的千岛湖");
        assertTrue(host.top() instanceof PicturesCollectionActivity);
        // The counter 1/4 gives the first of four pictures, followed by the author's name, fan
        // count and follow button.
        assertShows("1/4 湖面晨雾", "淳安发布", "0粉丝", "关注");
        // Reads the private field point of the commentPic view by reflection; it must hold 2, the
        // same count the comment panel shows as 共 2 条评论.
        assertEquals("2", ReflectionHelpers.getField(host.top().findViewById(R.id.commentPic), "point"));
        // A drag across the pager moves it to the second picture, and the counter follows.
        swipeLeft(host.top().findViewById(R.id.viewPager));
        assertShows("2/4 渔舟出港");
        click(R.id.comment_layout);
        assertShows("共 2 条评论", "第三张日出绝了", "晨雾里的千岛湖太美了");
    }

    @Test
    public void tvChannelsPlayInThePlayerAndRadioChannelsThroughPlayService() {
        host.tap("电视");
        host.showFrames();
        // the first channel plays at once
        assertEquals("http://127.0.0.1:" + backend.port() + "/files/tv1.mp4", String.valueOf(JZMediaManager.getCurrentDataSource()));
        // The day list for today must include a programme marked as live.
        assertShows("淳安综合", "淳安文旅", "今天", "淳安新闻", "千岛湖风光", "直播中");

        host.tap("广播");
        host.showFrames();
        // Radio channels play through the PlayService registered with RippleApi rather than the JZ
        // player, so both its path and its playing state are read there.
        PlayService playService = RippleApi.getInstance().getPlayService();
        assertEquals("http://127.0.0.1:" + backend.port() + "/files/fm1.mp4", playService.getPlayingMusic().getPath());
        assertTrue(playService.isPlaying());
        assertShows("千岛湖之声", "淳安交通广播");
    }

    @Test
    public void afterALoginTheStripShowsTheSubscribedColumnAndEachTitleOpensItsPage() {
        host.tap("县政府召开二季度经济形势分析会");
        host.run(1500);
        click(R.id.editview1);
        assertTrue(host.top() instanceof LoginActivity);
        ((EditText) host.top().findViewById(R.id.user_name)).setText("13800000001");
        ((EditText) host.top().findViewById(R.id.user_password)).setText("123456");
        host.tap("Log in");
        host.run(1000);
        host.back();
        host.run(1500);
        assertTrue(host.top() instanceof HomeActivity);

        // u1 subscribes to the column 文旅, which comes after the top tabs
        host.tap("圈子");
        // 文旅 only appears in the strip after the login, next to the fixed tabs.
        host.showFrames();
        assertShows("推荐", "专题", "电视", "广播", "圈子", "文旅", "帖子", "千岛湖骑行圈");
        host.tap("文旅");
        host.showFrames();
        assertShows("五一假期千岛湖景区接待游客创新高", "图集｜清晨的千岛湖");
    }

    @Test
    public void aPastProgrammeIsPlayedBackAndAnotherDayShowsThatDaysProgrammes() {
        host.tap("电视");
        host.showFrames();
        // Tapping 回看 on today's list plays the first channel's first recording.
        host.tap("回看");
        host.run(1500);
        assertEquals("http://127.0.0.1:" + backend.port() + "/files/tv1-1.mp4", String.valueOf(JZMediaManager.getCurrentDataSource()));

        // yesterday every programme is over and has its own recording; tomorrow none has aired
        Calendar yesterday = Calendar.getInstance();
        // Calendar handles month and year ends, so the day before the first of a month is the last
        // day of the previous one.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Indexed by DAY_OF_WEEK minus one because SUNDAY is 1: a Saturday yesterday gives 7 - 1 =
        // 6, which is 周六.
        String[] days = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        host.tap(days[yesterday.get(Calendar.DAY_OF_WEEK) - 1]);
        host.run(1000);
        // indexOfSubList also checks order: each past programme's time, title and 回看 must be
        // adjacent in this order, so both have a recording.
        assertTrue(Collections.indexOfSubList(host.texts(), Arrays.asList("18:30", "淳安新闻", "回看", "19:00", "千岛湖风光", "回看")) >= 0);
        assertFalse(host.texts().contains("直播中"));
        host.tap("回看");
        host.run(1500);
        // Yesterday's recording URL carries that date as yyyy-MM-dd in the default time zone,
        // taken from the same Calendar that chose the tab.
        assertEquals("http://127.0.0.1:" + backend.port() + "/files/tv1-1-" + new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()) + ".mp4",
                String.valueOf(JZMediaManager.getCurrentDataSource()));
        // Adding 2 days to yesterday gives tomorrow.
        yesterday.add(Calendar.DAY_OF_MONTH, 2);
        host.tap(days[yesterday.get(Calendar.DAY_OF_WEEK) - 1]);
        host.run(1000);
        assertShows("淳安新闻", "千岛湖风光");
        // Tomorrow's programmes have neither aired nor started, so neither marker may show.
        assertFalse(host.texts().contains("回看") || host.texts().contains("直播中"));
    }

    @Test
    public void aCircleChannelOpensTheCircleHomeThroughItsRouteAndItsPostsShareWithACacheFlag() {
        host.tap("圈子");
        host.showFrames();
        assertShows("帖子", "千岛湖骑行圈", "淳安摄影圈");

        host.tap("帖子");
        host.showFrames();
        host.tap("千岛湖大桥附近的路灯坏了好几盏，晚上骑车很危险。");
        host.run(1000);
        // The post detail's right button opens the share panel, which holds 复制链接.
        host.top().findViewById(com.evterio.seedingmaster.R.id.rightButton).performClick();
        host.run(300);
        host.tap("复制链接");
        // The post's link is id p1 followed by downloadTips, the cache flag and the type post, in
        // that order.
        assertEquals(CommonApi.getPostH5Url() + "p1&downloadTips=true&isCache=yes&stype=post",
                host.clipboardText());
    }

    @Test
    public void searchListsMatchingArticlesAndAnEmptySearchClosesIt() {
        host.tap("搜索");
        assertTrue(host.top() instanceof SearchActivity);
        // a failed search shows the error view, the next good one takes it away
        OnAirConsts.setHost("http://127.0.0.1:1/");
        // OnAirConsts now points at a host the backend is not on, so this search fails; tearDown
        // resets the host even if the test stops early.
        search("千岛湖");
        assertShows("网络异常，请稍后再试");
        OnAirConsts.setHost("http://127.0.0.1:" + backend.port() + "/");
        search("千岛湖");
        assertShows("千岛湖环湖绿道新增三段骑行线路", "五一假期千岛湖景区接待游客创新高");
        assertFalse(host.texts().contains("网络异常，请稍后再试"));
        // Results contain matches only; an article without the word must not appear.
        assertFalse(host.texts().contains("县政府召开二季度经济形势分析会"));

        // A blank search closes SearchActivity and returns to home.
        search(" ");
        assertTrue(host.top() instanceof HomeActivity);
    }

    /** Scrolls the live list down to the room, then taps it. */
    private void openRoom(String name) {
        // Only a RecyclerView whose adapter is LiveListAdapter is scrolled. It moves one position
        // at a time with run(50) until the room's name is on screen or the items run out, and
        // host.tap then finds the room by its text.
        for (RecyclerView list : shown(host.top().getWindow().getDecorView(), RecyclerView.class)) {
            for (int i = 0; list.getAdapter() instanceof LiveListAdapter && !host.texts().contains(name) && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                host.run(50);
            }
        }
        host.tap(name);
        host.run(1500);
        assertTrue(host.top() instanceof LiveDetailActivity);
        host.showFrames();
    }

    private void search(String words) {
        ((EditText) host.top().findViewById(R.id.editText)).setText(words);
        host.tap("搜索");
        host.run(1000);
    }

    /** Taps the picture of the picture set row with this title. */
    private void tapPictures(String title) {
        // Clicks the first shown row whose title matches exactly; if none matches it throws
        // AssertionError, so the test fails with the missing title.
        for (ItemPicsCollectionView row : this.<ItemPicsCollectionView>shown(host.top().getWindow().getDecorView(), ItemPicsCollectionView.class)) {
            if (title.contentEquals(((TextView) row.findViewById(R.id.title)).getText())) {
                row.findViewById(R.id.bigPicImage).performClick();
                host.run(1500);
                return;
            }
        }
        throw new AssertionError("no picture set " + title);
    }

    /**
     * The same depth-first collection as in HomePagesTest: views hidden by an ancestor are walked
     * but never added.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> List<T> shown(View view, Class<T> type) {
        List<T> found = new java.util.ArrayList<>();
        if (type.isInstance(view) && view.isShown()) {
            found.add((T) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(shown(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    /** A finger drawn from right to left across the view. */
    private void swipeLeft(View view) {
        // All events share the DOWN time. x starts at 90% of the width and drops 8% per move, to
        // 82%, 74% and on to 10% after ten moves, each 10 ms later on the shadow clock. UP then
        // lands at 10%, a drag across 80% of the width in 100 ms.
        long down = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, view.getWidth() * 0.9f, y, 0));
        for (int i = 1; i <= 10; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, view.getWidth() * (0.9f - 0.08f * i), y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, view.getWidth() * 0.1f, y, 0));
        // Drawing frames afterwards lets the pager finish settling on the new page.
        host.showFrames();
    }

    private void click(int id) {
        // Clicks the view with this id in the top activity and waits 500 ms for what it starts.
        host.top().findViewById(id).performClick();
        host.run(500);
    }

    /** The device's part: frames are drawn, which carries a pager's page change through. */
    private void assertShows(String... texts) {
        // Checks every text against one snapshot of the screen's texts; a failure message lists
        // the whole snapshot.
        List<String> shown = host.texts();
        for (String text : texts) {
            assertTrue("not on screen: " + text + " in " + shown, shown.contains(text));
        }
    }
}
