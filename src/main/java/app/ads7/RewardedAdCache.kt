/*
 * Holds rewarded-video state in three maps: unit info by ad unit name, MaxRewardedAd objects under
 * the key passed as name, and a string-to-string map. The setters write, read the entry back and
 * log through Logger2 unless it is the same instance.
 */
package app.ads7

import ad.model.AdUnitRv
import app.download.Logger2
import com.applovin.mediation.ads.MaxRewardedAd

internal object RewardedAdCache {
    val unusedAdsMap        = HashMap<String, String>()
    val adUnitInfoByName    = HashMap<String         /*adUnitName*/            , AdUnitRv?>()
    val rewardedAdsByName  = HashMap<String?         /*adUnitId*/     ,  MaxRewardedAd>()

    fun getRewardedAd    (name   :String?)         :  MaxRewardedAd?  =   rewardedAdsByName[name]

    /**
     * A null ad removes the entry, so getRewardedAd then returns null for that name.
     */
    fun setRewardedAd(name: String?, ad:  MaxRewardedAd?) {
        if (ad == null) {
            rewardedAdsByName.remove(name)
            return
        }
        rewardedAdsByName[name] = ad
        val mapAd = rewardedAdsByName[name]
        if (mapAd == null || mapAd !== ad) Logger2.error(
            "Mediation: Max:",
            "MaxRewardedVideos: Video updateAdUnitIdToAdObjMap could not write to map"
        )
    }

    /**
     * A null adUnitInfo is kept as a key with a null value, and the read-back check then logs an
     * error.
     */
    fun setAdUnitInfo(name: String, adUnitInfo: AdUnitRv?) {
        adUnitInfoByName[name] = adUnitInfo
        val mapAdUnitInfo = adUnitInfoByName[name]
        if (mapAdUnitInfo == null || mapAdUnitInfo !== adUnitInfo) Logger2.error(
            "Mediation: Max:",
            "MaxRewardedVideos: Video updateNameToAdUnitMap could not write to map"
        )
    }
}
