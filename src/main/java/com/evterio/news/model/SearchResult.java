/*
 * Pairs the int code and message with one ArticleInfoModel page as data.
 */
package com.evterio.news.model;

/**
 * Search answer: code 0 means success; data holds one page of articles.
 */
public class SearchResult {

    private int code;
    private String message;
    /**
     * A single object rather than a list; null until set.
     */
    private ArticleInfoModel data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArticleInfoModel getData() {
        return data;
    }

    public void setData(ArticleInfoModel data) {
        this.data = data;
    }
}
