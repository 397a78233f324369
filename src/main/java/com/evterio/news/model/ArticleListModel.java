/*
 * Holds an article list next to the fields it inherits from BaseDoc, stored and returned as given.
 */
package com.evterio.news.model;

import java.util.List;

public class ArticleListModel extends BaseDoc{
    private List<ArticleModel> results;

    public List<ArticleModel> getResults() {
        return results;
    }

    public void setResults(List<ArticleModel> results) {
        this.results = results;
    }
}
