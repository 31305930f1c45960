// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer

import android.content.Context
import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.m_2
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A video player over ExoPlayer: its context [b], its view [l], its player [p] built on looper [o]
 * with listener [s], muted [n], media [m], start position [u], play-when-ready [r], its state [g]
 * and the duration it reports [f].
 */
class l_2(@JvmField val b: Context) {
    @JvmField var l: PlayerView? = null
    @JvmField var p: ExoPlayer? = null
    @JvmField var o: Looper = Looper.getMainLooper()
    @JvmField val s: Player.Listener = object : Player.Listener {}
    @JvmField var n: Boolean = false
    @JvmField var m: String? = null
    @JvmField var u: Long = 0
    @JvmField var r: Boolean = false
    @JvmField val g: MutableStateFlow<Any?> = MutableStateFlow(m_2.a)
    @JvmField val f: MutableStateFlow<Any?> = MutableStateFlow(null)

    /** Sets [media] on [player]; the stand-in does not prepare it (no network). */
    fun b(player: ExoPlayer, media: String?) {
        if (media != null) player.setMediaItem(MediaItem.fromUri(media))
    }

    /** Releases the player. */
    fun c() {
        p?.release()
        p = null
    }
}
