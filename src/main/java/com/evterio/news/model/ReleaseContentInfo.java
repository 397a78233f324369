/*
 * Carries one related article as strings (ids, title, thumbnail, source, push time) plus an int
 * view count, with no logic beyond get and set.
 */
package com.evterio.news.model;

/**
 * A related article shown under an article.
 */
public class ReleaseContentInfo {

    private String _id;
    private String docid;
    private String title;
    private String thumbnail;
    private String source;
    /**
     * Kept as the raw string; no date parsing happens here.
     */
    private String pushtime;
    /**
     * Primitive, so it reads 0 rather than null when never set.
     */
    private int viewCount;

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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPushtime() {
        return pushtime;
    }

    public void setPushtime(String pushtime) {
        this.pushtime = pushtime;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }
}
