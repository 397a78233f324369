/*
 * Holds one content's detail as the JSON parser sets it: top-level text and ids, the body inside a
 * nested object, and a list of id and name pairs. No method derives or checks a value, so every
 * field is null, or 0 for articleType, until it is set.
 */
package com.evterio.base.business.model;

import java.util.List;

/**
 * One content (article, picture set, video) as the detail screens read it.
 */
public class ContentDetailModel {

    private String _id;
    /**
     * Kept beside _id; the class stores both and does not link them.
     */
    private String docid;
    private String title;
    private String author;
    private String source;
    private String src;
    /**
     * Text, while articleType is a number; both are stored as given.
     */
    private String contentType;
    /**
     * The only numeric field here, so it reads 0 when absent rather than null.
     */
    private int articleType;
    private String companyid;
    private String thumbnail;
    private String summary;
    /**
     * Kept as text; turning it into a time is left to whoever reads it.
     */
    private String pushtime;
    private String userid;
    /**
     * Kept apart from the content in cDetail; this class does not keep the two in step.
     */
    private String srcontent;
    /**
     * The body is nested: a null cDetail means neither content nor describe can be read, so
     * readers must check it before calling getContent.
     */
    private CDetailBean cDetail;
    /**
     * Null when the response has no list.
     */
    private List<CibiaoBean> cibiao;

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

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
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

    public String getSrcontent() {
        return srcontent;
    }

    public void setSrcontent(String srcontent) {
        this.srcontent = srcontent;
    }

    public CDetailBean getCDetail() {
        return cDetail;
    }

    public void setCDetail(CDetailBean cDetail) {
        this.cDetail = cDetail;
    }

    public List<CibiaoBean> getCibiao() {
        return cibiao;
    }

    public void setCibiao(List<CibiaoBean> cibiao) {
        this.cibiao = cibiao;
    }

    /**
     * Holds the body text (content) and a separate description, both plain strings.
     */
    public static class CDetailBean {
        private String content;
        private String describe;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }
    }

    /**
     * Each entry pairs an id (cbid) with a name (cbname).
     */
    public static class CibiaoBean {
        private String cbid;
        private String cbname;

        public String getCbid() {
            return cbid;
        }

        public void setCbid(String cbid) {
            this.cbid = cbid;
        }

        public String getCbname() {
            return cbname;
        }

        public void setCbname(String cbname) {
            this.cbname = cbname;
        }
    }
}
