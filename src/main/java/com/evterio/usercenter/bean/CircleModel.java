package com.evterio.usercenter.bean;

/**
 * A member's row of a circle, as the circle and member lists send it: the circle's id and name, the
 * member's id and name, and whether the member manages the circle or is forbidden to speak ("1").
 */
public class CircleModel {
    private String circleId;
    private String circleName;
    private String memberId;
    private String memberName;
    private String isManager;
    private String isForbidenSpeak;

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getIsManager() {
        return isManager;
    }

    public void setIsManager(String isManager) {
        this.isManager = isManager;
    }

    public String getIsForbidenSpeak() {
        return isForbidenSpeak;
    }

    public void setIsForbidenSpeak(String isForbidenSpeak) {
        this.isForbidenSpeak = isForbidenSpeak;
    }
}
