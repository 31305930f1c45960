package app.player

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.i
import java.util.concurrent.CopyOnWriteArrayList

/** The video player with the listeners that hear its playback. */
class VideoPlayerImpl : VideoPlayer {
    val listeners = CopyOnWriteArrayList<i>()

    fun removeListener(listener: i) {
        listeners.remove(listener)
    }
}
