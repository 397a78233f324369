/*
 * Carries an action string and a msg string, both set at construction.
 */
package com.evterio.chunAn.event;

public class SpecialH5linkEvent {
    public String action;
    public String msg;

    public SpecialH5linkEvent(String action, String msg) {
        this.action = action;
        this.msg = msg;
    }
}
