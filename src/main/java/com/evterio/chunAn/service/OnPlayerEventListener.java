package com.evterio.chunAn.service;

import com.evterio.base.musicplay.Music;

/**
 * What a screen hears from the play service.
 */
public interface OnPlayerEventListener {

    /** Another music became the playing item. */
    void onChange(Music music);

    void onPlayerStart();

    void onPlayerPause();

    /** Play progress in ms. */
    void onPublish(int progress);

    void onBufferingUpdate(int percent);

    void onTimer(long remain);

    void onMusicListUpdate();
}
