package app.ads7

import ad.model.AdUnitData
import com.applovin.mediation.ads.MaxAppOpenAd

/**
 * The MAX app-open ads: ad unit id to placement name, placement name to ad unit, and the ad
 * object created for each ad unit id.
 */
internal object AppOpenAdCache {
    val adUnitIdToName = HashMap<String, String>()
    val nameToAdUnit = HashMap<String, AdUnitData?>()
    val appOpenAdsByAdUnitId = HashMap<String?, MaxAppOpenAd>()

    fun getAppOpenAd(adUnitId: String?): MaxAppOpenAd? = appOpenAdsByAdUnitId[adUnitId]

    /** A null ad removes the entry. */
    fun setAppOpenAd(adUnitId: String?, ad: MaxAppOpenAd?) {
        if (ad == null) {
            appOpenAdsByAdUnitId.remove(adUnitId)
            return
        }
        appOpenAdsByAdUnitId[adUnitId] = ad
    }
}
