/*
 * Records an impression for an ad unit: invoking the task passes the unit's adUnitId, the optional
 * item details and the SSP name to AdStatsRecorder.recordImpression.
 */
package ads.bridge

import app.ads8.AdStatsRecorder
import app.functions.NoArgFunction
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.ItemDetails
import tech.jalvalor.core_sdk.ssp.SSP

class SspReportTask(val adUnitInfo: AdRequestInfo, val ssp: SSP, val details: ItemDetails?, val type: Int) : () -> Unit {

    override fun invoke() {
        // type only chooses among branches with the same call, and details may be null and is
        // forwarded as it is.
        when (type) {
            0 -> {
                AdStatsRecorder.recordImpression(adUnitInfo.adUnitId, details, ssp.name)
            }

            1 -> {
                AdStatsRecorder.recordImpression(adUnitInfo.adUnitId, details, ssp.name)
            }

            2 -> {
                AdStatsRecorder.recordImpression(adUnitInfo.adUnitId, details, ssp.name)
            }

            3 -> {
                AdStatsRecorder.recordImpression(adUnitInfo.adUnitId, details, ssp.name)
            }

            else -> {
                AdStatsRecorder.recordImpression(adUnitInfo.adUnitId, details, ssp.name)
            }
        }
    }
}
