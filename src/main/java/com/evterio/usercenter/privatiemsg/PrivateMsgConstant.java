/*
 * Contracts for the comment list: queryComments takes a JSON request string; results return
 * through queryCommentsSuccess, null on failure.
 */
package com.evterio.usercenter.privatiemsg;

import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.mvp.baseui.BaseView;

import java.util.ArrayList;

public class PrivateMsgConstant {

    interface MyNoticesView extends BaseView {

        void queryCommentsSuccess(ArrayList<CommentInfo> timeLineEntities);
    }

    interface IMyNoticesPresenter {

        void queryComments(String params);
    }
}
