/*
 * Carries a single json string, set at construction and publicly writable.
 */
package com.evterio.chunAn.event;

public class UpdateLiveStateEvent {
    public String json;

    public UpdateLiveStateEvent(String json) {
        this.json = json;
    }
}
