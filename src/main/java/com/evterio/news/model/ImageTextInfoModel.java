/*
 * Stores one post's id, body text, time string and image list as given, with no parsing.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * One post of an image-text live room: its text, pictures and time.
 */
public class ImageTextInfoModel {

    private String picTextId;
    private String content;
    private String ctime;
    /**
     * The image entries are bare strings. The list is null until set and is shared with whoever
     * passed it in, not copied.
     */
    private List<String> images;

    public String getPicTextId() {
        return picTextId;
    }

    public void setPicTextId(String picTextId) {
        this.picTextId = picTextId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
