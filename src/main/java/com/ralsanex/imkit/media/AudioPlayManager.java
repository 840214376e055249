/*
 * Plays voice messages through one shared MediaPlayer, so starting a new clip always stops the one
 * before it. The player, the listener and the playing uri are kept together and cleared together
 * by release, which runs after a clip stops, completes or fails to start. Every path copies the
 * listener and uri before calling release and only then calls the listener, so listener code may
 * start new playback without its state being wiped afterwards. isPlaying only checks whether a
 * player exists, and the two mode checks read the system AudioManager.
 */
package com.ralsanex.imkit.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.ralsanex.imlib.common.IMLog;

/**
 * Plays one voice message at a time and tells its listener when it starts, stops or ends.
 */
public class AudioPlayManager {

    public interface IAudioPlayListener {
        void onStart(Uri uri);

        void onStop(Uri uri);

        void onComplete(Uri uri);
    }

    /**
     * A single instance is shared by all callers, so there is only one clip and one listener at a
     * time.
     */
    private static final AudioPlayManager INSTANCE = new AudioPlayManager();

    private MediaPlayer mediaPlayer;
    private IAudioPlayListener playListener;
    private Uri playingUri;

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    public void startPlay(Context context, Uri uri, IAudioPlayListener listener) {
        // Stopping first sends onStop to the previous clip's listener before the new listener
        // replaces it.
        stopPlay();
        playListener = listener;
        playingUri = uri;
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Only the uri's path is passed, so the uri has to point to a local file.
            mediaPlayer.setDataSource(uri.getPath());
            mediaPlayer.setOnCompletionListener(mp -> {
                // Uri and listener are read before release, because release sets both fields to
                // null.
                Uri done = playingUri;
                IAudioPlayListener currentListener = playListener;
                release();
                if (currentListener != null) {
                    currentListener.onComplete(done);
                }
            });
            // prepare blocks until the file is ready, so onStart is reported only once playback
            // has begun.
            mediaPlayer.prepare();
            mediaPlayer.start();
            if (playListener != null) {
                playListener.onStart(uri);
            }
        } catch (Exception e) {
            IMLog.e("AudioPlayManager", "startPlay", e);
            // On any failure the player is released and the listener hears onStop for the uri that
            // failed, so its UI can reset.
            IAudioPlayListener currentListener = playListener;
            release();
            if (currentListener != null) {
                currentListener.onStop(uri);
            }
        }
    }

    public void stopPlay() {
        // Calling stopPlay with nothing playing does nothing and sends no callback.
        if (mediaPlayer == null) {
            return;
        }
        Uri stopped = playingUri;
        IAudioPlayListener currentListener = playListener;
        try {
            // stop can throw IllegalStateException in some player states; this is ignored because
            // the player is released right after.
            mediaPlayer.stop();
        } catch (IllegalStateException ignored) {
        }
        release();
        if (currentListener != null) {
            currentListener.onStop(stopped);
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        playListener = null;
        playingUri = null;
    }

    /**
     * Replaces the listener of the clip that is playing; release clears it again when that clip
     * ends.
     */
    public void setPlayListener(IAudioPlayListener listener) {
        playListener = listener;
    }

    public Uri getPlayingUri() {
        return playingUri;
    }

    /**
     * This is true from startPlay until release, including while the player is still preparing.
     */
    public boolean isPlaying() {
        return mediaPlayer != null;
    }

    public boolean isInNormalMode(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // With no AudioManager available, the method reports normal mode.
        return am == null || am.getMode() == AudioManager.MODE_NORMAL;
    }

    public boolean isInVOIPMode(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // With no AudioManager available, the method reports that the device is not in VOIP mode.
        return am != null && am.getMode() == AudioManager.MODE_IN_COMMUNICATION;
    }
}
