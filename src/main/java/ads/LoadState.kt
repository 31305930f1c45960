package ads

import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The Mintegral SSP's shared state: its SDK is set up once and every init callback waits on that
 * run; a full-screen format is busy from its bid until it is shown or its load fails.
 */
object LoadState {
    val initCallbacks: MutableList<() -> Unit> = Collections.synchronizedList(mutableListOf())
    val initStarted = AtomicBoolean(false)
    val interstitialActive = AtomicBoolean(false)
    val rewardedActive = AtomicBoolean(false)
    val appOpenActive = AtomicBoolean(false)
}
