package com.evterio.usercenter.mynotices;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.usercenter.bean.CircleModel;

import java.util.List;

/**
 * Contract between the circle invitation list and its presenter.
 */
public class MyNoticesConstant {

    interface IMyNoticesPresenter {
        void getCirclesByFansId(String params);

        void bindMember2Circle(String params);
    }

    /**
     * queryManagerCirclesSuccess receives null when the request fails.
     */
    interface MyNoticesView extends BaseView {
        void queryManagerCirclesSuccess(List<CircleModel> circleModels);

        void setManagerSuccess();

        void setManagerFailed();
    }
}
