/*
 * Holds one short-video entry as plain fields with a getter and setter for each, plus a nested
 * list of VideosBean clips. Nothing is computed or converted, so each getter returns exactly what
 * its setter last stored. The paired fields docid/docId and companyid/companyId are separate
 * storage: setting one never updates the other, so a reader gets null from the member its source
 * did not fill.
 */
package com.evterio.base.business.model;

import java.util.List;

/**
 * One short video of a list. docid/docId and companyid/companyId are both filled by ItemSpecialListView.
 */
public class ShortVideoInfoModel {

    /**
     * Read only by getDocid; getDocId reads the other field, so the two can hold different values.
     */
    private String docid;
    private String docId;
    private String userid;
    private String thumbnail;
    private String title;
    private String author;
    private String authorThumbnail;
    private String source;
    private String contentType;
    /**
     * Kept as text; this model neither parses nor formats the time.
     */
    private String pushTime;
    /**
     * A primitive, so it reads 0 rather than null when never set.
     */
    private int viewCount;
    /**
     * isFollow and isPushUp are strings rather than booleans, and the model attaches no meaning to
     * their values.
     */
    private String isFollow;
    private String isPushUp;
    /**
     * Like docid and docId, this field and companyId are unrelated as far as this class goes.
     */
    private String companyid;
    private String companyId;
    /**
     * Null until setVideos runs. The setter stores the given list reference, so later changes to
     * that list show through getVideos.
     */
    private List<VideosBean> videos;

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorThumbnail() {
        return authorThumbnail;
    }

    public void setAuthorThumbnail(String authorThumbnail) {
        this.authorThumbnail = authorThumbnail;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getIsPushUp() {
        return isPushUp;
    }

    public void setIsPushUp(String isPushUp) {
        this.isPushUp = isPushUp;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public List<VideosBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideosBean> videos) {
        this.videos = videos;
    }

    /**
     * A single clip of the entry. Its duration is a string, and vh5url is the address to play.
     */
    public static class VideosBean {
        private String duration;
        private String describe;
        private String vh5url;

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getVh5url() {
            return vh5url;
        }

        public void setVh5url(String vh5url) {
            this.vh5url = vh5url;
        }
    }
}
