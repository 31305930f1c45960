// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's calls and those of the SDK copies it carries.
package com.moloco.sdk.publisher

interface AdShowListener {
    fun onAdShowSuccess(molocoAd: MolocoAd)

    fun onAdShowFailed(molocoAdError: MolocoAdError)

    fun onAdHidden(molocoAd: MolocoAd)

    fun onAdClicked(molocoAd: MolocoAd)
}
