package app.forceclose2

import ad.model.AdUnitData
import ads.mediation2.ActivityHolder
import app.download.Logger2

/**
 * Task that shows the force close X button for an ad unit
 */
class ForceCloseXButtonTask(
    val countDown: Int?,
    val adUnit: AdUnitData,
    val delaySeconds: Int?,
) {
    /**
     * countDown and delaySeconds must both be set before this call; a null in either throws
     * NullPointerException here.
     */
    fun showXButton() {
        Logger2.debug("Feature:", "forceCloseButton: ForceCloseController: showing x button with countdown: $countDown")
        // Start the X button display
        showForceCloseXButton(countDown!!, delaySeconds!!, adUnit)
    }

    fun showForceCloseXButton(countDown: Int, delaySeconds: Int, adUnit: AdUnitData) {
        Logger2.debug("Feature:", "forceCloseButton: Starting showForceCloseXButton with countDown: $countDown")

        // Get current activity
        val activity = ActivityHolder.getInstance().activity
        // With no current activity nothing is shown, and the call only logs and returns.
        if (activity == null) {
            Logger2.error("Feature:", "forceCloseButton: Activity is null, cannot show X button")
            return
        }
    }
}
