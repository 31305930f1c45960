package app.forceclose2

import ads.mediation2.ActivityHolder
import kotlinx.coroutines.Job

/**
 * The UI side of the force close: the X button's state [buttonState] (0 and 1 while it is up, 1 for a payer;
 * 2 once reset after the ad hid), the pending job [showJob] that shows it, and [closeAd] closing the ad on
 * screen.
 */
object ForceCloseUiState {
    @JvmField
    var buttonState = 2

    @JvmField
    var showJob: Job? = null

    /** Closes the full-screen ad on top by finishing its activity. */
    @JvmStatic
    fun closeAd() {
        ActivityHolder.getInstance().activity?.finish()
    }
}
