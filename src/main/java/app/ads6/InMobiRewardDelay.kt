package app.ads6

import ads.mediation2.ActivityHolder
import com.inmobi.ads.InMobiInterstitial
import kotlinx.coroutines.delay

internal suspend fun inMobiRewardDelay(rewarded: InMobiInterstitial) {
    // 5 sec delay before reporting the dismissal and the reward
    delay(5 * 1000L).let {
        ActivityHolder.rewardedListener!!.onAdDismissed(rewarded)
        ActivityHolder.rewardedListener!!.onRewardsUnlocked(rewarded, null)
    }
}
