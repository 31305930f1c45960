// A plain stand-in for the RenlaRix SDK's RenlaRixRewardedAd (the SDK is not served by a registry); called members only.
package com.renlarix.sdk

class RenlaRixRewardedAd {
    companion object {
        /** The stand-in renders no ad, so the task it posts does nothing. */
        @JvmStatic
        fun c(self: RenlaRixRewardedAd) {}

        /** The stand-in renders no ad, so the task it posts does nothing. */
        @JvmStatic
        fun g(self: RenlaRixRewardedAd) {}
    }
}
