package app.ads6

import app.sdk.util.logger
import com.inmobi.ads.InMobiInterstitial
import kotlinx.coroutines.delay

internal suspend fun inMobiRewardDelay(rewarded: InMobiInterstitial) {
    // 5 sec delay before reporting the dismissal and the reward
    delay(5 * 1000L).let {
        logger!!.onAdDismissed(rewarded)
        logger!!.onRewardsUnlocked(rewarded, null)
    }
}
