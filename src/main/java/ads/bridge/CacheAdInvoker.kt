/*
 * Records one impression for a cached ad's ad unit and SSP. The kind value picks what goes in the
 * details argument.
 */
package ads.bridge

import app.ads8.AdStatsRecorder
import app.ads8.CacheAd

class CacheAdInvoker(
    private val cacheAd: CacheAd,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // Kinds 1 and 2 pass cacheAd.inHouseInfo as details. Kind 0 and every other value pass
        // null.
        when (kind) {
            0 -> AdStatsRecorder.recordImpression(
                adUnitId = cacheAd.adUnitInfo.adUnitId,
                details = null,
                sspName = cacheAd.ssp,
            )
            1 -> AdStatsRecorder.recordImpression(
                adUnitId = cacheAd.adUnitInfo.adUnitId,
                details = cacheAd.inHouseInfo,
                sspName = cacheAd.ssp,
            )
            2 -> AdStatsRecorder.recordImpression(
                adUnitId = cacheAd.adUnitInfo.adUnitId,
                details = cacheAd.inHouseInfo,
                sspName = cacheAd.ssp,
            )
            else -> AdStatsRecorder.recordImpression(
                adUnitId = cacheAd.adUnitInfo.adUnitId,
                details = null,
                sspName = cacheAd.ssp,
            )
        }
    }
}
