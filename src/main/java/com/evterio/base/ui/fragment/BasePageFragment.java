package com.evterio.base.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * Fragment shown as a page of a pager: it is told when it comes on screen and when it leaves.
 */
public class BasePageFragment extends Fragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onPageShow();
        } else {
            onPageHide();
        }
    }

    protected void onPageShow() {
    }

    protected void onPageHide() {
    }
}
