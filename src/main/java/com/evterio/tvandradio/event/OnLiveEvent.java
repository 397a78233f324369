package com.evterio.tvandradio.event;

/**
 * The programme now on air (or played back): its channel's id (rid) and its row in the schedule.
 */
public class OnLiveEvent {
    public String id;
    public int position;
}
