/*
 * Forwards rewards to an optional listener; mode 0 requires it to be non-null and throws
 * otherwise, while any other mode skips a null listener silently.
 */
package ads

import tech.jalvalor.core_sdk.CrackleReward
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

class RewardListenerWrapper(
    val rewardListener: CrackleUserRewardListener?,
    val mode: Int
) : CrackleUserRewardListener {
    override fun onUserRewarded(reward: CrackleReward) {
        when (mode) {
            0 -> rewardListener!!.onUserRewarded(reward)
            else -> rewardListener?.onUserRewarded(reward)
        }
    }
}
