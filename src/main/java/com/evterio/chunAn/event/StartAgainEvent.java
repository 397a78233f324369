/*
 * Carries a single key string, set at construction and publicly writable.
 */
package com.evterio.chunAn.event;

public class StartAgainEvent {
    public String key;

    public StartAgainEvent(String key) {
        this.key = key;
    }
}
