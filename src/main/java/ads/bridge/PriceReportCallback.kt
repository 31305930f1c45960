/*
 * Records paid revenue for an ad unit: invoking the callback with an amount reports it under the
 * unit's adUnitId and the name of the stored SSP. It differs from AdCacheCallback, which reads
 * both from a CacheAd, because it takes the unit info and SSP directly.
 */
package ads.bridge

import app.ads8.AdStatsRecorder
import app.functions.OneArgFunction
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.ssp.SSP

class PriceReportCallback(val adUnitInfo: AdRequestInfo, val ssp: SSP, val type: Int) : (Double) -> Unit {

    override fun invoke(value: Double) {
        // All eight branches, 0 to 6 and else, make the identical recordRevenue call, so any type
        // value produces the same record.
        when (type) {
            0 -> {
                AdStatsRecorder.recordRevenue(adUnitInfo.adUnitId, value, (ssp.name))
            }

            1 -> {
                AdStatsRecorder.recordRevenue(adUnitInfo.adUnitId, value, (ssp.name))
            }

            2 -> {
                AdStatsRecorder.recordRevenue(adUnitInfo.adUnitId, value, (ssp.name))
            }

            3 -> {
                AdStatsRecorder.recordRevenue(adUnitInfo.adUnitId, value, (ssp.name))
            }

            4 -> {
                AdStatsRecorder.recordRevenue(adUnitInfo.adUnitId, value, (ssp.name))
            }

            5 -> {
                AdStatsRecorder.recordRevenue(adUnitInfo.adUnitId, value, (ssp.name))
            }

            6 -> {
                AdStatsRecorder.recordRevenue(adUnitInfo.adUnitId, value, (ssp.name))
            }

            else -> {
                AdStatsRecorder.recordRevenue(adUnitInfo.adUnitId, value, (ssp.name))
            }
        }
    }
}
