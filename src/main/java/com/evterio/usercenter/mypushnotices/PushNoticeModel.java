/*
 * Holds a page of notices under results; fastjson fills the field through its setter when the
 * response is parsed.
 */
package com.evterio.usercenter.mypushnotices;

import com.evterio.base.business.model.BaseDoc;

import java.util.List;

public class PushNoticeModel extends BaseDoc{
    private List<PushNoticeInfo> results;

    public List<PushNoticeInfo> getResults() {
        return results;
    }

    public void setResults(List<PushNoticeInfo> results) {
        this.results = results;
    }
}
