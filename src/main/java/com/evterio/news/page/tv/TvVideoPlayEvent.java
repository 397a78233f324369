/*
 * Event object carrying the image, url and title of a video selection.
 */
package com.evterio.news.page.tv;

public class TvVideoPlayEvent {
    public String image;
    public String url;
    public String title;
}
