/*
 * Main screen holding four tab pages in a pager, plus setup done each time it is created. onCreate
 * runs in order: handle a launch intent that may open a web page, build the pager and tabs, bind
 * the music play service, set the push alias to the current user id and start an update check. The
 * update object made there is used later by the storage-permission callback to start the download.
 * onDestroy undoes the service binding and the download broadcast receiver and logs out of chat.
 */
package com.evterio.chunAn.ui.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.RippleApi;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.chat.IChat;
import com.evterio.base.service.push.IPush;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.onAirUpdateVersion;
import com.evterio.base.utils.update.DownloadApk;
import com.evterio.chunAn.R;
import com.evterio.chunAn.ui.adapter.HomePagerAdapter;
import com.evterio.chunAn.ui.widget.HomeNewsAudioPlayLayout;
import com.evterio.chunAn.ui.widget.NoScrollViewPager;
import com.evterio.chunAn.ui.widget.TabView;
import com.evterio.news.HomeMainFragment;
import com.evterio.news.page.governmentaffairs.GovernmentAffairsFragment;
import com.evterio.news.page.medianumber.MediaNumberTabFragment;
import com.evterio.news.page.videos.SecondVideoTabFragment;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import static com.evterio.base.utils.onAirUpdateVersion.REQUEST_CODE_STORAGE;

/**
 * 首页
 */
public class HomeActivity extends AppCompatActivity  implements EasyPermissions.PermissionCallbacks {
    private NoScrollViewPager viewPager;
    private TabView tabView;

    private HomePagerAdapter homePagerAdapter;

    /**
     * Window in milliseconds for the second back press that exits.
     */
    private static final long WAIT_TIME = 2000L;
    /**
     * Time of the last back press that showed the toast; starting at 0 means the first press
     * always toasts.
     */
    private long TOUCH_TIME = 0;
    private HomeNewsAudioPlayLayout newPlayLayout;
    /**
     * Kept so onDestroy can unbind with the same connection object.
     */
    private ServiceConnection mPlayServiceConnection;
    private onAirUpdateVersion onAirUpdateVersion;

    /**
     * Bundle extras, such as TYPE and LINK_URL, are copied onto the intent when given.
     */
    public static void launch(Context context, Bundle bundle) {
        Intent intent = new Intent(context, HomeActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * The broadcast registered here is paired with the unregister call in onDestroy.
     */
    private void checkAppUpdate(){
        onAirUpdateVersion = new onAirUpdateVersion(this);
        onAirUpdateVersion.CheckUpdateVersion(false);
        DownloadApk.registerBroadcast(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fecore_activity_home);

        handleIntent();
        initViews();
        bindPalyService();
        // When no one is logged in, the alias is the device fallback id that IUserData returns.
        IService.getService(IPush.class).setAlias(this,IService.getService(IUserData.class).getUserId());
        checkAppUpdate();
    }

    private void handleIntent() {
        // A web page opens only when a TYPE extra is present and LINK_URL is non-empty; the TYPE
        // value itself is not used otherwise.
        int type = -1;
        String linkUrl = null;
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("TYPE", -1);
            linkUrl = intent.getStringExtra("LINK_URL");
        }

        if (type == -1) {
            return;
        }

        if (!TextUtils.isEmpty(linkUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("WEB_URL", linkUrl);
            Router.launchWebViewActivity(this, bundle);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Super writes into a new bundle that is thrown away, so outState gets no fragment state
        // and a recreated screen builds its pages afresh.
        super.onSaveInstanceState(new Bundle());
    }

    private void initViews() {
        viewPager = findViewById(R.id.viewPager);
        tabView = findViewById(R.id.tabView);
        newPlayLayout = findViewById(R.id.newPlayLayout);
        homePagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        HomeMainFragment homeFragment = new HomeMainFragment();
        SecondVideoTabFragment videoFragment = new SecondVideoTabFragment();
        MediaNumberTabFragment mediaNumberFragment = new MediaNumberTabFragment();
        GovernmentAffairsFragment governmentAffairsFragment = new GovernmentAffairsFragment();

        // Page order here fixes which fragment each index shows; TAB_HOME is used as an index into
        // it.
        Fragment fragments1[] = {homeFragment, videoFragment, mediaNumberFragment, governmentAffairsFragment};
        homePagerAdapter.setFragments(fragments1);
        viewPager.setAdapter(homePagerAdapter);
        tabView.setViewPager(viewPager);
        viewPager.setCurrentItem(TabView.TAB_HOME);
        // With four pages, a limit of 5 keeps every page alive at once.
        viewPager.setOffscreenPageLimit(5); //解决fragment重新开始数据请求问题
        // These are static player settings, so every video in the app stays portrait, even in full
        // screen.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onResume() {
        super.onResume();
        newPlayLayout.onResume();
    }

    @Override
    public void onBackPressed() {
        // A video in full screen takes the back press first.
        if (JZVideoPlayer.backPress()) {
            return;
        }

        // A press at 1500 ms after the toast exits; one at 2500 ms shows the toast again and
        // restarts the window.
        if (System.currentTimeMillis() - TOUCH_TIME < WAIT_TIME) {
            super.onBackPressed();
        } else {
            TOUCH_TIME = System.currentTimeMillis();
            ToastUtils.show("再按一次退出");
        }
    }

    /**
     * Shows the device home screen by starting the launcher, without finishing this activity.
     */
    private void backToHome() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every video player is released whenever the screen leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * BIND_AUTO_CREATE starts the play service if it is not already running.
     */
    private void bindPalyService() {
        Intent intent = new Intent();
        intent.setClass(this, PlayService.class);
        mPlayServiceConnection = new PlayServiceConnection();
        bindService(intent, mPlayServiceConnection, BIND_AUTO_CREATE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        // Only REQUEST_CODE_STORAGE is handled. The download starts only when write storage is among
        // the granted permissions, and onAirUpdateVersion has already been set in onCreate.
        if(REQUEST_CODE_STORAGE == requestCode) {
            if (list != null && list.size() > 0) {
                for (String content : list) {
                    if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(content)) {
                        //表示有读写权限
                        onAirUpdateVersion.downFile();
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //将权限申请的处理交给EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * A storage denial is matched but nothing is done, so the update download simply does not
     * start.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        if(REQUEST_CODE_STORAGE == requestCode) {
            if (list != null && list.size() > 0) {
                for (String content : list) {
                    if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(content)) {
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must follow the bind made in onCreate, since unbinding a connection that was never bound
        // throws.
        unbindService(mPlayServiceConnection);
        // Leaving the main screen also logs the user out of chat.
        IService.getService(IChat.class).loginOut();
        DownloadApk.unregisterBroadcast(this);
    }

    private class PlayServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Hands the bound service to RippleApi so other code can reach the player.
            PlayService playService = ((PlayService.PlayBinder) service).getService();
            RippleApi.getInstance().setPlayService(playService);
        }

        /**
         * The service reference held by RippleApi is not cleared when the service disconnects.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }
}
