package rewarded

/** The rewarded ad in flight; its callback hears the reward. */
class RewardedAdsRuntime(val callback: Callback) {
    interface Callback {
        fun onUserEarnedReward()
    }
}
