package com.evterio.base.business.event;

/**
 * Change of the news audio: 1 stopped, 2 playing, 3 paused.
 */
public class AudioPlayEvent {

    public int type;
}
