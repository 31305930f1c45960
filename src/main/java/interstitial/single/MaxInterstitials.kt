package interstitial.single

import app.retry.ResultCallback
import ad.model.AdUnitIt
import ads.mediation2.ActivityHolder
import app.ads7.InterstitialAdCache
import app.download.Logger2
import mediation.max3.MaxController

/**
 * The single-mediation MAX interstitials: one ad unit per placement (INTERSTITIAL and the
 * RV_BACKFILL that stands in for a rewarded video), kept in InterstitialAdCache by placement name,
 * with their MAX ad objects by ad unit id. Events go to the shared MaxAdEventListener.
 */
class MaxInterstitials : ResultCallback {
    var placements: List<String> = ArrayList()
    var controller: MaxController? = null

    /** Set once loadAll has created the ad objects. */
    var initialized = false

    /** Set when a show starts. */
    var showing = false

    fun getAdUnit(placementName: String): AdUnitIt? = InterstitialAdCache.getAdUnitInfo(placementName)

    fun putAdUnit(placementName: String, adUnit: AdUnitIt?) {
        InterstitialAdCache.setAdUnitInfo(placementName, adUnit)
    }

    fun findByAdUnitId(adUnitId: String): AdUnitIt? =
        InterstitialAdCache.adUnitInfoByName.values.firstOrNull { it != null && it.adUnitId == adUnitId }

    fun isLoaded(placementName: String): Boolean = getAdUnit(placementName)?.isLoaded == true

    /** Loaded, and MAX says its ad object can show now. */
    fun isReady(placementName: String): Boolean {
        val adUnit = getAdUnit(placementName) ?: return false
        return adUnit.isLoaded && InterstitialAdCache.getInterstitialAd(adUnit.adUnitId)?.isReady == true
    }

    /**
     * Creates the MAX ad object of each placement's unit where missing and requests an ad for
     * every unit that is neither loaded nor loading. Without an activity nothing is created.
     */
    fun loadAll() {
        if (ActivityHolder.getInstance().activity == null) {
            Logger2.error("Mediation: Max:", "MaxInterstitials: loadAll: no activity")
            return
        }
        for (placement in placements) load(placement)
        initialized = true
    }

    /** Puts every unit back on its own slot: INTERSTITIAL on 1, RV_BACKFILL on 3. */
    fun resetAdUnits() {
        for (placement in placements) {
            val adUnit = getAdUnit(placement) ?: continue
            adUnit.gamePlacement = if (placement == "RV_BACKFILL") 3 else 1
            putAdUnit(placement, adUnit)
        }
    }

    /** A failed placement's retry is due: it loads again. */
    override fun accept(adUnit: String) = load(adUnit)

    /** Creates the placement's MAX ad object where missing and requests an ad unless one is loaded or loading. */
    fun load(placement: String) {
        if (ActivityHolder.getInstance().activity == null) {
            Logger2.error("Mediation: Max:", "MaxInterstitials: load: no activity")
            return
        }
        val adUnit = getAdUnit(placement) ?: return
        if (InterstitialAdCache.getInterstitialAd(adUnit.adUnitId) == null) {
            controller?.adUnitManager?.createInterstitialAd(adUnit)
        }
        val ad = InterstitialAdCache.getInterstitialAd(adUnit.adUnitId) ?: return
        if (!adUnit.isLoaded && !adUnit.loadInProgress) {
            Logger2.debug("Mediation: Max:", "MaxInterstitials: load $placement - ${adUnit.adUnitId}")
            adUnit.loadInProgress = true
            ad.loadAd()
        }
    }

    companion object {
        /**
         * The unit for INTERSTITIAL (type 1) or RV_BACKFILL (type 3); null for any other
         * placement or for an empty or "null" id.
         */
        @JvmStatic
        fun createAdUnit(placementName: String, adUnitId: String?): AdUnitIt? {
            if (placementName != "INTERSTITIAL" && placementName != "RV_BACKFILL") return null
            if (adUnitId == null || adUnitId.isEmpty() || adUnitId == "null") return null
            return if (placementName == "INTERSTITIAL") {
                AdUnitIt(placementName, 1, adUnitId, "interstitial", 1)
            } else {
                AdUnitIt(placementName, 3, adUnitId, "w2e", 3)
            }
        }
    }
}
