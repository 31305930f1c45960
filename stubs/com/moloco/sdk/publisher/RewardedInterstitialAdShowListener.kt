// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's calls and those of the SDK copies it carries.
package com.moloco.sdk.publisher

/** Show events of a rewarded ad, with the end of its video (the reward point). */
interface RewardedInterstitialAdShowListener : AdShowListener {
    fun onRewardedVideoCompleted(molocoAd: MolocoAd)
}
