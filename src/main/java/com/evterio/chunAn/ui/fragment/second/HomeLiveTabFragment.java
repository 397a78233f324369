/*
 * Builds the home live tab: it inflates the layout, works out the login identity into static
 * fields, fills a ViewPager with one broadcast channel for each entry of the name array, and shows
 * the user's avatar. onCreateView sets the order: views are looked up first, so the pager and head
 * image exist before the channel list and avatar are applied to them. Tapping the avatar posts an
 * event that carries a new FourthTabFragment, and the avatar is disabled for two seconds.
 */
package com.evterio.chunAn.ui.fragment.second;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.chunAn.R;
import com.evterio.chunAn.entity.ChannelItem;
import com.evterio.chunAn.event.StartBrotherEvent;
import com.evterio.chunAn.ui.fragment.adapter.HomeVideoPageAdapter;
import com.evterio.chunAn.ui.fragment.userInfo.FourthTabFragment;
import com.evterio.chunAn.utls.Adaptive_DisplayMetrics_Util;
import com.evterio.chunAn.utls.Preferences;
import com.evterio.chunAn.utls.UMengMobclickAgent;
import com.evterio.chunAn.utls.UtilsTools;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

public class HomeLiveTabFragment extends SupportFragment implements View.OnClickListener {

    private ImageView mHead;

    /**
     * Static, so every instance shares these fields, and each view creation overwrites them; when
     * no user id is stored, loginId holds the device identifier from UtilsTools.getIMEI instead.
     */
    public static String loginId;
    public static String loginName;
    public static String loginUrl;

    private RelativeLayout mNoDataLayout;

    private String TAG = "HomeVideoTabFragment";

    private ViewPager mViewPager;
    private ArrayList<ChannelItem> mLanmuList = new ArrayList<ChannelItem>();

    /**
     * Each entry becomes one pager page, so with this single entry the pager shows one page.
     */
    private String[] name = {"淳直播"};

    public static HomeLiveTabFragment newInstance() {
        Bundle args = new Bundle();
        HomeLiveTabFragment fragment = new HomeLiveTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Adaptive_DisplayMetrics_Util.getDisplayMetrics_util(getActivity());

        View view = inflater.inflate(R.layout.fragment_tab_home_live, container, false);
        // Must run before getLanmuListFromTask, which sets the adapter on mViewPager and would
        // fail on a null pager.
        initView(view);
        loginId = Preferences.getUserId();
        loginName = Preferences.getNickName();
        loginUrl = Preferences.getHeadpic();
        //未登录用户.通过获取唯一标识当作未属于id
        if (TextUtils.isEmpty(loginId)) {
            loginId = UtilsTools.getIMEI(getContext());
        } else {
            //友盟用户身份统计登录
            UMengMobclickAgent.onProfileSignIn(loginId);
        }
        getLanmuListFromTask();
        setUserHead();
        return view;
    }

    public void setUserHead() {
        // Reads the head picture from Preferences again rather than using loginUrl; the drawable
        // resource is passed as the default image.
        ImageBinder.bindCircleImage(mHead, Preferences.getHeadpic(), R.drawable.febase_user_head);

    }

    private void initView(View view) {
        mHead = (ImageView) view.findViewById(R.id.user);
        mNoDataLayout = (RelativeLayout) view.findViewById(R.id.nodata_layout);

        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        mNoDataLayout.setOnClickListener(this);
        mHead.setOnClickListener(this);
    }

    private void getLanmuListFromTask() {
        // Cleared first so that creating the view again does not add the same channels a second
        // time.
        mLanmuList.clear();
        for (int i = 0; i < name.length; i++) {
            ChannelItem item = new ChannelItem();
            item.setName(name[i]);
            item.setMode(HomeVideoPageAdapter.TYPE_BROADCAST);
            mLanmuList.add(item);
        }
        initLanmuList();

    }

    private void initLanmuList() {
        // Uses the child fragment manager so the page fragments are nested under this fragment's
        // lifecycle.
        mViewPager.setAdapter(new HomeVideoPageAdapter(getChildFragmentManager(), mLanmuList));
        // Keeps up to two pages on each side alive; with a single page this has no visible effect.
        mViewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user:
                EnableTabViewAfter2S(v);
                // The new fragment is only carried in the event; opening it is left to whichever
                // subscriber handles StartBrotherEvent.
                EventBus.getDefault().post(new StartBrotherEvent(FourthTabFragment.newInstance()));
                break;
        }
    }

    // Disables the view and re-enables it after two seconds to avoid repeated clicks
    private void EnableTabViewAfter2S(View v) {
        v.setEnabled(false);
        // The Handler is created on the thread that called onClick, the main thread, so the
        // re-enable also runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 2000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
