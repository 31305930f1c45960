package ads.rewarded

import kotlinx.coroutines.delay

// Waits delaySeconds, then applies the floors again for the request.
class DelayedRetryRequest(val delaySeconds: Double, val owner: RewardedController, val requestId: String) {
    suspend operator fun invoke() {
        // The fraction of a second is dropped before scaling: 2.7 waits 2000 ms, and 0.5 does not
        // wait at all.
        delay(delaySeconds.toLong() * 1000)
        owner.decisionMaker.getRewardedManager().applyFloors(requestId, "retry_request")
    }
}
