/*
 * Holds one content record made of text fields, int counters and four lists of Image, CibiaoBean,
 * Audio and Video objects, and lets it cross Android Parcel boundaries. Getters and setters read
 * and replace fields directly, with no checks. writeToParcel flattens every field in one fixed
 * sequence, and the protected Parcel constructor, reached through CREATOR, reads them back in that
 * same sequence, so the two must always change together. The nested CibiaoBean follows the same
 * pattern for its two strings, so the cibiao list can be flattened along with the rest.
 */
package com.evterio.chunAn.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evterio.base.business.model.Audio;
import com.evterio.base.business.model.Image;
import com.evterio.base.business.model.Video;

import java.util.List;

public class UgcModel implements Parcelable {
    /**
     * The five ugc_ fields are declared first but are written to the parcel near the end, after
     * the media lists, because parcel order is set by writeToParcel and not by declaration order.
     */
    private String ugc_location;
    private String ugc_headimgurl;
    private String ugc_userId;
    private String ugc_name;
    private String ugc_phone;
    private String indexid;
    private String userid;
    private String source;
    private String thumbnail;
    private String srcontent;
    private String title;
    private String isRelease;
    private String ctime;
    private String summary;
    private String utime;
    /**
     * The int fields weight, status, repetnum, pv, supportNum and commentNum default to 0 when
     * never set and travel through the parcel as plain ints.
     */
    private int weight;
    private String _id;
    private String docid;
    private String isNew;
    private String appcode;
    private int status;
    private String vocabulary;
    private String servicecode;
    private String companyid;
    private String isIndex;
    private String pushtime;
    private int repetnum;
    private String intime;
    private String author;
    /**
     * Any of the four lists may be null: writeTypedList writes a null marker for a null list and
     * createTypedArrayList turns that marker back into null, so a null list and an empty list stay
     * distinct after a round trip.
     */
    private List<Image> images;
    private List<CibiaoBean> cibiao;
    private List<Audio> audios;
    private List<Video> videos;
    private int pv;
    private int supportNum;
    private int commentNum;

    public String getUgc_location() {
        return ugc_location;
    }

    public void setUgc_location(String ugc_location) {
        this.ugc_location = ugc_location;
    }

    public String getUgc_name() {
        return ugc_name;
    }

    public void setUgc_name(String ugc_name) {
        this.ugc_name = ugc_name;
    }

    public String getUgc_headimgurl() {
        return ugc_headimgurl;
    }

    public void setUgc_headimgurl(String ugc_headimgurl) {
        this.ugc_headimgurl = ugc_headimgurl;
    }

    public String getUgc_userId() {
        return ugc_userId;
    }

    public void setUgc_userId(String ugc_userId) {
        this.ugc_userId = ugc_userId;
    }

    public String getUgc_phone() {
        return ugc_phone;
    }

    public void setUgc_phone(String ugc_phone) {
        this.ugc_phone = ugc_phone;
    }


    public String getIndexid() {
        return indexid;
    }

