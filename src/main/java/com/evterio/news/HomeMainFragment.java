/*
 * Hosts the home screen's top bar and embeds HomeFragment in the contentView container. It
 * forwards its own visibility changes so that HomeFragment's channel timing starts and stops with
 * it. The top bar gets immersive status-bar padding, a dark-skin tint when MainColorUtils reports
 * the black skin, a search entry, and an avatar that opens the mine screen. The avatar is
 * refreshed from the login state on each resume.
 */
package com.evterio.news;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.news.page.search.SearchActivity;

public class HomeMainFragment extends Fragment {
    private HomeFragment homeFragment;
    private ImageView mineImage;

    private RelativeLayout searchLayout;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_fragment_homemain_layout, container, false);
        initViews(view);
        // After recreation the child manager may already hold the HomeFragment, so it is reused
        // instead of adding a second copy into the same container.
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.contentView);
        if (existing instanceof HomeFragment) {
            homeFragment = (HomeFragment) existing;
        } else {
            homeFragment = new HomeFragment();
            // commitAllowingStateLoss lets the add go through even after the host's state has been
            // saved.
            getChildFragmentManager().beginTransaction().add(R.id.contentView, homeFragment).commitAllowingStateLoss();
        }
        return view;
    }

    private void initViews(View parent) {
        searchLayout = parent.findViewById(R.id.search_layout);
        LinearLayout topLayout = parent.findViewById(R.id.topLayout);
        ImageView home_logo = parent.findViewById(R.id.home_logo);
        StatusBarUtil.immersive(getActivity());
        StatusBarUtil.darkMode(getActivity(), false);
        StatusBarUtil.setPaddingSmart(getActivity(), topLayout);
        topLayout.setBackgroundResource(R.drawable.base_top_title_newyearbg);
        /*APP换肤风格判断*/
        if(MainColorUtils.isBlack()){
            Drawable drawable = topLayout.getBackground();
            drawable.setColorFilter(Color.parseColor("#aaaaaa"), PorterDuff.Mode.SRC_ATOP);
            Drawable logo = home_logo.getDrawable();
            logo.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
        }


        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.launch(v.getContext());
            }
        });

        mineImage = parent.findViewById(R.id.mineImage);
        mineImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.launchMineActivity(v.getContext(), new Bundle());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged-out users get the default avatar. Logged-in users load their head image, with the
        // same default as placeholder.
        if (!IService.getService(IUserData.class).isLogined()) {
            mineImage.setImageResource(R.drawable.tx);
        }else {
            ImageBinder.bind(mineImage, IService.getService(IUserData.class).getUserHead(), R.drawable.tx);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before onCreateView sets homeFragment are dropped, so HomeFragment
        // only hears later visibility changes.
        if (homeFragment != null) {
            if (isVisibleToUser) {
                homeFragment.onPageShow();
            } else {
                homeFragment.onPageHide();
            }
        }
    }
}
