package com.evterio.frequencyroom.page.comment;

/**
 * Posted when comments changed; type 1: a comment or reply was sent.
 */
public class CommentsUpdateEvent {
    public int type;
}
