/*
 * Event object carrying the image, url, id and title of an audio selection.
 */
package com.evterio.news.page.tv;

public class TvMusicPlayEvent {
    public String image;
    public String url;
    public String id;
    public String title;
}
