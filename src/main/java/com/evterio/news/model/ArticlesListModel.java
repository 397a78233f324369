/*
 * A BaseDoc subclass that adds one results list of ArticlesListInfo rows, held by reference and
 * null until set.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;

import java.util.List;

public class ArticlesListModel extends BaseDoc {

    private List<ArticlesListInfo> results;

    public List<ArticlesListInfo> getResults() {
        return results;
    }

    public void setResults(List<ArticlesListInfo> results) {
        this.results = results;
    }
}
