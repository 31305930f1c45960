package registry

import ad.model.AdUnitIt
import app.ads7.InterstitialAdCache
import com.applovin.mediation.ads.MaxInterstitialAd

/** The MAX interstitial units by placement name, and their ads by ad unit id. */
object AdUnitRegistry {
    val adUnits: Map<String, AdUnitIt?>
        get() = InterstitialAdCache.adUnitInfoByName

    /** The ad of [adUnitId] when it is loaded and ready to show; null otherwise. */
    fun getLoadedAd(adUnitId: String): MaxInterstitialAd? =
        InterstitialAdCache.getInterstitialAd(adUnitId)?.takeIf { it.isReady }
}
