// A plain stand-in for the RenlaRix SDK's VAST renderer (the SDK is not served by a registry); called members only.
package com.renlarix.sdk.vast

class VastAdRenderer {
    companion object {
        /** The stand-in renders no video, so the task it posts does nothing. */
        @JvmStatic
        fun a(self: VastAdRenderer) {}
    }
}
