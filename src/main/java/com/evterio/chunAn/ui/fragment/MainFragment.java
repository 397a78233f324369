package com.evterio.chunAn.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evterio.chunAn.R;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * The older screens' main page, opened on its first tab: the "特别关注" page (FirstTabFragment),
 * which is the tab its one caller asks for (0, with no channel: -1).
 */
public class MainFragment extends SupportFragment {

    /**
     * While true, the web pages load without showing their loading dialog.
     */
    public static boolean hideProgress = false;

    private static final String FIRST_TAB = "com.evterio.chunAn.ui.fragment.first.FirstTabFragment";

    public static SupportFragment newInstance(int tab, int position) {
        Bundle args = new Bundle();
        args.putInt("tab", tab);
        args.putInt("position", position);
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(getContext());
        view.setId(R.id.fl_container);
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(view.getId(), Fragment.instantiate(getContext(), FIRST_TAB)).commit();
        }
        return view;
    }
}
