// A plain stand-in for the RenlaRix SDK's RenlaRixBannerAd (the SDK is not served by a registry); called members only.
package com.renlarix.sdk

class RenlaRixBannerAd {
    companion object {
        /** The stand-in renders no ad, so the task it posts does nothing. */
        @JvmStatic
        fun e(self: RenlaRixBannerAd) {}

        /** The same no-op task, under the name the thunk calls it by. */
        @JvmStatic
        fun c(self: RenlaRixBannerAd) {}

        /** The deferred step bound to [value] (an ad markup or unit); the stand-in has nothing to run and answers Unit. */
        @JvmStatic
        fun d(self: RenlaRixBannerAd, value: String?): Any = Unit
    }
}
