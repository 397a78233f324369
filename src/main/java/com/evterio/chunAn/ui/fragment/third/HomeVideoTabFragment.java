/*
 * Hosts a VideoTabFragment as a child in the fl_container slot and wires its header callbacks. A
 * header click disables the clicked view for two seconds and posts an event that opens
 * FourthTabFragment. showUserHead and the public setUserHead both push the stored head picture
 * into the child. When this fragment becomes invisible, all video playback is released.
 */
package com.evterio.chunAn.ui.fragment.third;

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
import com.evterio.chunAn.utls.Adaptive_DisplayMetrics_Util;
import com.evterio.chunAn.utls.Preferences;
import com.evterio.news.page.videos.VideoTabFragment;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

public class HomeVideoTabFragment extends SupportFragment {

    private VideoTabFragment videoTabFragment;

    public static HomeVideoTabFragment newInstance() {

        Bundle args = new Bundle();

        HomeVideoTabFragment fragment = new HomeVideoTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Adaptive_DisplayMetrics_Util.getDisplayMetrics_util(getActivity());
        View view = inflater.inflate(R.layout.fragment_tab_home_native, container, false);
        // Looks up an existing child first, so that after the fragment manager restores state the
        // restored VideoTabFragment is reused instead of a second one being added to the same
        // container.
        videoTabFragment = (VideoTabFragment) getChildFragmentManager().findFragmentById(R.id.fl_container);
        boolean isNewChild = videoTabFragment == null;
        if (isNewChild) {
            videoTabFragment = new VideoTabFragment();
        }
        // The listener is set on every call, for a new or a restored child, so the callbacks
        // always point at this fragment instance.
        videoTabFragment.setListener(new VideoTabFragment.HeaderOnclickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the view first stops repeated taps from posting several
                // StartBrotherEvents within the two-second window.
                EnableTabViewAfter2S(view);
                EventBus.getDefault().post(new StartBrotherEvent(FourthTabFragment.newInstance()));
            }

            @Override
            public void showUserHead() {
                videoTabFragment.setUserHead(Preferences.getHeadpic());

            }
        });
        if (isNewChild) {
            // Only a newly created child is added. commitAllowingStateLoss lets the commit go
            // through even after state has been saved.
            getChildFragmentManager().beginTransaction().add(R.id.fl_container, videoTabFragment).commitAllowingStateLoss();
        }
        return view;
    }

    /**
     * Requires onCreateView to have run, because videoTabFragment is null until then.
     */
    public void setUserHead() {
            videoTabFragment.setUserHead(Preferences.getHeadpic());
        }

    private void EnableTabViewAfter2S(final View view) {
        view.setEnabled(false);
        // A Handler built without a looper binds to the calling thread's looper, here the UI
        // thread, so the view is re-enabled on that thread after 2000 ms.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                view.setEnabled(true);
            }
        };
        handler.postDelayed(r, 2000);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Stops any playing video when the user switches away from this tab.
        JZVideoPlayer.releaseAllVideos();
    }
}
