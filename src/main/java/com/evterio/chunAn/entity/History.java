/*
 * Plain holder of one history entry's title, time and image address, kept exactly as set.
 * Serializable lets entries be passed between screens or written with Java serialization.
 */
package com.evterio.chunAn.entity;

import java.io.Serializable;

/**
 * One entry of the reading history.
 */
public class History implements Serializable {

    /**
     * A fixed version id; changing it makes previously serialized entries unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String newsTitle;
    private String newsTime;
    private String imgUrl;

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsTime() {
        return newsTime;
    }

    public void setNewsTime(String newsTime) {
        this.newsTime = newsTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
