/*
 * Reports a failed ad display. It tracks a "view_fail" event with the current CPM, tells the
 * decision maker about the failure when the tracker is initialized, and then clears the
 * controller's per-ad state before a revenue refresh.
 */
package app.brivitra

import app.admon2.MultiMediationTracker
import app.download.AdInitializer

suspend fun reportViewFail(
    controller: DalvaVelManager,
    type: Int,
    networkName: String,
    adUnitId: String,
    errorMessage: String
) {
    val params = controller.getDalvaVelParams()
    params["requestId"] = type.toString()
    params["network"] = controller.winnerKey
    // currentRevenue is scaled by 1,000 before formatting, so 0.0025 becomes a CPM of 2.5.
    params["current_used_cpm"] =
        AdInitializer.formatCpm(controller.currentRevenue * 1_000)
    params["networkPlacementID"] = networkName

    MultiMediationTracker.dalvaVelHelper.trackEvent(
        "view_fail",
        controller.adFormat,
        params
    )

    if ((controller.dalvaVelAdsCallback.target as MultiMediationTracker).initialized) {
        val adUnitData = MultiMediationTracker.decisionMaker.getAdUnitData(adUnitId)
        if (adUnitData != null) {
            MultiMediationTracker.decisionMaker.onAdDisplayFailed(
                3,
                adUnitData.name,
                errorMessage
            )
            adUnitData.updateGamePlacement()
        }
    }

    // Unlike the close path, requestStartMark is left as it is here.
    controller.winnerKey = ""
    controller.currentRevenue = 0.0
    controller.previousAdObject = null
    controller.isEnabled = true
    controller.isViewRetry = true
    controller.tryRefreshRevenue()
}
