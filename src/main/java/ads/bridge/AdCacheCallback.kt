/*
 * Turns a revenue amount into a stats record: when invoked with a value, it reports that value
 * against the cached ad's unit id and its ssp through AdStatsRecorder.recordRevenue.
 */
package ads.bridge

import app.ads8.AdStatsRecorder
import app.ads8.CacheAd
import app.functions.OneArgFunction

// type: 0 app open, 1 interstitial, 2 rewarded, otherwise rewarded interstitial
class AdCacheCallback(val cacheAd: CacheAd, val type: Int) : (Double) -> Unit {

    override fun invoke(value: Double) {
        // Every branch, including the else for any unlisted type, makes the same call, so the
        // recorded data does not change with type.
        when (type) {
            0 -> {
                AdStatsRecorder.recordRevenue(cacheAd.adUnitInfo.adUnitId, value, cacheAd.ssp)
            }

            1 -> {
                AdStatsRecorder.recordRevenue(cacheAd.adUnitInfo.adUnitId, value, cacheAd.ssp)
            }

            2 -> {
                AdStatsRecorder.recordRevenue(cacheAd.adUnitInfo.adUnitId, value, cacheAd.ssp)
            }

            else -> {
                AdStatsRecorder.recordRevenue(cacheAd.adUnitInfo.adUnitId, value, cacheAd.ssp)
            }
        }
    }
}
