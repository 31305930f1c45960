package max.controllers

import ads.rewarded3.MaxRewardedController
import app.ads.max.MaxAdsController
import com.applovin.mediation.ads.MaxInterstitialAd

/**
 * The multi-mediation MAX ads of one format, by ad unit name. The MAX listeners report each event
 * to [maxAds] after clearing the ad that the event ends, so the unit can be loaded again.
 */
class MaxAdControllers internal constructor(internal val maxAds: MaxAdsController) {

    val interstitialAds = LinkedHashMap<String, MaxInterstitialAd>()
    val rewardedControllers = LinkedHashMap<String, MaxRewardedController>()

    /** Drops the unit's interstitial after it was hidden or failed to load or show. */
    fun reset(adUnitName: String) {
        interstitialAds.remove(adUnitName)?.destroy()
    }

    fun destroyRewarded(adUnitName: String) {
        rewardedControllers.remove(adUnitName)?.destroy()
    }
}
