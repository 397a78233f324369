/*
 * Holds one picture-collection item of a channel list: ids, title, thumbnail, times, counts,
 * attribution and a list of ImagesBean pictures. CommonListApi builds it with fastjson's
 * toJavaObject from one result of a module whose type maps to either picture-collection row type.
 * Fields absent from the JSON are left null, or 0 for imageCount.
 */
package com.evterio.news.model;

import java.util.List;

public class PicsCollectionInfo {

    /**
     * _id and docid are separate identifiers; neither is derived from the other here.
     */
    private String _id;
    private String docid;
    private String title;
    private String thumbnail;
    /**
     * utime and pushtime stay as the raw strings received; nothing here parses or formats them.
     */
    private String utime;
    private String pushtime;
    /**
     * Stored on its own and never computed from images, so it can differ from the list's size.
     */
    private int imageCount;
    private String contentType;
    private String author;
    private String source;
    private String companyid;
    /**
     * Null when the JSON carries no image array, so check it before iterating.
     */
    private List<ImagesBean> images;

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

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public String getPushtime() {
        return pushtime;
    }

    public void setPushtime(String pushtime) {
        this.pushtime = pushtime;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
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

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getImages.
     */
    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    /**
     * Static, so a picture can be created without an enclosing PicsCollectionInfo.
     */
    public static class ImagesBean {
        private String iurl;
        private String describe;

        public String getIurl() {
            return iurl;
        }

        public void setIurl(String iurl) {
            this.iurl = iurl;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }
    }
}
