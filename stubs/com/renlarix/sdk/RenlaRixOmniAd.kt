// A plain stand-in for the RenlaRix SDK's RenlaRixOmniAd (the SDK is not served by a registry); called members only.
package com.renlarix.sdk

class RenlaRixOmniAd {
    companion object {
        /** The stand-in renders no ad, so the task it posts does nothing. */
        @JvmStatic
        fun f(self: RenlaRixOmniAd) {}
    }
}
