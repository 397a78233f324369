package com.evterio.news.page.list;

/**
 * A follow state shown in the lists changed: refresh == 1 redraws them.
 */
public class FocusStatusEvent {
    public int refresh;
}
