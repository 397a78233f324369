package com.evterio.chunAn.service;

import com.evterio.base.musicplay.Music;

/**
 * Asks the play service to play music (ACTION_MEDIA_PLAY) or to pause (ACTION_MEDIA_PAUSE, music
 * null).
 */
public class PlayMusicEvent {

    public static final String ACTION_MEDIA_PLAY = "com.evterio.douting.ACTION_MEDIA_PLAY";
    public static final String ACTION_MEDIA_PAUSE = "com.evterio.douting.ACTION_MEDIA_PAUSE";

    public Music music;
    public String action;

    public PlayMusicEvent(Music music, String action) {
        this.music = music;
        this.action = action;
    }
}
