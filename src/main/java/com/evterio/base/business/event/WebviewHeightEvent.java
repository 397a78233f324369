package com.evterio.base.business.event;

/**
 * Height of the page in an article's web view, in CSS pixels, once it has been laid out.
 */
public class WebviewHeightEvent {
    public float height;
}
