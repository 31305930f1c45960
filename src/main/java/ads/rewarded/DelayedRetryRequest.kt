package ads.rewarded

import kotlinx.coroutines.delay

// Waits delaySeconds, then applies the floors again for the request.
class DelayedRetryRequest(val delaySeconds: Double, val owner: RewardedController, val requestId: String) {
    suspend operator fun invoke() {
        // The delay is scaled to milliseconds before conversion, so fractions of a second are
        // kept: 2.7 waits 2700 ms, and 0.5 waits 500 ms.
        delay((delaySeconds * 1000).toLong())
        owner.decisionMaker.getRewardedManager().applyFloors(requestId, "retry_request")
    }
}
