package com.evterio.base.mvp.baseui;

/**
 * What every MVP screen offers its presenter.
 */
public interface BaseView {
    void showToast(String text);
}
