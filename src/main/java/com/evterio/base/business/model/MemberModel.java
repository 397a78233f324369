/*
 * Mutable bean describing one member, with a getter and setter per field and no logic beyond field
 * access. Several int fields carry small numeric codes spelled out in the field comments. Setters
 * store any value without checking it against those codes, and no setter updates a second field.
 */
package com.evterio.base.business.model;

public class MemberModel {
    private String _id;
    private String circleId;
    private String memberId;
    private String memberName;
    private String ctime;
    private String userDesc;
    private String memberPhoto;//成员头像

    /**
     * A new instance holds 0 here, which is neither of the listed codes, until a value is set.
     */
    private int status;//成员状态(1存在,2移除)

    /**
     * Unlike the other int fields, this one starts at 1, so an instance whose value is never set
     * reads as allowed to speak.
     */
    private int speakStatus = 1;//成员发言状态(1允许发言,2禁止发言)

    private int pvCount;//被浏览次数
    private int fanCount;//粉丝人数
    private int isAttention;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Defaults to 0, which is outside the 1 to 4 range listed, until set.
     */
    private int position;//成员在圈子中的地位(1=>"普通成员",2=>"圈子管理员",3=>"圈主",4=>"栏目主")

    /**
     * The listed codes step by 10 from 60 to 100, and the default 0 matches none of them.
     */
    private int identity;//圈子会员身份(60=>"游客",70=>"预备成员",80=>"正式成员",90=>"vip成员",100=>"资深vip")
    /**
     * Kept apart from position: setting position to 2 leaves isManager unchanged, so the two can
     * disagree.
     */
    private int isManager;//是否是管理员(0:否,1:管理员)

    private long joinTime;//加入时间

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public int getPvCount() {
        return pvCount;
    }

    public void setPvCount(int pvCount) {
        this.pvCount = pvCount;
    }

    public int getFanCount() {
        return fanCount;
    }

    public void setFanCount(int fanCount) {
        this.fanCount = fanCount;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getMemberPhoto() {
        return memberPhoto;
    }

    public void setMemberPhoto(String memberPhoto) {
        this.memberPhoto = memberPhoto;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public int getSpeakStatus() {
        return speakStatus;
    }

    public void setSpeakStatus(int speakStatus) {
        this.speakStatus = speakStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }


    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getIsManager() {
        return isManager;
    }

    public void setIsManager(int isManager) {
        this.isManager = isManager;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }
}
