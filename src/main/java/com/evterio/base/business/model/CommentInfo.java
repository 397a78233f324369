package com.evterio.base.business.model;

/**
 * A comment as the comment lists use it: the news comment bean plus the id of the comment it
 * belongs to (scid) and its place in the shown list (position).
 */
public class CommentInfo extends com.evterio.news.model.CommentInfo {

    private String scid;
    private int position;
    private java.util.List<String> images;

    /**
     * The pictures attached to the comment (their URLs), or null.
     */
    public java.util.List<String> getImages() {
        return images;
    }

    public void setImages(java.util.List<String> images) {
        this.images = images;
    }

    public String getScid() {
        return scid;
    }

    public void setScid(String scid) {
        this.scid = scid;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
