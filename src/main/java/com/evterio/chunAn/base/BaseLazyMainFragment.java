package com.evterio.chunAn.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * A page whose content is set up the first time it becomes visible, not when it is created.
 */
public abstract class BaseLazyMainFragment extends SupportFragment {

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initLazyView(savedInstanceState);
    }

    /**
     * Runs once, the first time the page is visible.
     */
    protected abstract void initLazyView(@Nullable Bundle savedInstanceState);
}
