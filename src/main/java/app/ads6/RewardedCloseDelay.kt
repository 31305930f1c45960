package app.ads6

import app.sdk.util.sessionState
import io.bidmachine.rewarded.RewardedAd
import kotlinx.coroutines.delay

internal suspend fun rewardedCloseDelay(rewarded: RewardedAd) {
    // 5 sec delay before reporting the close and the reward
    delay(5 * 1000L).let {
        sessionState?.onAdClosed(rewarded, true)
        sessionState?.onAdRewarded(rewarded)
    }
}
