package ads

import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The Mintegral SSP's shared state: the init callbacks waiting for its start, whether that start
 * has begun, which full-screen formats have a load in flight (a format with one is reported as
 * not supported until it ends), and whether bid videos play muted.
 */
object LoadState {
    val initCallbacks: MutableList<() -> Unit> = Collections.synchronizedList(ArrayList())
    val initStarted = AtomicBoolean(false)
    val interstitialActive = AtomicBoolean(false)
    val rewardedActive = AtomicBoolean(false)
    val appOpenActive = AtomicBoolean(false)
    val muteVideo = AtomicBoolean(false)
}
