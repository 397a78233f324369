package com.evterio.base.business.event;

/**
 * Asks the current list to scroll to the top and reload (the selected tab was tapped again).
 */
public class RefreshEvent {

    public int refresh;
}
