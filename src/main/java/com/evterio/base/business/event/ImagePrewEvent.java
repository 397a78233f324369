package com.evterio.base.business.event;

/**
 * Asks for a preview of a page's pictures.
 */
public class ImagePrewEvent {

    public String urls;
}
