/*
 * Plain holder for a start time string, an end time string and a needCompare flag; the times stay
 * as text, and needCompare is false until it is set.
 */
package com.evterio.chunAn.entity;

public class UpdateInfo {

    private String startTime;

    private boolean needCompare;

    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public boolean isNeedCompare() {
        return needCompare;
    }

    public void setNeedCompare(boolean needCompare) {
        this.needCompare = needCompare;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
