/*
 * Pairs the view contract that receives loaded items with the presenter contract that loads a
 * page.
 */
package com.evterio.news.page.livelist;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.news.model.LiveInfoModel;

import java.util.List;

public class LiveListConst {
    interface LiveListView extends BaseView {
        void queryLiveListSuccess(List<LiveInfoModel> models);
    }

    interface ILiveListPresenter {
        /**
         * requestType is used as the page number.
         */
        void queryLiveList(int requestType);
    }
}
