/*
 * Carries a single url string, set at construction and publicly writable.
 */
package com.evterio.chunAn.event;

public class UpdateMediaInfoEvent {

    public String url;

    public UpdateMediaInfoEvent(String url) {
        this.url = url;
    }
}
