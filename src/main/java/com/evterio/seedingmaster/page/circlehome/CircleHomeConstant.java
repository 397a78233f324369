package com.evterio.seedingmaster.page.circlehome;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.seedingmaster.model.CircleListInfo;

import java.util.List;

/**
 * Contract of the circle home: the circle query and its answers.
 */
public class CircleHomeConstant {
    interface CircleHomeView extends BaseView {
        void queryCircleSuccess(List<CircleListInfo> list);

        void showError(String msg);
    }

    interface ICircleHomePresenter {
        void listAllOrSearchCircle(java.util.Map<String, String> params);
    }
}
