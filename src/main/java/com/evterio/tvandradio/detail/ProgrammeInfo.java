package com.evterio.tvandradio.detail;

/**
 * A programme of a channel's schedule. status "1" is on air, "2" over and replayable (backUrl).
 */
public class ProgrammeInfo {
    private String _id;
    private String rid;
    private String programName;
    private String programTime;
    private String programStartTime;
    private String programDate;
    private String status;
    private String backUrl;
    private boolean playBack;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /** The channel's id. */
    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    /** Time shown in the schedule, such as "19:00". */
    public String getProgramTime() {
        return programTime;
    }

    public void setProgramTime(String programTime) {
        this.programTime = programTime;
    }

    /** Start, "yyyy-MM-dd HH:mm". */
    public String getProgramStartTime() {
        return programStartTime;
    }

    public void setProgramStartTime(String programStartTime) {
        this.programStartTime = programStartTime;
    }

    /** Day, "yyyy-MM-dd". */
    public String getProgramDate() {
        return programDate;
    }

    public void setProgramDate(String programDate) {
        this.programDate = programDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    /** Whether this programme is the one being played back. */
    public boolean isPlayBack() {
        return playBack;
    }

    public void setPlayBack(boolean playBack) {
        this.playBack = playBack;
    }
}
