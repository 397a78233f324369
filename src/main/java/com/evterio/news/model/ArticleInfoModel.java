/*
 * A BaseDoc subclass whose only added state is the results list of ArticleInfo items, stored and
 * returned by reference.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;

import java.util.List;

public class ArticleInfoModel extends BaseDoc {

    private List<ArticleInfo> results;

    public List<ArticleInfo> getResults() {
        return results;
    }

    public void setResults(List<ArticleInfo> results) {
        this.results = results;
    }
}
