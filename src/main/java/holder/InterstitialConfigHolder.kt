package holder

import interstitial.InterstitialConfig

/** Holds the interstitial config the MAX price comparators read; its defaults until a runtime sets it. */
class InterstitialConfigHolder {
    @JvmField
    var config: Any = InterstitialConfig()
}
