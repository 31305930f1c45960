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

        /** The deferred step bound to [value] (an ad markup or unit); the stand-in has nothing to run and answers Unit. */
        @JvmStatic
        fun e(self: RenlaRixRewardedAd, value: String?): Any = Unit

        /** The callback step that gets [value]; the stand-in has nothing to run. */
        @JvmStatic
        fun d(self: RenlaRixRewardedAd, value: String?) {}

        /** The task posted to tell [listener] of the ad; the stand-in renders no ad, so it tells nothing. */
        @JvmStatic
        fun b(self: RenlaRixRewardedAd, listener: Listener?) {}
    }

    /** What a rewarded ad tells its host; the bundled pieces only pass it on. */
    interface Listener {
    }
}
