/*
 * Hosts the news HomeFragment as a child fragment and connects its header to the rest of the app.
 * A header click opens FourthTabFragment through EventBus, and the user head shows the avatar
 * stored in Preferences. The child is looked up in the child fragment manager first, so a restored
 * instance is reused and only a new one is added. Any playing video is released when the tab stops
 * being visible.
 */
package com.evterio.chunAn.ui.fragment.nativeHome;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.JZVideoPlayer;

import com.evterio.chunAn.R;
import com.evterio.chunAn.event.StartBrotherEvent;
import com.evterio.chunAn.ui.fragment.userInfo.FourthTabFragment;
import com.evterio.chunAn.utls.Preferences;
import com.evterio.news.HomeFragment;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

public class HomeNativeTabFragment extends SupportFragment {
    public static String LANMUPARAM = "lanmuparam";//栏目新闻参数
    public static String SELECTPOSITION = "lanmuposition";//开始显示栏目位置
    private HomeFragment homeFragment;

    public static HomeNativeTabFragment newInstance() {
        Bundle args = new Bundle();
        HomeNativeTabFragment fragment = new HomeNativeTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_home_native, container, false);
        homeFragment = (HomeFragment) getChildFragmentManager().findFragmentById(R.id.fl_container);
        // After state restoration the child manager already holds a HomeFragment, which is reused
        // instead of being added a second time; the listener is set in both cases.
        boolean restored = homeFragment != null;
        if (!restored) {
            homeFragment = new HomeFragment();
        }
        homeFragment.setListener(new HomeFragment.HeaderOnclickListener() {
            @Override
            public void onClick(View v) {
                EnableTabViewAfter2S(v);
                EventBus.getDefault().post(new StartBrotherEvent(FourthTabFragment.newInstance()));
            }

            @Override
            public void showUserHead() {
                homeFragment.setUserHead(Preferences.getHeadpic());
            }
        });
        if (!restored) {
            // commitAllowingStateLoss lets the add go through even after state has been saved, but
            // in that case the add is not recorded in the saved state.
            getChildFragmentManager().beginTransaction().add(R.id.fl_container, homeFragment).commitAllowingStateLoss();
        }
        return view;
    }

    // 防止重复点击
    private void EnableTabViewAfter2S(final View v) {
        // The clicked view stays disabled for 2000 ms so that quick repeated taps cannot open the
        // page twice.
        v.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 2000L);
    }

    /**
     * Valid only after onCreateView has assigned homeFragment.
     */
    public void setUserHead() {
        homeFragment.setUserHead(Preferences.getHeadpic());
    }


    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        JZVideoPlayer.releaseAllVideos();
    }
}
