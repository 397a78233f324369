/*
 * Holds one user-generated post: publisher details, text, timestamps, flags, a CibiaoBean list and
 * image, audio and video lists, plus like and comment state that the list adapter reads and
 * updates. It implements Parcelable so an instance can be flattened into a Parcel and rebuilt.
 * writeToParcel and the Parcel constructor walk the fields in one fixed order, and CREATOR calls
 * that constructor. CibiaoBean follows the same pattern for its two strings, and its CREATOR is
 * what rebuilds the cibiao list. Fields are plain mutable state set through setters, with no
 * checks on their values.
 */
package com.evterio.ugc.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evterio.base.business.model.Audio;
import com.evterio.base.business.model.Image;
import com.evterio.base.business.model.Video;

import java.util.List;

public class UgcModel implements Parcelable {

    private String ugc_name;        // 发布人昵称
    private String ugc_headimgurl;  // 发布人头像
    private String ugc_userId;      // 发布人id
    private String ugc_phone;       // 发布人手机号

    /**
     * Kept in memory only: writeToParcel skips it, so a copy rebuilt from a Parcel has it null.
     */
    private String releaseName;

    /**
     * Set by the adapter from the like-status callback and read back to pick the like icon; it is
     * not parcelled, so it is false after unparcelling.
     */
    private boolean liked;
    /**
     * Shown by the adapter, with a text label in place of 0; it is the first value written to and
     * read from the Parcel.
     */
    private int likeNum;
    /**
     * Shown the same way as likeNum, but not parcelled, so it reads 0 after unparcelling.
     */
    private int commentNum;


    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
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

    /**
     * The adapter compares this with the signed-in user's id to label the row action as delete or
     * report.
     */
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

    /**
     * Post text; the adapter hides its text view when this is null or empty.
     */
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

    /**
     * The adapter passes this string to RelativeDateFormat.format to show the post time.
     */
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

    /**
     * Used by the adapter as the key when asking the interact service whether the current user
     * liked the post.
     */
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
     * The list's size picks the adapter layout: exactly one image shows a single image view, two
     * or more a grid, and any image takes priority over videos.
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

    /**
     * The adapter reads only the first element, for its cover URL, and only when the image list is
     * null or empty.
     */
    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    /**
     * Pairs an id with a name; it parcels cbid then cbname, and its Parcel constructor reads them
     * back in that order.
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

        /**
         * Leaves both strings null until the setters run.
         */
        public CibiaoBean() {
        }


        /**
         * Returns 0 because neither field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.cbid);
            dest.writeString(this.cbname);
        }

        /**
         * Reads in write order, so swapping the two calls would exchange id and name after a round
         * trip.
         */
        protected CibiaoBean(Parcel in) {
            this.cbid = in.readString();
            this.cbname = in.readString();
        }

        /**
         * Static factory that Parcelable requires; UgcModel's Parcel constructor hands it to
         * createTypedArrayList to rebuild the cibiao list.
         */
        public static final Creator<CibiaoBean> CREATOR = new Creator<CibiaoBean>() {
            @Override
            public CibiaoBean createFromParcel(Parcel source) {
                return new CibiaoBean(source);
            }

            @Override
            public CibiaoBean[] newArray(int size) {
                return new CibiaoBean[size];
            }
        };
    }

    /**
     * The int fields default to 0 and the lists to null until they are set or read from a Parcel.
     */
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
    private List<Image> images;
    private List<CibiaoBean> cibiao;
    private List<Audio> audios;
    private List<Video> videos;

    public String getReleaseName() {
        return releaseName;
    }

    public void setReleaseName(String releaseName) {
        this.releaseName = releaseName;
    }


    /**
     * Leaves every field at its default (null, 0 or false) for the caller to fill through the
     * setters.
     */
    public UgcModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes likeNum, the scalar post fields, the four typed lists and then the four publisher
     * strings; liked, commentNum and releaseName are not written, so they come back as false, 0
     * and null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.likeNum);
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
        // writeTypedList writes -1 for a null list, so a null list stays null after reading, while
        // an empty list comes back as an empty ArrayList.
        dest.writeTypedList(this.images);
        dest.writeTypedList(this.cibiao);
        dest.writeTypedList(this.audios);
        dest.writeTypedList(this.videos);
        // The publisher strings go last here and are read last in the constructor, so anything
        // added must keep the same position on both sides.
        dest.writeString(this.ugc_name);
        dest.writeString(this.ugc_headimgurl);
        dest.writeString(this.ugc_userId);
        dest.writeString(this.ugc_phone);
    }

    /**
     * Must read in exactly the order writeToParcel writes, since each read consumes the next
     * value; one added or dropped call would shift every later field, for example title would
     * receive the srcontent string.
     */
    protected UgcModel(Parcel in) {
        this.likeNum = in.readInt();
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
        // Each element type's CREATOR rebuilds its items; these four calls mirror the
        // writeTypedList calls in the same order.
        this.images = in.createTypedArrayList(Image.CREATOR);
        this.cibiao = in.createTypedArrayList(CibiaoBean.CREATOR);
        this.audios = in.createTypedArrayList(Audio.CREATOR);
        this.videos = in.createTypedArrayList(Video.CREATOR);
        this.ugc_name = in.readString();
        this.ugc_headimgurl = in.readString();
        this.ugc_userId = in.readString();
        this.ugc_phone = in.readString();
    }

    /**
     * Entry point that rebuilds a UgcModel from a Parcel through the protected constructor;
     * newArray only allocates an empty array of the given size.
     */
    public static final Creator<UgcModel> CREATOR = new Creator<UgcModel>() {
        @Override
        public UgcModel createFromParcel(Parcel source) {
            return new UgcModel(source);
        }

        @Override
        public UgcModel[] newArray(int size) {
            return new UgcModel[size];
        }
    };
}
