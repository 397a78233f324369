package com.evterio.base.business.event;

/**
 * A follow state changed: status is the new state of the user with id userId.
 */
public class AttentionEvent {
    public String status;
    public String userId;
}
