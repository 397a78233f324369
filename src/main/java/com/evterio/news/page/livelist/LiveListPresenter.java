/*
 * Owns a LiveListApi for the channel and forwards page requests to it; both listener outcomes go
 * to the view's queryLiveListSuccess.
 */
package com.evterio.news.page.livelist;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.news.model.LiveInfoModel;

import java.util.List;

public class LiveListPresenter extends BasePresenter<BaseModel, LiveListConst.LiveListView> implements LiveListConst.ILiveListPresenter {

    private LiveListApi liveListApi;

    public LiveListPresenter(ChannelItem channelItem) {
        liveListApi = new LiveListApi(channelItem);
        liveListApi.setListener(new LiveListApi.GetDataListener() {
            @Override
            public void loadSucceeded(int pageNo, List<LiveInfoModel> showModels) {
                getView().queryLiveListSuccess(showModels);
            }

            @Override
            public void loadFailed(int pageNo) {
                // A failure is passed as null, and queryLiveListSuccess handles that the same way
                // as an empty page.
                getView().queryLiveListSuccess(null);
            }
        });
    }

    @Override
    public void queryLiveList(int requestType) {
        // Page 1 makes the API reload the module configuration before fetching data.
        liveListApi.requestData(requestType);
    }
}
