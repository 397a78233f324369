/*
 * Carries an upload status together with either a progress int or a path; the first constructor
 * leaves path null, and the second leaves progress at 0.
 */
package com.evterio.chunAn.event;

public class UploadStateEvent {

    /**
     * Offered values for status; nothing in this class checks that status is one of them.
     */
    public static String START = "START";
    public static String PROGRESS = "PROGRESS";
    public static String END = "END";
    public static String ERROR = "ERROR";

    public String status;
    public int progress;
    public String path;

    public UploadStateEvent(String status, int progress) {
        this.status = status;
        this.progress = progress;
    }

    public UploadStateEvent(String status, String path) {
        this.status = status;
        this.path = path;
    }
}
