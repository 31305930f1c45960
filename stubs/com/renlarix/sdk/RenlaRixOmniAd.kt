// A plain stand-in for the RenlaRix SDK's RenlaRixOmniAd (the SDK is not served by a registry); called members only.
package com.renlarix.sdk

class RenlaRixOmniAd {
    companion object {
        /** The stand-in renders no ad, so the task it posts does nothing. */
        @JvmStatic
        fun f(self: RenlaRixOmniAd) {}

        /** The deferred step bound to [value] (an ad markup or unit); the stand-in has nothing to run and answers Unit. */
        @JvmStatic
        fun a(self: RenlaRixOmniAd, value: String?): Any = Unit

        /** The task posted when the ad moves to [state]; the stand-in renders no ad, so it does nothing. */
        @JvmStatic
        fun e(self: RenlaRixOmniAd, state: AdState?) {}
    }

    /** The states an omni ad passes through. */
    enum class AdState {
        IDLE, LOADING, LOADED, SHOWING, CLOSED
    }
}
