/*
 * Loads the named unit at once with reason initial_request when the decision maker reports the
 * mediation source initialized; otherwise it queues the unit's own name in pendingRequests for
 * later.
 */
package ads.mediation

import ad.model.BannerAdUnit

class InitialRequestCoroutine(
    private val requestFactory: BannerMediator,
    private val mediationSource: Int,
    private val adUnit: BannerAdUnit,
    private val adUnitName: String
) {
    suspend fun run() {
        val decisionMaker = requestFactory.decisionMaker

        // Check if the source is active
        if (decisionMaker.isInitialized(mediationSource)) {
            requestFactory.loadAdUnit(adUnitName, "initial_request")
            return
        }

        // Otherwise, queue the request
        requestFactory.pendingRequests.add(adUnit.name)
    }
}
