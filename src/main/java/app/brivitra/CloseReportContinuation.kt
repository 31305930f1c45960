/*
 * Reports an ad close for a DalvaVelManager. It tracks a "close" event, and for qualifying ad
 * units also a "grant" event with the display time. When the tracker is initialized, it tells the
 * decision maker about the close. Last, it clears the controller's per-ad state and asks it to
 * refresh revenue.
 */
package app.brivitra

import app.admon2.MultiMediationTracker
import sdk.AdSdk

suspend fun reportClose(
    controller: DalvaVelManager,
    type: Int,
    networkName: String,
    adUnitId: String
) {
    val params = controller.getDalvaVelParams()
    params["requestId"] = type.toString()
    params["network"] = controller.winnerKey
    params["networkPlacementID"] = networkName

    val adFormat = controller.adFormat
    MultiMediationTracker.dalvaVelHelper.trackEvent(
        "close",
        adFormat,
        params
    )

    val decisionMaker = controller.decisionMaker
    val adUnitData = decisionMaker.getAdUnitData(adUnitId)
    if (adUnitData != null &&
        adUnitData.mediationAdType == 1 &&
        adUnitData.gamePlacement == 3 &&
        adUnitData.name != "RV_BACKFILL"
    ) {
        // Whole seconds since requestStartMark, truncated, so 7,900 ms elapsed reports "7". A mark
        // of 0, which the reset below sets, gives an empty string instead.
        val timeElapsed = if (controller.requestStartMark == 0L) {
            ""
        } else {
            val elapsed = AdSdk.sdk().clock.now() - controller.requestStartMark
            (elapsed / 1_000).toInt().toString()
        }
        // Added to the same params map as the close event, so grant also carries requestId,
        // network and networkPlacementID.
        params["adDisplayTime"] = timeElapsed
        MultiMediationTracker.dalvaVelHelper.trackEvent(
            "grant",
            adFormat,
            params
        )
    }

    if ((controller.dalvaVelAdsCallback.target as MultiMediationTracker).initialized) {
        val closeAdUnitData = MultiMediationTracker.decisionMaker.getAdUnitData(adUnitId)
        if (closeAdUnitData != null) {
            MultiMediationTracker.decisionMaker.onAdClosed(closeAdUnitData.name)
            closeAdUnitData.updateGamePlacement()
        }
    }

    controller.winnerKey = ""
    controller.currentRevenue = 0.0
    controller.previousAdObject = null
    controller.isEnabled = true
    controller.isViewRetry = true
    controller.requestStartMark = 0L
    controller.tryRefreshRevenue()
}
