/*
 * Plain holder of one replay's date, picture, title and address, all as strings. Serializable lets
 * a list of replays be passed between screens.
 */
package com.evterio.chunAn.entity;

import java.io.Serializable;

/**
 * One replay of a live; select marks the one playing.
 */
public class ReviewInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String date;
    private String picUrl;
    private String title;
    private String newsUrl;
    /**
     * Defaults to false. Nothing here keeps only one replay selected, so whoever marks a new one
     * must clear the previous one's select itself.
     */
    private boolean select;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
