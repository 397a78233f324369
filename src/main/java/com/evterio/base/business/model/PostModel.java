package com.evterio.base.business.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * A post as the post detail reads it from JSON. A post list gives postId, content and images as
 * plain URLs; a user's post (UgcModel) gives docid, srcontent and images as {iurl}, and both are
 * read.
 */
public class PostModel {
    private String postId;
    private String type;
    private String content;
    private List<String> images;
    private List<String> parents;

    public String getPostId() {
        return postId;
    }

    @JSONField(alternateNames = {"postId", "docid"})
    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    @JSONField(alternateNames = {"content", "srcontent"})
    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Each picture is a URL or an object with its URL in iurl.
     */
    public void setImages(List<Object> images) {
        this.images = new ArrayList<>();
        for (Object image : images) {
            this.images.add(image instanceof JSONObject ? ((JSONObject) image).getString("iurl") : String.valueOf(image));
        }
    }

    /** The ids of the labels the post is filed under. */
    public List<String> getParents() {
        return parents;
    }

    public void setParents(List<String> parents) {
        this.parents = parents;
    }
}
