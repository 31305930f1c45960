package holder

import interstitial.InterstitialConfig
import toggles.Toggle

/**
 * Holds the interstitial config the MAX price comparators read; its defaults until a runtime sets it.
 * [enabled] is the feature's switch, which lets the MAX start-up set app-open ads up; off until set.
 */
class InterstitialConfigHolder : Toggle {
    @JvmField
    var config: Any = InterstitialConfig()

    override var enabled: Boolean = false
}
