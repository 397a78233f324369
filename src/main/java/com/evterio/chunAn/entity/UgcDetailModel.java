/*
 * Plain data holder for one detail record: flat String, long and int fields, three lists and two
 * nested single objects. Each is reached through a getter and setter that store and return the
 * value as it is. Nothing here validates, defaults or cross-checks fields, so unset objects and
 * lists are null and unset numbers are 0. The static nested classes are standalone value types for
 * list elements and nested objects, and they hold no reference to an enclosing model.
 */
package com.evterio.chunAn.entity;

import java.util.List;

public class UgcDetailModel {

    /**
     * The accessor pair for this field is get_id/set_id, which keeps the leading underscore.
     */
    private String _id;
    private String appCode;
    private String templateId;
    private String companyGroup;
    private String companyId;
    private String title;
    private String ctime;
    /**
     * Held apart from the ctime String, just as utimeStamp is held apart from utime; no setter
     * updates one from the other, so they can disagree, and each stamp reads 0 when never set.
     */
    private long ctimeStamp;
    private String cuserId;
    private String utime;
    private long utimeStamp;
    private String uuserId;
    private String uuserName;
    /**
     * Plain int flag with no range enforced; it reads 0 when never set.
     */
    private int isDel;
    private String status;
    private String statusDetail;
    private String docid;
    private String companyName;
    private String departmentId;
    private String departmentName;
    private String source;
    private String src;
    private String srcontent;
    /**
     * Single nested objects that stay null unless set, so callers must check before reading fields
     * such as getFansId or getContentHtml through them.
     */
    private ExtendedBean extended;
    private CDetailBean cDetail;
    private String cuserName;
    private String author;
    /**
     * Lists are stored by reference and are null, not empty, when never set.
     */
    private List<String> mIds;
    private List<ImagesBean> images;
    private List<CibiaoBean> cibiao;
    private List<VideosBean> videos;

    /**
     * Accessors are not in field order; each one only reads or writes its own field, with no side
     * effects.
     */
    public String getUuserId() {
        return uuserId;
    }

    public void setUuserId(String uuserId) {
        this.uuserId = uuserId;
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

    public String getSrcontent() {
        return srcontent;
    }

    public void setSrcontent(String srcontent) {
        this.srcontent = srcontent;
    }

    public String getUuserName() {
        return uuserName;
    }

    public void setUuserName(String uuserName) {
        this.uuserName = uuserName;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getCompanyGroup() {
        return companyGroup;
    }

    public void setCompanyGroup(String companyGroup) {
        this.companyGroup = companyGroup;
    }

    public long getUtimeStamp() {
        return utimeStamp;
    }

    public void setUtimeStamp(long utimeStamp) {
        this.utimeStamp = utimeStamp;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusDetail() {
        return statusDetail;
    }

    public void setStatusDetail(String statusDetail) {
        this.statusDetail = statusDetail;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Accessors use CDetail rather than cDetail, and JavaBeans introspection keeps a name whose
     * first two letters are capitals, so it reports this property as CDetail. The same holds for
     * getMIds, getUType and getCStatus.
     */
    public CDetailBean getCDetail() {
        return cDetail;
    }

    public void setCDetail(CDetailBean cDetail) {
        this.cDetail = cDetail;
    }

    public ExtendedBean getExtended() {
        return extended;
    }

    public void setExtended(ExtendedBean extended) {
        this.extended = extended;
    }

    public String getCuserName() {
        return cuserName;
    }

    public void setCuserName(String cuserName) {
        this.cuserName = cuserName;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public long getCtimeStamp() {
        return ctimeStamp;
    }

    public void setCtimeStamp(long ctimeStamp) {
        this.ctimeStamp = ctimeStamp;
    }

    public List<String> getMIds() {
        return mIds;
    }

    public void setMIds(List<String> mIds) {
        this.mIds = mIds;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by this model;
     * getVideos, getCibiao and getMIds behave the same way.
     */
    public List<ImagesBean> getImages() {
        return images;
    }

    /**
     * Keeps the caller's list without copying it, so later changes to that list show through
     * getImages.
     */
    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    public List<CibiaoBean> getCibiao() {
        return cibiao;
    }

    public void setCibiao(List<CibiaoBean> cibiao) {
        this.cibiao = cibiao;
    }

    public List<VideosBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideosBean> videos) {
        this.videos = videos;
    }

    /**
     * Element type of videos: four independent Strings with no link to the other element types.
     */
    public static class VideosBean {
        private String vh5url;
        private String vid;
        private String vthumburl;
        private String vname;

        public String getVh5url() {
            return vh5url;
        }

        public void setVh5url(String vh5url) {
            this.vh5url = vh5url;
        }

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public String getVthumburl() {
            return vthumburl;
        }

        public void setVthumburl(String vthumburl) {
            this.vthumburl = vthumburl;
        }

        public String getVname() {
            return vname;
        }

        public void setVname(String vname) {
            this.vname = vname;
        }
    }

    /**
     * Element type of cibiao: an id and name pair, either of which may be null.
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

    /**
     * Element type of images; iid, iurl and iname are independent and may each be null.
     */
    public static class ImagesBean {
        private String iid;
        private String iurl;
        private String iname;

        public String getIid() {
            return iid;
        }

        public void setIid(String iid) {
            this.iid = iid;
        }

        public String getIurl() {
            return iurl;
        }

        public void setIurl(String iurl) {
            this.iurl = iurl;
        }

        public String getIname() {
            return iname;
        }

        public void setIname(String iname) {
            this.iname = iname;
        }
    }

    /**
     * Static, so it can be built or filled without a UgcDetailModel; its fields stay Strings and
     * are never parsed into numbers or enums.
     */
    public static class ExtendedBean {

        private String fansId;
        private String uType;
        private String cStatus;

        public String getFansId() {
            return fansId;
        }

        public void setFansId(String fansId) {
            this.fansId = fansId;
        }

        /**
         * Getter name capitalises the U of uType; see the note on getCDetail for how introspection
         * names it.
         */
        public String getUType() {
            return uType;
        }

        public void setUType(String uType) {
            this.uType = uType;
        }

        public String getCStatus() {
            return cStatus;
        }

        public void setCStatus(String cStatus) {
            this.cStatus = cStatus;
        }
    }

    /**
     * Holds contentHtml as a plain String exactly as set; nothing here parses the markup or checks
     * the other fields.
     */
    public static class CDetailBean {

        private String ugc_name;
        private String contentHtml;
        private String ugc_userId;
        private String ugc_headimgurl;

        public String getUgc_name() {
            return ugc_name;
        }

        public void setUgc_name(String ugc_name) {
            this.ugc_name = ugc_name;
        }

        public String getContentHtml() {
            return contentHtml;
        }

        public void setContentHtml(String contentHtml) {
            this.contentHtml = contentHtml;
        }

        public String getUgc_userId() {
            return ugc_userId;
        }

        public void setUgc_userId(String ugc_userId) {
            this.ugc_userId = ugc_userId;
        }

        public String getUgc_headimgurl() {
            return ugc_headimgurl;
        }

        public void setUgc_headimgurl(String ugc_headimgurl) {
            this.ugc_headimgurl = ugc_headimgurl;
        }
    }
}
