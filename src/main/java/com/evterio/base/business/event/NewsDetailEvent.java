package com.evterio.base.business.event;

/**
 * Asks for the article at url to be opened.
 */
public class NewsDetailEvent {

    public String url;
}
