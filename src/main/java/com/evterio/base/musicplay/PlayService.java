package com.evterio.base.musicplay;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.evterio.chunAn.service.OnPlayerEventListener;
import com.evterio.chunAn.service.PlayMusicEvent;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Plays one Music at a time with MediaPlayer. Activities bind to it and reach it through
 * PlayBinder.getService().
 */
public class PlayService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static final String TAG = "PlayService";
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;

    private final PlayBinder binder = new PlayBinder();
    private MediaPlayer mediaPlayer;
    private Music playingMusic;
    private int state = STATE_IDLE;
    private boolean prepared;
    private OnPlayerEventListener listener;

    public class PlayBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Stops what is playing and starts music from its path (an address or a file). With an empty
     * path nothing is played, but music still becomes the playing item.
     */
    public void play(Music music) {
        playingMusic = music;
        mediaPlayer.reset();
        prepared = false;
        state = STATE_IDLE;
        if (listener != null) {
            listener.onChange(music);
        }
        if (music == null || TextUtils.isEmpty(music.getPath())) {
            return;
        }
        try {
            mediaPlayer.setDataSource(music.getPath());
            mediaPlayer.prepareAsync();
            state = STATE_PREPARING;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "can't play " + music.getPath(), e);
            mediaPlayer.reset();
        }
    }

    /**
     * Pauses while playing (or preparing); resumes when paused.
     */
    public void playPause() {
        if (state == STATE_PLAYING || state == STATE_PREPARING) {
            pause();
        } else if (state == STATE_PAUSE && prepared) {
            mediaPlayer.start();
            state = STATE_PLAYING;
            if (listener != null) {
                listener.onPlayerStart();
            }
        } else if (state == STATE_PAUSE) {
            // still loading: onPrepared starts it
            state = STATE_PREPARING;
        }
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            mediaPlayer.pause();
        } else if (state != STATE_PREPARING) {
            return;
        }
        state = STATE_PAUSE;
        if (listener != null) {
            listener.onPlayerPause();
        }
    }

    /**
     * The screen told of changes, starts and pauses (one at a time; null for none).
     */
    public void setOnPlayEventListener(OnPlayerEventListener listener) {
        this.listener = listener;
    }

    /**
     * Screens ask through PlayMusicEvent: play its music, or pause (a video starting elsewhere).
     */
    @Subscribe
    public void onPlayMusicEvent(PlayMusicEvent event) {
        if (PlayMusicEvent.ACTION_MEDIA_PLAY.equals(event.action)) {
            play(event.music);
        } else if (PlayMusicEvent.ACTION_MEDIA_PAUSE.equals(event.action)) {
            pause();
        }
    }

    /**
     * Stops and forgets the playing item.
     */
    public void stop() {
        mediaPlayer.reset();
        prepared = false;
        state = STATE_IDLE;
        playingMusic = null;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING || state == STATE_PREPARING;
    }

    public Music getPlayingMusic() {
        return playingMusic;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // A pause while preparing keeps the item loaded but not playing.
        if (state == STATE_PREPARING) {
            mp.start();
            state = STATE_PLAYING;
            if (listener != null) {
                listener.onPlayerStart();
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // start() from here plays it again from the beginning
        state = STATE_PAUSE;
        if (listener != null) {
            listener.onPlayerPause();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "play error " + what + "/" + extra);
        mp.reset();
        prepared = false;
        state = STATE_IDLE;
        return true;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        mediaPlayer.release();
        super.onDestroy();
    }
}
