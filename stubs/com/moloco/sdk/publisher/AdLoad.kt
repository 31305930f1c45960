// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's calls and those of the SDK copies it carries.
package com.moloco.sdk.publisher

/** An ad that loads from a bid response and tells [Listener] how it went. */
interface AdLoad {
    val isLoaded: Boolean

    fun load(bidResponse: String, listener: Listener?)

    interface Listener {
        fun onAdLoadSuccess(molocoAd: MolocoAd)

        fun onAdLoadFailed(molocoAdError: MolocoAdError)
    }
}
