/*
 * Plain holder for one collected item: eight nullable String fields, each read and written only
 * through its own getter and setter with no checks or side effects, so any field left unset stays
 * null.
 */
package com.evterio.chunAn.entity;

public class Collection {
    private String collid;
    private String collTitle;
    private String collTime;
    /**
     * Capitalised field name; its accessors are still getImgUrl and setImgUrl, and the setter
     * writes it without this. because the parameter is named imgUrl.
     */
    private String ImgUrl;
    private String type;//类型
    private String liveId;//直播ID
    private String url;//H5网页地址

    private String liveContent;//直播内容

    public String getLiveContent() {
        return liveContent;
    }

    public void setLiveContent(String liveContent) {
        this.liveContent = liveContent;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    /**
     * Separate from type; nothing in this class ties the two together.
     */
    private String liveType;

    public String getLiveType() {
        return liveType;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getCollTime() {
        return collTime;
    }

    public void setCollTime(String collTime) {
        this.collTime = collTime;
    }


    public String getCollid() {
        return collid;
    }

    public void setCollid(String collid) {
        this.collid = collid;
    }

    public String getCollTitle() {
        return collTitle;
    }

    public void setCollTitle(String collTitle) {
        this.collTitle = collTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
