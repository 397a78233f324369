/*
 * Exercises the user center jobs reached from the home page's mine button: login, registration,
 * password reset, profile edits, follows, collections, messages, notices, history, settings,
 * invitation codes, circles and third-party binding. One Backend serves the whole class, so users,
 * follows, codes and bindings created by one test stay for later tests. Each test still calls
 * AppHost.newProcess and gets a new host. The helpers type only into fields that are shown, click
 * by id, and post JSON to the backend to confirm what the UI wrote there.
 */
package com.evterio.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.chunAn.R;
import com.evterio.start.AppHost;
import com.evterio.usercenter.collection.CollectionActivity;
import com.evterio.usercenter.focus.MyFocusActivity;
import com.evterio.usercenter.login.LoginActivity;
import com.evterio.usercenter.mypushnotices.pushnoticedetail.PushNoticeDetailActivity;
import com.evterio.usercenter.userinfo.UserInfoActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.Backend;

/**
 * The user center's jobs, each from the home page's mine button, with the backend replacement
 * answering on this machine (seed users u1..u4, password 123456).
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    /**
     * Static so that startBackend, stopBackend and the static post helper share it; it lives for
     * the whole class.
     */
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
        // Only the app side is renewed for each test; the backend keeps the state earlier tests
        // left.
        AppHost.newProcess(backend);
        host = new AppHost();
        host.launchHome();
        host.top().findViewById(R.id.mineImage).performClick();
        host.run(500);
        assertTrue(host.top() instanceof MineActivity);
    }

    @After
    public void tearDown() {
        host.close();
        // The backend stays up until the class ends, so tearDown only points OnAirConsts back at
        // port 18080.
        OnAirConsts.setHost("http://127.0.0.1:18080/");
    }

    @Test
    public void aLoggedOutEntryOpensLogin() {
        assertTrue(host.texts().contains("请登录"));
        // While logged out, the Following row opens the login page instead of the list.
        host.tap("Following");
        assertTrue(host.top() instanceof LoginActivity);
        assertTrue(host.texts().contains("Sign up"));
    }

    @Test
    public void aNewPhoneRegistersAndLogsIn() {
        host.tap("请登录");
        host.tap("Sign up");
        type(R.id.phone, "13900000009");
        // Get code makes the backend issue a six-digit code. sentSms then returns the last code
        // sent to that phone, or null if none was sent.
        host.tap("Get code");
        host.run(500);
        String code = backend.sentSms("13900000009");
        assertNotNull(code);
        type(R.id.yzm, code);
        type(R.id.password, "secret9");
        type(R.id.password_again, "secret9");
        host.tap("注册");
        host.run(1000);

        // Logs in explicitly after registering, then checks the account data the app keeps.
        logIn("13900000009", "secret9");
        IUserData user = IService.getService(IUserData.class);
        assertTrue(host.top() instanceof MineActivity);
        assertTrue(user.isLogined());
        assertEquals("13900000009", user.getPhoneNum());
        // The nickname is whatever name the app sent at registration, and the check expects it to
        // start with 用户.
        assertTrue(user.getNickName().startsWith("用户"));
        assertTrue(host.texts().contains(user.getNickName()));
    }

    @Test
    public void aWrongPasswordIsRefused() {
        logIn("13800000001", "wrong-password");
        assertTrue(host.top() instanceof LoginActivity);
        // The backend rejects the password, the app stays on the login page with this toast, and
        // nobody is logged in.
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(IService.getService(IUserData.class).isLogined());
    }

    @Test
    public void theProfileShowsAndAChangedNicknameIsKept() throws IOException {
        logIn("13800000003", "123456");
        host.tap("淳安小编");
        assertTrue(host.top() instanceof UserInfoActivity);
        assertTrue(host.texts().contains("13800000003"));
        // Tapping the phone row opens the change-phone page; back returns to the profile.
        host.tap("13800000003");
        assertTrue(host.texts().contains("更改手机号"));
        host.back();

        host.tap("淳安小编");
        // The nickname dialog's field is typed into only once it is shown, which type checks.
        type(R.id.modify, "千岛湖人");
        host.tap("OK");
        host.run(1000);
        assertTrue(host.texts().contains("千岛湖人"));
        host.back();
        assertTrue(host.top() instanceof MineActivity);
        assertTrue(host.texts().contains("千岛湖人"));
        assertEquals("千岛湖人", IService.getService(IUserData.class).getNickName());
        // queryFansById goes to the same handler as an update but names no field, so it only
        // returns u3's stored record, which must now carry the new nickname.
        assertTrue(post("queryFansById", "{\"id\":\"u3\"}").contains("千岛湖人"));
    }

    @Test
    public void followsAndFansListTheBackendsDataAndUnfollowingRemovesARow() {
        logIn("13800000001", "123456");
        host.tap("Following");
        host.run(500);
        assertTrue(host.top() instanceof MyFocusActivity);
        assertTrue(host.texts().contains("千岛渔人"));
        assertTrue(host.texts().contains("淳安小编"));

        // The row's Follow button unfollows 淳安小编. Going back and reopening the list proves the
        // backend dropped the follow, not just the row.
        host.tap("Follow");
        host.run(500);
        assertFalse(host.texts().contains("淳安小编"));
        host.back();
        host.tap("Following");
        host.run(500);
        assertTrue(host.texts().contains("千岛渔人"));
        assertFalse(host.texts().contains("淳安小编"));

        host.back();
        host.tap("Fans");
        host.run(500);
        // The Fans list still shows 淳安小编, because a follow in the other direction is a separate
        // record.
        assertTrue(host.texts().contains("淳安小编"));
    }

    @Test
    public void collectionsListTheUsersCollectedContent() {
        logIn("13800000001", "123456");
        host.tap("Collection");
        host.run(500);
        assertTrue(host.top() instanceof CollectionActivity);
        assertTrue(host.texts().contains("千岛湖环湖绿道新增三段骑行线路"));
    }

    @Test
    public void privateMessagesListAndAReplyReachesTheSender() throws IOException {
        logIn("13800000001", "123456");
        host.tap("Messages");
        host.run(500);
        assertTrue(host.texts().contains("周末一起去骑绿道吗？"));
        assertTrue(host.texts().contains("千岛渔人"));

        host.tap("周末一起去骑绿道吗？");
        host.run(300);
        // The message list is the activity's first fragment, and its reply box is a child fragment
        // tagged COMMENT. It has to be looked up through getChildFragmentManager, not the
        // activity's manager.
        Fragment list = ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments().get(0);
        DialogFragment reply = (DialogFragment) list.getChildFragmentManager().findFragmentByTag("COMMENT");
        ((EditText) reply.getDialog().findViewById(R.id.editview2)).setText("好呀，周六见");
        host.tap("Send");
        host.run(1000);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // The reply is stored with the sender u2 as its sid, so the comment query for u2 finds it.
        assertTrue(post("queryCommentByJsonEfficient", "{\"sid\":\"u2\"}").contains("好呀，周六见"));
    }

    @Test
    public void pushNoticesListAndOpen() {
        logIn("13800000001", "123456");
        host.tap("Notices");
        host.run(500);
        assertTrue(host.texts().contains("汛期出行请注意安全。"));
        host.tap("千岛湖秀水节本周六开幕，欢迎参加。");
        // Tapping a notice's text opens its detail page, which repeats the text.
        assertTrue(host.top() instanceof PushNoticeDetailActivity);
        assertTrue(host.texts().contains("千岛湖秀水节本周六开幕，欢迎参加。"));
    }

    @Test
    public void loggingOutReturnsTheUserCenterToLoggedOut() {
        logIn("13800000001", "123456");
        host.tap("湖畔听风");
        host.tap("Log out");
        assertTrue(host.top() instanceof MineActivity);
        assertTrue(host.texts().contains("请登录"));
        assertFalse(IService.getService(IUserData.class).isLogined());
    }

    @Test
    public void aForgottenPasswordIsResetAndTheNewOneLogsIn() {
        host.tap("请登录");
        host.tap("Forgot password");
        assertTrue(host.texts().contains("找回密码"));
        type(R.id.phone, "13800000004");
        host.tap("Get code");
        host.run(500);
        // resetPasswordByPhone accepts the code only if the stored code for the codeKey matches
        // this phone and this code.
        type(R.id.yzm, backend.sentSms("13800000004"));
        type(R.id.password, "654321");
        type(R.id.password_again, "654321");
        host.tap("确认");
        host.run(1000);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // After a successful reset the app is back on the login page, which offers Sign up.
        assertTrue(host.texts().contains("Sign up"));
        logIn("13800000004", "654321");
        assertTrue(host.top() instanceof MineActivity);
        // The new password logs in, and that phone's seed nickname is shown.
        assertTrue(host.texts().contains("界首乡民"));
    }

    @Test
    public void aPickedPictureIsUploadedAndBecomesTheHead() throws IOException {
        logIn("13800000001", "123456");
        host.tap("湖畔听风");
        click(R.id.head);
        // Rebuilt with the same action, type and category as the picker the page started, so
        // receiveResult can match the pending request.
        Intent picker = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        assertTrue(host.log().stream().anyMatch(l -> l.contains(Intent.ACTION_GET_CONTENT)));
        File picture = new File(host.top().getCacheDir(), "head.png");
        // A four-byte file that begins like a PNG; the backend saves an uploaded part's bytes
        // unchanged.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(host.top()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        host.run(1500);

        String head = IService.getService(IUserData.class).getUserHead();
        // The backend answers an upload with its host plus files/up/ and a numbered file name, so
        // the saved head must start with that prefix.
        assertTrue(head, head.startsWith("http://127.0.0.1:" + backend.port() + "/files/up/"));
        // The same URL must be stored as u1's thumbnail on the backend.
        assertTrue(post("queryFansById", "{\"id\":\"u1\"}").contains(head));
        host.back();
        assertTrue(host.top() instanceof MineActivity);
    }

    @Test
    public void aThirdPartyTapNotSignedInClosesTheSpinner() {
        host.tap("请登录");
        click(R.id.wechat);
        // With no WeChat account to sign in, the login spinner must already be dismissed and
        // nobody logged in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(host.top() instanceof LoginActivity);
        assertFalse(IService.getService(IUserData.class).isLogined());
    }

    @Test
    public void aNewThirdPartyAccountBindsAPhoneThenLogsInByItself() {
        // The finally block passes null for QQ again, so the account set here does not stay for
        // other tests.
        UMShareAPI.signIn(SHARE_MEDIA.QQ, Map.of("openid", "qq-7", "nickname", "秀水游客", "thumbnail", "", "sex", "女"));
        try {
            host.tap("请登录");
            click(R.id.qq);
            // No user has bound qq-7 yet, so the backend answers 第三方用户不存在 and the app offers the
            // Bind page.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertTrue(host.texts().contains("Bind"));
            type(R.id.user_name, "13900000017");
            host.tap("Get code");
            host.run(500);
            type(R.id.user_password, backend.sentSms("13900000017"));
            // The backend's register, for a third-party login, makes a user for the unknown phone
            // and binds the QQ account to that user.
            host.tap("Bind");
            host.run(1000);
            assertTrue(host.top() instanceof MineActivity);
            assertTrue(host.texts().contains("秀水游客"));

            host.tap("秀水游客");
            host.tap("Log out");
            host.tap("请登录");
            // The QQ openid is now bound, so the login succeeds at once and the bound phone is the
            // account's phone.
            click(R.id.qq);
            assertTrue(host.top() instanceof MineActivity);
            assertEquals("13900000017", IService.getService(IUserData.class).getPhoneNum());
        } finally {
            UMShareAPI.signIn(SHARE_MEDIA.QQ, null);
        }
    }

    @Test
    public void bindingWeChatFromTheProfileKeepsTheAccount() throws IOException {
        UMShareAPI.signIn(SHARE_MEDIA.WEIXIN, Map.of("openid", "wx-3", "nickname", "淳安小编", "thumbnail", "", "sex", "男"));
        try {
            logIn("13800000003", "123456");
            host.tap(IService.getService(IUserData.class).getNickName());
            host.tap("Bind accounts");
            // Before binding, the WeChat row offers +绑定; after the click it offers 解绑.
            assertEquals("+绑定", ((TextView) host.top().findViewById(R.id.bind_wx)).getText().toString());
            click(R.id.bind_wx);
            assertEquals("解绑", ((TextView) host.top().findViewById(R.id.bind_wx)).getText().toString());
            // The bound openid wx-3 now appears among u3's third-party accounts on the backend.
            assertTrue(post("queryFansById", "{\"id\":\"u3\"}").contains("wx-3"));
        } finally {
            UMShareAPI.signIn(SHARE_MEDIA.WEIXIN, null);
        }
    }

    @Test
    public void theBrowseHistoryListsWhatWasReadNewestFirst() {
        logIn("13800000001", "123456");
        // Back from the user center to the home page, where the articles are tapped.
        host.back();
        host.tap("县政府召开二季度经济形势分析会");
        host.run(1500);
        host.back();
        host.tap("淳安");
        host.showFrames();
        host.tap("五一假期千岛湖景区接待游客创新高");
        host.run(1500);
        host.back();
        host.top().findViewById(R.id.mineImage).performClick();
        host.run(500);
        host.tap("History");
        host.run(1000);
        List<String> shown = host.texts();
        assertTrue(shown.contains("浏览历史"));
        // The backend lists browse records newest first, so the article read second must come
        // before the one read first.
        assertTrue(shown.indexOf("五一假期千岛湖景区接待游客创新高") < shown.indexOf("县政府召开二季度经济形势分析会"));
        // An article not opened in this test must not be in the history.
        assertFalse(shown.contains("千岛湖环湖绿道新增三段骑行线路"));
    }

    @Test
    public void aNoticePushShowsTheDotOnTheNoticesRowUntilItIsOpened() {
        logIn("13800000001", "123456");
        // A JPush notification-received broadcast whose extra has type notice and an empty url.
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").putExtra("cn.jpush.android.EXTRA", "{\"type\":\"notice\",\"url\":\"\"}");
        host.top().sendBroadcast(push);
        host.run(100);
        View dot = host.top().findViewById(R.id.redPoint);
        assertTrue(dot.isShown());
        // The dot must sit inside the notices row, not anywhere else on the page.
        assertEquals(R.id.myNoticesLayout, ((View) dot.getParent()).getId());
        host.tap("Notices");
        host.back();
        // Opening notices and coming back hides the dot.
        assertFalse(host.top().findViewById(R.id.redPoint).isShown());
    }

    /** Logs in through the login page that the user center opens. */
    private void logIn(String phone, String password) {
        // The 请登录 tap is skipped when the login page is already on top.
        if (!(host.top() instanceof LoginActivity)) {
            host.tap("请登录");
        }
        type(R.id.user_name, phone);
        type(R.id.user_password, password);
        host.tap("Log in");
        host.run(1000);
    }

    /** Types into the field with this id that the screen shows. */
    private void type(int id, String text) {
        // Only shown views are searched, so when several views share an id, the visible one gets
        // the text.
        EditText field = (EditText) shown(host.top().getWindow().getDecorView(), id);
        // The failure message names the id's resource entry, so a missing field can be identified.
        assertNotNull("not on screen: " + host.top().getResources().getResourceEntryName(id), field);
        field.setText(text);
    }

    /**
     * Searches the view tree depth first. A hidden view ends its branch with null, a shown view
     * with the id is returned, and a leaf without the id gives null. For a shown group, each child
     * is searched in order and the first hit wins.
     */
    private static View shown(View view, int id) {
        if (!view.isShown() || view.getId() == id) {
            return view.isShown() ? view : null;
        }
        // Non-group views skip the loop, because the instanceof check fails before the cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Clicks the view with this id, then gives the app 1000 to react.
     */
    private void click(int id) {
        host.top().findViewById(id).performClick();
        host.run(1000);
    }

    /**
     * Same as UgcTest's post: the JSON is the body, and a status of 400 or more makes
     * getInputStream throw IOException.
     */
    private static String post(String name, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.port() + "/api/" + name).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void settingsShowTheCacheSizeClearItAndOpenAboutUs() throws IOException {
        // A 2048-byte file in the cache dir makes the cache non-empty, so the settings page must
        // not show 0B until it is cleared.
        File cached = new File(host.top().getCacheDir(), "cached-page");
        Files.write(cached.toPath(), new byte[2048]);
        View settings = host.top().findViewById(R.id.settingsLayout);
        ((View) settings.getParent().getParent()).scrollTo(0, settings.getTop());
        host.tap("Settings");
        assertTrue(host.texts().contains("设置"));
        assertFalse(host.texts().contains("0B"));
        host.tap("清除缓存");
        host.tap("确定");
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        // Clearing the cache deletes the file written above, and the size then reads 0B.
        assertFalse(cached.exists());
        assertTrue(host.texts().contains("0B"));

        host.tap("关于我们");
        assertTrue(host.texts().stream().anyMatch(t -> t.startsWith("当前版本")));
        host.back();
        assertFalse(host.texts().stream().anyMatch(t -> t.startsWith("当前版本")));
        assertTrue(host.texts().contains("清除缓存"));
    }

    @Test
    public void anInviteCodeIsShownAndAnotherUsersCodeIsAcceptedOnce() {
        logIn("13800000001", "123456");
        host.tap("Invite code");
        host.run(500);
        String code = ((TextView) host.top().findViewById(R.id.myCode)).getText().toString();
        // The backend formats a random number below 0x1000000 as %06X, so a code is always six hex
        // digits.
        assertEquals(6, code.length());
        host.back();
        host.tap("湖畔听风");
        host.tap("Log out");

        logIn("13800000002", "123456");
        host.tap("Invite code");
        host.run(500);
        // The other user is given a different code, not u1's.
        assertFalse(host.texts().contains(code));
        host.tap("提交");
        // Submitting with an empty field is refused with this toast.
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        // X, Y and Z are not hex digits, so XYZ123 can never be an issued code and the backend
        // answers 邀请码不存在.
        type(R.id.code, "XYZ123");
        host.tap("提交");
        host.run(500);
        assertEquals("邀请码不存在", ShadowToast.getTextOfLatestToast());
        type(R.id.code, code);
        host.tap("提交");
        host.run(500);
        assertEquals("邀请码填写成功", ShadowToast.getTextOfLatestToast());
        // The same code a second time: it is now marked used, so the backend answers 邀请码已失效.
        type(R.id.code, code);
        host.tap("提交");
        host.run(500);
        assertEquals("邀请码已失效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aManagerForbidsAndRemovesMembersAndInvitesAFanWhoSeesTheInvitation() {
        logIn("13800000001", "123456");
        host.tap("Circles");
        host.run(500);
        host.tap("淳安摄影圈");
        host.run(500);
        assertTrue(host.texts().containsAll(Arrays.asList("湖畔听风", "千岛渔人", "禁言")));
        // The effect of removing and forbidding is checked after reopening the circle, so it must
        // have reached the backend and not just the screen.
        host.tap("移出");
        host.run(500);
        host.tap("禁言");
        host.run(500);
        host.back();
        host.tap("淳安摄影圈");
        host.run(500);
        assertFalse(host.texts().contains("千岛渔人"));
        assertTrue(host.texts().contains("解除禁言"));

        type(R.id.searchName, "千岛渔人");
        host.tap("搜索");
        host.run(500);
        // The backend records an invitation with status 0 for 千岛渔人, who is no longer in the circle
        // after the removal above.
        host.tap("邀请");
        host.run(500);
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
        host.back();
        host.back();
        host.tap("湖畔听风");
        host.tap("Log out");
        logIn("13800000002", "123456");
        // Logged in as 13800000002, the invited account sees the circle under Message manager.
        host.tap("Message manager");
        host.run(500);
        assertTrue(host.texts().contains("淳安摄影圈"));
    }
}
