/*
 * A live-room tab that shows nothing. newInstance keeps the given id in the arguments under "ID",
 * and onCreateView returns an empty FrameLayout.
 */
package com.evterio.news.page.hotsell;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Live-room tab for a menu entry the room screen has no page for: an empty page.
 */
public class HotSellFragment extends Fragment {

    public static HotSellFragment newInstance(String id) {
        HotSellFragment fragment = new HotSellFragment();
        Bundle args = new Bundle();
        args.putString("ID", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A bare FrameLayout with no children is the whole page.
        return new FrameLayout(inflater.getContext());
    }
}
