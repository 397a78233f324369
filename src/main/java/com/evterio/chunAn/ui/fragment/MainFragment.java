package com.evterio.chunAn.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evterio.chunAn.R;
import com.evterio.chunAn.ui.fragment.first.FirstTabFragment;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * The older screens' main page, on its first tab: the "特别关注" page (FirstTabFragment).
 */
public class MainFragment extends SupportFragment {

    /**
     * While true, the web pages load without showing their loading dialog.
     */
    public static boolean hideProgress = false;

    /**
     * @param tab      the tab to open; its one caller opens the first (0), the one built here
     * @param position the channel in that tab, -1 for none
     */
    public static SupportFragment newInstance(int tab, int position) {
        return new MainFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(getContext());
        view.setId(R.id.fl_container);
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(view.getId(), FirstTabFragment.newInstance()).commit();
        }
        return view;
    }
}
