package com.evterio.base.business.event;

/**
 * Asks for a web page to be opened with its title.
 */
public class CommonWebDetailEvent {

    public String url;
    public String title;
}
