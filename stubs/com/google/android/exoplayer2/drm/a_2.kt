// Stand-in for ExoPlayer's non-public DefaultDrmSession: the error a failed provisioning leaves it with.
package com.google.android.exoplayer2.drm

class a_2 {
    /** The last error, null while there is none. */
    @JvmField
    var b: Exception? = null

    /** Where the last error came from: 1 the media DRM, 3 provisioning. */
    @JvmField
    var c: Int = 0

    fun e(error: Exception, source: Int) {
        b = error
        c = source
    }

    /** Open references; release drops one. */
    @JvmField
    var referenceCount: Int = 0

    /** DrmSession.release: drops one reference (the manager posts it once its keep-alive ends). */
    fun a(eventDispatcher: DrmSessionEventListener.EventDispatcher?) {
        if (referenceCount > 0) referenceCount--
    }
}
