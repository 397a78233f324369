package com.evterio.usercenter.bean;

/**
 * A circle as the member lists send it: the circle's id and name.
 */
public class CircleModel {
    private String circleId;
    private String circleName;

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
}
