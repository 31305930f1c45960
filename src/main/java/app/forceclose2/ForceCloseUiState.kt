package app.forceclose2

import ads.mediation2.ActivityHolder
import kotlinx.coroutines.Job

/**
 * The UI side of the force close: the X button's state [c] (0 and 1 while it is up, 1 for a payer;
 * 2 once reset after the ad hid), the pending job [a] that shows it, and [r] closing the ad on
 * screen.
 */
object ForceCloseUiState {
    @JvmField
    var c = 2

    @JvmField
    var a: Job? = null

    /** Closes the full-screen ad on top by finishing its activity. */
    @JvmStatic
    fun r() {
        ActivityHolder.getInstance().activity?.finish()
    }
}
