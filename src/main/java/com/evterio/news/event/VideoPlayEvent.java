package com.evterio.news.event;

/**
 * Asks the live room's player to play another video (a replay material) with its cover.
 */
public class VideoPlayEvent {
    public String imgUrl;
    public String videoPath;
}
