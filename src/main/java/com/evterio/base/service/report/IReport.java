/*
 * A service that starts a report on the content that reportInfo describes.
 */
package com.evterio.base.service.report;

public interface IReport {

    void startReport(ReportInfo reportInfo);
}
