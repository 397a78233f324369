/*
 * Carries a urls string, a type string and a position: the two-argument constructor sets position
 * to 0, and the three-argument one takes the position it is given.
 */
package com.evterio.chunAn.event;

public class UpdateUgcMediaEvent {

    public String urls;
    public int position;
    public String type;

    public UpdateUgcMediaEvent(String urls,String type) {
        this.urls = urls;
        this.type = type;
        position = 0;
    }

    public UpdateUgcMediaEvent(String urls,String type, int position) {
        this.urls = urls;
        this.type = type;
        this.position = position;
    }
}
