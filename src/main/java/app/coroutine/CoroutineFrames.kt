/*
 * Holds a settable AdBridge config, a fixed default AdBridge, and a frame check that does nothing.
 */
package app.coroutine

import app.mediation3.AdBridge
import kotlin.coroutines.Continuation

internal object CoroutineFrames {
    @JvmField
    var config: AdBridge? = null

    @JvmStatic
    fun checkFrame(frame: Continuation<*>) {
        // No-op.
    }

    @JvmField
    val defaultConfig: AdBridge = AdBridge(null, null, null, 26)
}
