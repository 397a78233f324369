/*
 * Pairs the view and presenter contracts for a user's dynamic-list screen: the presenter takes
 * requests for a page of posts, follow counts and status, follow changes and content recall, and
 * the view receives the matching result callbacks.
 */
package com.evterio.ugc.myugc;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.ugc.model.UgcModel;

import java.util.List;

public class MyUgcDynamicConst {
    interface MyUgcDynamicView extends BaseView {
        void queryUgcDynamicListSuccess(List<UgcModel> list);
        void queryFollowNumsSuccess(int fansNum,int followNum);
        void checkFollowSuccess(boolean isFollow);
        void addFollowSuccess();
        void cancelFollowSuccess();
        void recallContentSuccess(boolean isSuccess);
    }

    interface IMyUgcDynamicPresenter {
        void queryMyUgcDynamic(int pageNo,String userId);
        void queryFollowNums(String userId);
        void checkFollow(String id);
        void createFollowByApp(String id);
        void cancelFollowByApp(String id);
        void recallContent(String id);
    }
}
