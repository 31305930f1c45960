package app.device

import ads.mediation2.session
import app.remoteconfig.SessionState
import sdk.AdSdk
import time.Clock2

/** Time readings of the device for the tracking: now, and how long this session has run. */
object DeviceUtils {
    @JvmStatic
    fun getCurrentTimeMillis(): Long = Clock2.currentTimeMillis()

    /** Milliseconds since the session started (its adTimes.sessionStartTime, in seconds). */
    @JvmStatic
    fun getSessionDurationMillis(): Long =
        Clock2.currentTimeMillis() - (AdSdk.getInstance().session.target as SessionState).adTimes.sessionStartTime * 1000
}
