package ads.bridge

import app.ads8.AdStatsRecorder
import app.ads8.CacheAd

/**
 * Records an impression for the cached ad. Kinds 1 and 2 pass inHouseInfo, while kind 0 and any
 * other kind pass null.
 */
class CacheAdInvoker(
    private val cacheAd: CacheAd,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> AdStatsRecorder.recordImpression(
                adUnitID = cacheAd.adUnitInfo.adUnitId,
                inHouseInfo = null,
                networkName = cacheAd.ssp,
            )
            1 -> AdStatsRecorder.recordImpression(
                adUnitID = cacheAd.adUnitInfo.adUnitId,
                inHouseInfo = cacheAd.inHouseInfo,
                networkName = cacheAd.ssp,
            )
            2 -> AdStatsRecorder.recordImpression(
                adUnitID = cacheAd.adUnitInfo.adUnitId,
                inHouseInfo = cacheAd.inHouseInfo,
                networkName = cacheAd.ssp,
            )
            else -> AdStatsRecorder.recordImpression(
                adUnitID = cacheAd.adUnitInfo.adUnitId,
                inHouseInfo = null,
                networkName = cacheAd.ssp,
            )
        }
    }
}
