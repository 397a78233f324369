/*
 * Carries a single int position, set at construction and publicly writable.
 */
package com.evterio.chunAn.event;

public class TabSelectedEvent {
    public int position;

    public TabSelectedEvent(int position) {
        this.position = position;
    }
}
