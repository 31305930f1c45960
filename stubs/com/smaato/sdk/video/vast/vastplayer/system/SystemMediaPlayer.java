// Plain stand-in for the Smaato SDK's media player (not served by a registry); called members only.
package com.smaato.sdk.video.vast.vastplayer.system;

import com.smaato.sdk.video.vast.vastplayer.VideoPlayer;

/** The stand-in plays nothing, so its volume never changes and the listener hears nothing. */
public class SystemMediaPlayer implements VideoPlayer {
    public static void d(SystemMediaPlayer player, VideoPlayer.OnVolumeChangeListener listener) {
    }
}
