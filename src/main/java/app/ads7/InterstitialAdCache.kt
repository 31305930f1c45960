/*
 * Holds interstitial state in three maps: unit info by ad unit name, MaxInterstitialAd objects
 * under the key passed as name, and a string-to-string map. Each setter writes its entry, reads it
 * back and logs a Logger2 error unless the stored entry is the same instance.
 */
package app.ads7

import ad.model.AdUnitIt
import app.download.Logger2
import com.applovin.mediation.ads.MaxInterstitialAd

internal object InterstitialAdCache {
    val unusedAdsMap        = HashMap<String, String>()
    val adUnitInfoByName    = HashMap<String         /*adUnitName*/            , AdUnitIt?>()
    val interstitialsByName  = HashMap<String?         /*adUnitId*/     , MaxInterstitialAd>()

    fun getInterstitialAd    (name   :String?)         : MaxInterstitialAd?  =   interstitialsByName[name]
    fun getAdUnitInfo  (name      :String)         : AdUnitIt?      = adUnitInfoByName[name]

    /**
     * A null ad removes the entry instead of storing it, so getInterstitialAd then returns null
     * for that name.
     */
    fun setInterstitialAd(name: String?, ad: MaxInterstitialAd?) {
        if (ad == null) {
            interstitialsByName.remove(name)
            return
        }
        interstitialsByName[name] = ad
        val mapAd = interstitialsByName[name]
        if (mapAd == null || mapAd !== ad) Logger2.error(
            "Mediation: Max:",
            "MaxInterstitials: Interstitial updateAdUnitIdToAdObjMap could not write to map"
        )
    }

    /**
     * Unlike setInterstitialAd, a null adUnitInfo is stored as a key with a null value, and the
     * read-back check then logs an error.
     */
    fun setAdUnitInfo(name: String, adUnitInfo: AdUnitIt?) {
        adUnitInfoByName[name] = adUnitInfo
        val mapAdUnitInfo = adUnitInfoByName[name]
        if (mapAdUnitInfo == null || mapAdUnitInfo !== adUnitInfo) Logger2.error(
            "Mediation: Max:",
            "MaxInterstitials: Interstitial updateNameToAdUnitMap could not write to map"
        )
    }
}
