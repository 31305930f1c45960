// Stands in for media3's package-private MediaSourceList (renamed session.SessionHost), with the members the app's code uses.
package session

import androidx.media3.exoplayer.source.MediaSource

class SessionHost(@JvmField val eventDispatcher: EventDispatcher) {
    /** Where the media source list forwards its DRM session events. */
    fun interface EventDispatcher {
        fun onEvent(windowIndex: Int?, mediaPeriodId: MediaSource.MediaPeriodId, state: Int)
    }
}
