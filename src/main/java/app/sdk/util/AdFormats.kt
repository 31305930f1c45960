package app.sdk.util

/** The tracked ad type (trackAdType) of the interstitial units. */
fun getInterstitialFormat(): String = "interstitial"

/** The tracked ad type (trackAdType) of the rewarded units. */
fun getRewardedFormat(): String = "w2e"
