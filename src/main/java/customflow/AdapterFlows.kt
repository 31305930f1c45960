package customflow

import adview.AdTypeConfig

/**
 * The custom adapter flow of each ad format ("external_flow" turns the external waterfall on for
 * it; empty means none) and the external waterfall's settings per format.
 */
class AdapterFlows {
    @JvmField var banner: String = ""
    @JvmField var interstitial: String = ""
    @JvmField var w2e: String = ""

    @JvmField val bannerConfig = AdTypeConfig()
    @JvmField val interstitialConfig = AdTypeConfig()
    @JvmField val rewardedConfig = AdTypeConfig()
}
