package ads.mediation

import ad.model.AdUnitRv
import app.download.Logger2

/**
 * Applies the floors for the ad unit right away when the decision maker allows it,
 * otherwise queues its key.
 */
internal suspend fun initialRequestJob(
    manager: MediationManager,
    placement: Int,
    requestKey: String,
    request: AdUnitRv
) {
    try {
        // The decision is made per placement, not per ad unit or request key.
        val canRequest = manager.decisionMaker.isMediationReady(placement)

        if (canRequest) {
            // Apply floors immediately
            manager.applyFloors(
                adUnitName = request.name,
                loadType = "initial_request"
            )
        } else {
            // Hold back for later
            manager.pendingAdUnits.add(requestKey)
        }
    } catch (e: Exception) {
        // Failures from the check or from applying floors are only logged and never rethrown, and
        // the key is not queued then.
        Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
    }
}
