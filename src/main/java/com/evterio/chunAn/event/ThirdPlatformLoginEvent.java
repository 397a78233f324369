/*
 * Carries a single action string, set at construction and publicly writable.
 */
package com.evterio.chunAn.event;

public class ThirdPlatformLoginEvent {
    public String action;

    public ThirdPlatformLoginEvent(String action) {
        this.action = action;
    }
}
