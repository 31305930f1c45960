// A plain stand-in for the RenlaRix SDK's MraidAdRendererContainer (the SDK is not served by a registry); called members only.
package com.renlarix.sdk.mraid

class MraidAdRendererContainer {
    companion object {
        /** The stand-in renders no MRAID ad, so the task it posts does nothing. */
        @JvmStatic
        fun c(self: MraidAdRendererContainer) {}
    }
}
