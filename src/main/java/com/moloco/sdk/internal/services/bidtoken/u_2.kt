package com.moloco.sdk.internal.services.bidtoken

import ads.itcaching.ITCachingFeature
import ads.pricing.PriceCeilingBannerConfig
import app.feature.FeatureConfigHolder
import bannerconfig.BannerSettings
import app.mediation3.AdBridge
import history.HistoricData
import sdk.AdSdk

/**
 * The features of the max3 controller: b_3 is interstitial caching (multiple interstitials,
 * rewarded videos and the backfill as interstitials), f_3 the banner features, with the price
 * ceiling banner data in primary and the multiple-banners switch and config in secondary, e the
 * selective init.
 */
class u_2 {
    @JvmField
    val b_3 = ITCachingFeature()

    @JvmField
    val f_3 = AdBridge(PriceCeilingBannerConfig(), FeatureConfigHolder(2).apply { delegate = BannerSettings() }, null, 30)

    @JvmField
    val e = HistoricData()

    /** The interstitial config whose price multiplier weights interstitial revenues in the ranking. */
    @JvmField
    val g_3 = config.InterstitialConfigProvider()

    /** The app-open counters, which the app-open controller updates on each display. */
    val counterHolder: Any = holders.CounterHolder()

    /** featureInitialize: selective init follows the app config's switch. */
    fun h() {
        e.enabled = AdSdk.getInstance().getAppConfig().isSelectiveInitEnabled()
    }
}
