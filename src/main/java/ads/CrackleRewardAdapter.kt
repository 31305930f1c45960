/*
 * Adapts reward callbacks from Google Mobile Ads and from the Inneractive full-screen SDK onto one
 * CrackleUserRewardListener, so callers handle rewards the same way whichever SDK showed the ad.
 */
package ads

import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import tech.jalvalor.core_sdk.CrackleReward
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

class CrackleRewardAdapter : OnUserEarnedRewardListener,
    InneractiveFullScreenAdRewardedListener {
    override fun onUserEarnedReward(item: RewardItem) {
        // The Google reward's amount and type are copied into the CrackleReward.
        listener.onUserRewarded(
            CrackleReward(
                item.amount,
                item.type,
            )
        )
    }

    override fun onAdRewarded(spot: InneractiveAdSpot) {
        // The Inneractive callback's spot is not read, so this reward is built with no arguments.
        listener.onUserRewarded(
            CrackleReward(
            )
        )
    }

    val listener: CrackleUserRewardListener
    val variant: Int

    /**
     * Both fields are vals without initializers, so this constructor must assign them.
     */
    constructor(listener: CrackleUserRewardListener, variant: Int) {
        this.listener = listener
        this.variant = variant
    }
}
