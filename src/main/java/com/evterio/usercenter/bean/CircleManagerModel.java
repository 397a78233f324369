/*
 * Carried as the data of CircleManagerResult. It adds the page's CircleModel rows to the fields of
 * BaseDoc, and results stays null when the answer has none.
 */
package com.evterio.usercenter.bean;

import com.evterio.base.business.model.BaseDoc;

import java.util.List;

/**
 * One page of a member's circles.
 */
public class CircleManagerModel extends BaseDoc {
    private List<CircleModel> results;

    public List<CircleModel> getResults() {
        return results;
    }

    public void setResults(List<CircleModel> results) {
        this.results = results;
    }
}
