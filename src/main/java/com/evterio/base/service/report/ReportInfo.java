package com.evterio.base.service.report;

/**
 * One content report.
 */
public class ReportInfo {
    //contentType of a UGC post
    public static final String REPORT_UGC = "ugc";

    public String circleId;
    public String contentId;
    public String contentType;
    public String desc;
    public String type;
    public String companyId;
}
