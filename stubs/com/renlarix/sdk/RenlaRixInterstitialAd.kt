// A plain stand-in for the RenlaRix SDK's RenlaRixInterstitialAd (the SDK is not served by a registry); called members only.
package com.renlarix.sdk

class RenlaRixInterstitialAd {
    companion object {
        /** The stand-in renders no ad, so the task it posts does nothing. */
        @JvmStatic
        fun c(self: RenlaRixInterstitialAd) {}

        /** The same no-op task, under the name the thunk calls it by. */
        @JvmStatic
        fun d(self: RenlaRixInterstitialAd) {}

        /** The deferred step bound to [value] (an ad markup or unit); the stand-in has nothing to run and answers Unit. */
        @JvmStatic
        fun a(self: RenlaRixInterstitialAd, value: String?): Any = Unit
    }
}
