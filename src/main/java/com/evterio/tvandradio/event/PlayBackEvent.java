package com.evterio.tvandradio.event;

/**
 * Asks the player to play a programme back (backUrl, playTotalTime seconds long) or, with no
 * backUrl, to go back to the live stream. currentId is the programme, nextId the one after it.
 */
public class PlayBackEvent {
    public long playTotalTime;
    public String backUrl;
    public String currentId;
    public String nextId;
}
