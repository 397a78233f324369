/*
 * Holds one article row as plain fields. Setters store each value without checks and getters
 * return it unchanged, so any value that is set, including null, reaches the reader as is. The two
 * nested classes describe the entries of the images and videos lists. The counters viewCount,
 * articleType and imageCount are ints that read 0 when never set. likeNum, isFollow and isPushUp
 * are kept as strings, so callers must parse or compare them themselves.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * Article row of the article-list and topic-list modules. articleType 1 is text, 2 a picture set, 3 a video.
 */
public class ArticlesListInfo {

    /**
     * The identifier fields are kept as strings; nothing in this class links _id to docid or
     * checks either for null.
     */
    private String _id;
    private String docid;
    private String title;
    private String thumbnail;
    private String srclink;
    private String companyid;
    private String source;
    private String userid;
    private String author;
    private String authorThumbnail;
    private String contentType;
    private String src;
    /**
     * The times are raw strings with no parsing or format check, so any ordering or display format
     * is left to the caller.
     */
    private String ctime;
    private String pushtime;
    private String utime;
    /**
     * Reads 0 when not set, which is the same value as an explicit zero count.
     */
    private int viewCount;
    /**
     * Any int is accepted; values other than those the class comment lists are stored as is.
     */
    private int articleType;
    /**
     * imageCount is stored on its own and is not derived from images.size(), so the two can
     * disagree.
     */
    private int imageCount;
    /**
     * These flags are kept as strings rather than booleans, so an unset one is null, not false.
     */
    private String isFollow;
    private String isPushUp;
    private String likeNum;
    /**
     * scan is the only boolean flag in the row and reads false until set.
     */
    private boolean scan;
    /**
     * Both lists are null until set, not empty. The setters keep the caller's list reference, so
     * later changes to that list show through the getters.
     */
    private List<ImagesBean> images;
    private List<VideosBean> videos;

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

    public String getAuthorThumbnail() {
        return authorThumbnail;
    }

    public void setAuthorThumbnail(String authorThumbnail) {
        this.authorThumbnail = authorThumbnail;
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

    public String getPushtime() {
        return pushtime;
    }

    public void setPushtime(String pushtime) {
        this.pushtime = pushtime;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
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

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public boolean isScan() {
        return scan;
    }

    public void setScan(boolean scan) {
        this.scan = scan;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    public List<VideosBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideosBean> videos) {
        this.videos = videos;
    }

    /**
     * One entry of images: a type string, the image address in iurl and a description, all stored
     * without checks.
     */
    public static class ImagesBean {
        private String itype;
        private String iurl;
        private String describe;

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

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }
    }

    /**
     * One entry of videos. duration is a string, not a number, so any arithmetic on it needs
     * parsing first.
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
