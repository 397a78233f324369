/*
 * Holds one article's fields as plain values, with a getter and setter pair for each private
 * field, plus the nested Image type for its pictures. No method does more than read or write its
 * own field, so any checking or conversion, such as of the time strings, is left to the callers.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * One article of a list module. Headline is the notice text of scroll modules whose src is not "1".
 */
public class ArticleInfo {

    /**
     * A public field with no accessors, so code reads and writes it directly rather than through a
     * getter as the other properties do.
     */
    public String Headline;
    private String _id;
    private String docid;
    private String title;
    private String thumbnail;
    private String srclink;
    private String companyid;
    private String source;
    private String userid;
    private String author;
    private String contentType;
    private String src;
    /**
     * Both times are kept as strings; nothing here parses them.
     */
    private String ctime;
    private String pushTime;
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int viewCount;
    /**
     * Stays null until setImages is called; getImages hands back the stored list itself.
     */
    private List<Image> images;
    private boolean scan;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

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

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getSrclink() {
        return srclink;
    }

    public void setSrclink(String srclink) {
        this.srclink = srclink;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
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

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    /**
     * The boolean getter uses the is prefix, so bean tools see this property as scan.
     */
    public boolean isScan() {
        return scan;
    }

    public void setScan(boolean scan) {
        this.scan = scan;
    }

    /**
     * A picture of the article as a type string and a URL, each with its own getter and setter.
     */
    public static class Image {
        private String itype;
        private String iurl;

        public String getItype() {
            return itype;
        }

        public void setItype(String itype) {
            this.itype = itype;
        }

        public String getIurl() {
            return iurl;
        }

        public void setIurl(String iurl) {
            this.iurl = iurl;
        }
    }
}
