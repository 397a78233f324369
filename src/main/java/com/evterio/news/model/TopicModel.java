/*
 * Adds a list of TopicInfoModel results to the paging fields inherited from BaseDoc; CommonListApi
 * builds it for horizontal-picture modules with src "3".
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;

import java.util.List;

public class TopicModel extends BaseDoc {

    private List<TopicInfoModel> results;

    public List<TopicInfoModel> getResults() {
        return results;
    }

    public void setResults(List<TopicInfoModel> results) {
        this.results = results;
    }
}
