/*
 * Carries a single status string, set at construction and publicly writable.
 */
package com.evterio.chunAn.event;

public class UpdateFragmentUIEvent {
    public String status;

    public UpdateFragmentUIEvent(String status) {
        this.status = status;
    }
}
