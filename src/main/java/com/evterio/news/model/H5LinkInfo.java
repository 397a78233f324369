/*
 * Describes a link entry by id, display name, thumbnail address and outer address; all four are
 * strings set and read without checks.
 */
package com.evterio.news.model;

public class H5LinkInfo {

    private String _id;
    private String name;
    private String thumbnailUrl;
    /**
     * outerUrl is kept apart from thumbnailUrl, and nothing here validates it as a URL.
     */
    private String outerUrl;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getOuterUrl() {
        return outerUrl;
    }

    public void setOuterUrl(String outerUrl) {
        this.outerUrl = outerUrl;
    }
}
