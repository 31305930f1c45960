/*
 * Callbacks for a player that becomes ready, given its MediaPlayer, and for a playback error,
 * given the adapter.
 */
package app.media;

import android.media.MediaPlayer;

import audio.ExoPlayerAdapter;

public interface MediaPlayerListener {


    public abstract void onPlayerReady(MediaPlayer mp);

    public abstract void onPlaybackError(ExoPlayerAdapter adapter);

}
