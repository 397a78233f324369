/*
 * A bean for one dynamic as a list row reads it: text fields, counters, and nested objects for the
 * viewer's like state, the publisher, the pictures and the videos. Every accessor stores or
 * returns its field as given, so nested objects and lists are null and numbers are 0 until they
 * are set.
 */
package com.evterio.base.business.model;

import java.util.List;

/**
 * One dynamic: a content published by a media number or in a circle. articleType says how it is
 * shown: 0 note, 2 picture collection, 3 short video, other values an article.
 */
public class DynamicInfo {
    private String docid;
    private String title;
    private String srcontent;
    private String thumbnail;
    private String contentType;
    private String author;
    private String source;
    private String authorThumbnail;
    /**
     * Kept as text; this class does not parse it.
     */
    private String pushtime;
    private String userid;
    private String companyid;
    /**
     * An int, so a missing articleType reads 0, which the class comment maps to a note.
     */
    private int articleType;
    /**
     * pv, support and likeNum are separate ints, each 0 when absent; nothing here keeps support
     * and likeNum in step.
     */
    private int pv;
    private int support;
    private int likeNum;
    private int identity;
    /**
     * Null when the response has no statistic, and then isCheckFlag cannot be reached, so callers
     * must check it first.
     */
    private Statistic statistic;
    /**
     * Null when absent; only a name is read from it.
     */
    private User user;
    /**
     * Declared with the nested Image (iurl only), not the Parcelable model.Image of the same
     * shape; the two types cannot be swapped in this list.
     */
    private List<Image> images;
    /**
     * Null when the response has no videos.
     */
    private List<VideosBean> videos;

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSrcontent() {
        return srcontent;
    }

    public void setSrcontent(String srcontent) {
        this.srcontent = srcontent;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAuthorThumbnail() {
        return authorThumbnail;
    }

    public void setAuthorThumbnail(String authorThumbnail) {
        this.authorThumbnail = authorThumbnail;
    }

    public String getPushtime() {
        return pushtime;
    }

    public void setPushtime(String pushtime) {
        this.pushtime = pushtime;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getSupport() {
        return support;
    }

    public void setSupport(int support) {
        this.support = support;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    /**
     * Who is looking at the dynamic, stamped by the list that shows it.
     */
    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public Statistic getStatistic() {
        return statistic;
    }

    public void setStatistic(Statistic statistic) {
        this.statistic = statistic;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public List<VideosBean> getVideos() {
        return videos;
    }

    /**
     * Stores the list it is given, not a copy, so later changes to that list show through here.
     */
    public void setVideos(List<VideosBean> videos) {
        this.videos = videos;
    }

    /** The current user's state on the dynamic: checkFlag is true when they like it. */
    public static class Statistic {
        /**
         * A boolean, so an absent checkFlag reads false, as if not liked.
         */
        private boolean checkFlag;

        public boolean isCheckFlag() {
            return checkFlag;
        }

        public void setCheckFlag(boolean checkFlag) {
            this.checkFlag = checkFlag;
        }
    }

    /** The publisher. */
    public static class User {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Inside this class it hides the package's Image, so every Image named here is this nested
     * type.
     */
    public static class Image {
        private String iurl;

        public String getIurl() {
            return iurl;
        }

        public void setIurl(String iurl) {
            this.iurl = iurl;
        }
    }

    /** A video: its address, length in milliseconds and description. */
    public static class VideosBean {
        private String vurl;
        /**
         * In milliseconds per the class note, so 90000 is a minute and a half.
         */
        private long duration;
        private String describe;

        public String getVurl() {
            return vurl;
        }

        public void setVurl(String vurl) {
            this.vurl = vurl;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }
    }
}
