package com.evterio.news.event;

/**
 * The home channel list changed (changed == true, data holds the new list as JSON) or another
 * channel was picked (position).
 */
public class ChannelChangeEvent {
    public String data;
    public boolean changed;
    public int position = -1;
}
