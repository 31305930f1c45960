package config

import holder.InterstitialConfigHolder

/** The max3 controller's interstitial feature: [source] holds its runtime config. */
class InterstitialConfigProvider {
    @JvmField
    val source = InterstitialConfigHolder()
}
