/*
 * Acts as a () -> Unit callback whose every caseIndex branch passes the SSP's name and the
 * possibly null adUnitReport to AdStatsRecorder.recordClick.
 */
package ads.bridge

import app.ads8.AdStatsRecorder
import tech.jalvalor.core_sdk.core.ItemDetails
import tech.jalvalor.core_sdk.ssp.SSP

class SspReportInvoker(
    val ssp: SSP,
    val adUnitReport: ItemDetails?,
    val caseIndex: Int
) : () -> Unit {

    override fun invoke() {
        when (caseIndex) {
            0 -> AdStatsRecorder.recordClick(ssp.name, adUnitReport)
            1 -> AdStatsRecorder.recordClick(ssp.name, adUnitReport)
            else -> AdStatsRecorder.recordClick(ssp.name, adUnitReport)
        }
    }
}
