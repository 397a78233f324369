package com.evterio.tvandradio.event;

/**
 * Posted when the TV and radio page is shown or hidden while something plays (RippleApi.isLive()
 * tells which); tabName is the tab that was showing.
 */
public class PlayPasueEvent {
    public String tabName;
}
