package sdk

import ad.model.AdUnitIt
import ads.mediation2.ActivityHolder
import app.ads7.InterstitialAdCache
import app.download.Logger2

/** The MAX interstitial ad objects, as the interstitial controller shows and assigns them. */
object MaxAds {
    /**
     * Shows the ad of [adUnit], with the unit's name as the MAX placement, in the current
     * activity. False when there is no ad object or no activity.
     */
    fun show(adUnit: AdUnitIt): Boolean {
        val adObj = InterstitialAdCache.getInterstitialAd(adUnit.adUnitId)
        val activity = ActivityHolder.getInstance().activity
        if (adObj == null || activity == null) {
            Logger2.error("Mediation: Max:", "MaxInterstitials: adObj not present for interstitial in show")
            return false
        }
        adObj.showAd(adUnit.name, activity)
        return true
    }

    /** Records that [adUnitId] now serves [placement]. */
    fun setAdUnit(adUnitId: String, placement: String) {
        InterstitialAdCache.unusedAdsMap[adUnitId] = placement
    }
}
