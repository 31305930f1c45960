package app.context2

import android.content.Context

/** The app context and the last server time sync (server seconds and elapsedRealtime ms); -1 = not loaded yet. */
@JvmField
var appContext: Context? = null

/** Set once a server time answer was stored; MainActivity pings the server while it is false. */
@JvmField
var enabled: Boolean = false

@JvmField
var lastSyncedServerTime: Long = -1L

@JvmField
var lastSyncedElapsedTime: Long = -1L

/** Forgets the sync, so the device clock is used until the next one. */
fun resetServerTime() {
    lastSyncedServerTime = 0L
    lastSyncedElapsedTime = 0L
}
