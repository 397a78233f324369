package com.evterio.base.musicplay;

/**
 * One audio item for PlayService: an id, a title, the address or file path to play and a cover.
 */
public class Music {

    public enum Type {
        //新闻语音播报
        NEWS,
        // a stream from the network (a radio room)
        ONLINE
    }

    private Type type;
    private String id;
    private String title;
    private String path;
    private String coverPath;
    private String album;
    private long albumId;
    private long duration;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
