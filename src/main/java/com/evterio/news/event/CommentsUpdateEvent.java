package com.evterio.news.event;

/**
 * A comment was sent (type 1): comment lists showing it reload.
 */
public class CommentsUpdateEvent {
    public int type;
}
