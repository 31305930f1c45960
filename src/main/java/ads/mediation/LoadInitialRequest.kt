/*
 * Runs one initial floor load for an interstitial unit. If the mediation is not yet initialized,
 * the unit id is queued in the manager's pending names. Otherwise applyFloors runs with request id
 * "initial_request". Exceptions are logged, not rethrown.
 */
package ads.mediation

import ad.model.AdUnitIt
import app.download.Logger2

private const val TAG = "MultiMediation:"

private class LoadInitialRequest(private val manager: InterstitialFloorManager, private val mediationId: Int, private val adUnitId: String, private val adUnitInfo: AdUnitIt) {
    private suspend fun invoke() {
        try {
            if (!manager.decisionMaker.isInitialized(mediationId)) {
                manager.pendingAdUnitNames.add(adUnitId)
                return
            }
            val adUnitName = adUnitInfo.name
            manager.applyFloors(adUnitName,"initial_request")
        } catch (e: Exception) {
            Logger2.errorWithException(TAG, "Exception occurred", e)
        }
    }
}
