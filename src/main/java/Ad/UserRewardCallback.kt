package Ad

import tech.jalvalor.core_sdk.CrackleReward
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

// Hands an SSP's reward to the app's reward listener, which may be unset (type 1: rewarded
// interstitial).
class UserRewardCallback(val rewardListener: CrackleUserRewardListener?, val type: Int) : CrackleUserRewardListener {

    override fun onUserRewarded(reward: CrackleReward) {
        rewardListener?.onUserRewarded(reward)
    }
}
