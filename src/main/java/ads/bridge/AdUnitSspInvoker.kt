/*
 * Acts as a no-argument callback whose every caseIndex branch makes the same call:
 * AdStatsRecorder.recordImpression with the unit's adUnitId, null in the middle position and the
 * SSP's name.
 */
package ads.bridge

import app.functions.NoArgFunction
import app.ads8.AdStatsRecorder
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.ssp.SSP

class AdUnitSspInvoker(
    val adUnitInfo: AdRequestInfo,
    val ssp: SSP,
    val caseIndex: Int,
) : NoArgFunction {

    override fun invoke() {
        when (caseIndex) {
            0 -> AdStatsRecorder.recordImpression(adUnitInfo.adUnitId, null, ssp.name)
            1 -> AdStatsRecorder.recordImpression(adUnitInfo.adUnitId, null, ssp.name)
            else -> AdStatsRecorder.recordImpression(adUnitInfo.adUnitId, null, ssp.name)
        }
    }
}
