/*
 * Pairs the push-notice presenter, which takes its query as a map of strings, with the view that
 * receives a page of notices, or null from the presenter when the request fails.
 */
package com.evterio.usercenter.mypushnotices;

import com.evterio.base.mvp.baseui.BaseView;

import java.util.List;
import java.util.Map;

public class MyPushNoticesConstant {


    interface IMyPushNoticesPresenter {
        void queryJPushContent(Map<String,String> params);

    }

    interface MyPushNoticesView extends BaseView {
        void queryJPushContentSuccess(List<PushNoticeInfo> pushNoticeInfoList);
    }
}
