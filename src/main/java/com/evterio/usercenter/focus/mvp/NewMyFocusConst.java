/*
 * Contract between the list screen and its presenter; a null list passed to queryFocusListSuccess
 * means the request failed.
 */
package com.evterio.usercenter.focus.mvp;

import com.evterio.base.mvp.baseui.BaseView;

import java.util.ArrayList;

public class NewMyFocusConst {

    interface NewMyFocusView extends BaseView {
        void queryFocusListSuccess(ArrayList<FocusInfo> list);
        void cancelFollowSuccess();
    }

    interface INewMyFocusPresenter {
        void queryCollectionList(String url, String params);

        void cancelFollowByApp(String params);
    }
}
