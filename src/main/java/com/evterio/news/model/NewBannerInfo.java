/*
 * Holds one banner entry as nineteen string fields, each set and returned unchanged with no
 * parsing or null check. The entry carries several kinds of target side by side: ids (docid,
 * contentId), addresses (srclink, h5url, outerUrl) and person details. Nothing here chooses among
 * them, so the code that opens a banner has to decide which one to follow.
 */
package com.evterio.news.model;

public class NewBannerInfo {

    private String _id;
    private String src;
    /**
     * Even type is a string here, so checks against it must be string comparisons, not numeric
     * ones.
     */
    private String type;
    /**
     * docid and contentId are distinct ids, and neither is filled in from the other.
     */
    private String docid;
    private String contentId;
    private String srclink;
    private String title;
    private String thumbnail;
    /**
     * remark, userName, cuserId and companyId are free strings, carried along unchanged.
     */
    private String remark;
    private String userName;
    private String cuserId;
    private String companyId;
    /**
     * Three address fields coexist (srclink, h5url and outerUrl); this class neither validates nor
     * prefers any of them.
     */
    private String h5url;
    private String outerUrl;
    /**
     * specialType is a second type string next to type, and the class does not relate the two.
     */
    private String specialType;
    /**
     * personName, personHead, personBiography and personDescription form a separate group, and
     * each is null unless set.
     */
    private String personName;
    private String personHead;
    private String personBiography;
    private String personDescription;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getSrclink() {
        return srclink;
    }

    public void setSrclink(String srclink) {
        this.srclink = srclink;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public String getOuterUrl() {
        return outerUrl;
    }

    public void setOuterUrl(String outerUrl) {
        this.outerUrl = outerUrl;
    }

    public String getSpecialType() {
        return specialType;
    }

    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPersonHead() {
        return personHead;
    }

    public void setPersonHead(String personHead) {
        this.personHead = personHead;
    }

    public String getPersonBiography() {
        return personBiography;
    }

    public void setPersonBiography(String personBiography) {
        this.personBiography = personBiography;
    }

    public String getPersonDescription() {
        return personDescription;
    }

    public void setPersonDescription(String personDescription) {
        this.personDescription = personDescription;
    }
}