    public void setIndexid(String indexid) {
        this.indexid = indexid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getSrcontent() {
        return srcontent;
    }

    public void setSrcontent(String srcontent) {
        this.srcontent = srcontent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIsRelease() {
        return isRelease;
    }

    public void setIsRelease(String isRelease) {
        this.isRelease = isRelease;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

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

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getAppcode() {
        return appcode;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVocabulary() {
        return vocabulary;
    }

    public void setVocabulary(String vocabulary) {
        this.vocabulary = vocabulary;
    }

    public String getServicecode() {
        return servicecode;
    }

    public void setServicecode(String servicecode) {
        this.servicecode = servicecode;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getIsIndex() {
        return isIndex;
    }

    public void setIsIndex(String isIndex) {
        this.isIndex = isIndex;
    }

    public String getPushtime() {
        return pushtime;
    }

    public void setPushtime(String pushtime) {
        this.pushtime = pushtime;
    }

    public int getRepetnum() {
        return repetnum;
    }

    public void setRepetnum(int repetnum) {
        this.repetnum = repetnum;
    }

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that edits it edits this
     * model; the list setters likewise keep the reference passed in.
     */
    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public List<CibiaoBean> getCibiao() {
        return cibiao;
    }

    public void setCibiao(List<CibiaoBean> cibiao) {
        this.cibiao = cibiao;
    }

    public List<Audio> getAudios() {
        return audios;
    }

    public void setAudios(List<Audio> audios) {
        this.audios = audios;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getSupportNum() {
        return supportNum;
    }

    public void setSupportNum(int supportNum) {
        this.supportNum = supportNum;
    }


    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    /**
     * Parcelable pair of cbid and cbname strings; its CREATOR is what UgcModel passes to
     * createTypedArrayList to rebuild the cibiao list.
     */
    public static class CibiaoBean implements Parcelable {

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

        @Override
        public int describeContents() {
            // Returning 0 declares no special contents, such as file descriptors, in the flattened
            // data.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // cbid goes first and cbname second; the Parcel constructor must read them in this
            // order, and because both are strings a swap would not fail but would silently
            // exchange the values.
            dest.writeString(this.cbid);
            dest.writeString(this.cbname);
        }

        public CibiaoBean() {
        }

        protected CibiaoBean(Parcel in) {
            this.cbid = in.readString();
            this.cbname = in.readString();
        }

        /**
         * Android uses this static CREATOR field to rebuild instances, and createFromParcel just
         * delegates to the Parcel constructor.
         */
        public static final Creator<CibiaoBean> CREATOR = new Creator<CibiaoBean>() {
            @Override
            public CibiaoBean createFromParcel(Parcel source) {
                return new CibiaoBean(source);
            }

            @Override
            public CibiaoBean[] newArray(int size) {
                // Returns an array of the requested size with every slot null.
                return new CibiaoBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Parcel stores no field names, only values in sequence, and the Parcel constructor mirrors
     * this order read for read. For example, inserting one writeInt before pv without the matching
     * readInt would make the reader assign that new value to pv, pv's value to supportNum and
     * supportNum's value to commentNum.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.indexid);
        dest.writeString(this.userid);
        dest.writeString(this.source);
        dest.writeString(this.thumbnail);
        dest.writeString(this.srcontent);
        dest.writeString(this.title);
        dest.writeString(this.isRelease);
        dest.writeString(this.ctime);
        dest.writeString(this.summary);
        dest.writeString(this.utime);
        dest.writeInt(this.weight);
        dest.writeString(this._id);
        dest.writeString(this.docid);
        dest.writeString(this.isNew);
        dest.writeString(this.appcode);
        dest.writeInt(this.status);
        dest.writeString(this.vocabulary);
        dest.writeString(this.servicecode);
        dest.writeString(this.companyid);
        dest.writeString(this.isIndex);
        dest.writeString(this.pushtime);
        dest.writeInt(this.repetnum);
        dest.writeString(this.intime);
        dest.writeString(this.author);
        // Each list is written as its size followed by its elements, each flattened by its own
        // writeToParcel, so the reader needs the matching CREATOR for every element type.
        dest.writeTypedList(this.images);
        dest.writeTypedList(this.cibiao);
        dest.writeTypedList(this.audios);
        dest.writeTypedList(this.videos);
        // The ugc_ strings follow the lists in the order name, headimgurl, userId, phone,
        // location, and the constructor reads them in that same order.
        dest.writeString(this.ugc_name);
        dest.writeString(this.ugc_headimgurl);
        dest.writeString(this.ugc_userId);
        dest.writeString(this.ugc_phone);
        dest.writeString(this.ugc_location);
        // The three counters come last, so the data for this object ends after commentNum.
        dest.writeInt(this.pv);
        dest.writeInt(this.supportNum);
        dest.writeInt(this.commentNum);
    }

    /**
     * Leaves every String and List null and every int 0, for building a model step by step through
     * setters.
     */
    public UgcModel() {
    }

    /**
     * Reads each value back in exactly the order writeToParcel wrote it; each readString must line
     * up with a writeString and each readInt with a writeInt.
     */
    protected UgcModel(Parcel in) {
        this.indexid = in.readString();
        this.userid = in.readString();
        this.source = in.readString();
        this.thumbnail = in.readString();
        this.srcontent = in.readString();
        this.title = in.readString();
        this.isRelease = in.readString();
        this.ctime = in.readString();
        this.summary = in.readString();
        this.utime = in.readString();
        this.weight = in.readInt();
        this._id = in.readString();
        this.docid = in.readString();
        this.isNew = in.readString();
        this.appcode = in.readString();
        this.status = in.readInt();
        this.vocabulary = in.readString();
        this.servicecode = in.readString();
        this.companyid = in.readString();
        this.isIndex = in.readString();
        this.pushtime = in.readString();
        this.repetnum = in.readInt();
        this.intime = in.readString();
        this.author = in.readString();
        // createTypedArrayList reads the count and rebuilds each element with the given CREATOR,
        // producing an ArrayList, or null when a null list was written; this is why Image, Audio
        // and Video each have to provide a CREATOR.
        this.images = in.createTypedArrayList(Image.CREATOR);
        this.cibiao = in.createTypedArrayList(CibiaoBean.CREATOR);
        this.audios = in.createTypedArrayList(Audio.CREATOR);
        this.videos = in.createTypedArrayList(Video.CREATOR);
        this.ugc_name = in.readString();
        this.ugc_headimgurl = in.readString();
        this.ugc_userId = in.readString();
        this.ugc_phone = in.readString();
        this.ugc_location = in.readString();
        this.pv = in.readInt();
        this.supportNum = in.readInt();
        this.commentNum = in.readInt();
    }

    /**
     * Used by Android to rebuild a UgcModel from a Parcel: it hands the Parcel to the protected
     * constructor, which reads the fields in writeToParcel order.
     */
    public static final Parcelable.Creator<UgcModel> CREATOR = new Parcelable.Creator<UgcModel>() {
        @Override
        public UgcModel createFromParcel(Parcel source) {
            return new UgcModel(source);
        }

        @Override
        public UgcModel[] newArray(int size) {
            // Creates a UgcModel array of the given size with every slot null.
            return new UgcModel[size];
        }
    };
}
