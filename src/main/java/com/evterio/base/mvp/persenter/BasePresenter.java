package com.evterio.base.mvp.persenter;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.base.mvp.model.BaseModel;

/**
 * Presenter of one screen: the screen attaches itself when its view is made, and the presenter
 * hands its results to it through getView().
 */
public class BasePresenter<M extends BaseModel, V extends BaseView> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }
}
