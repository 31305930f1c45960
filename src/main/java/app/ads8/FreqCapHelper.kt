/*
 * Enforces a sliding-window load cap per ad unit and SSP pair, keyed "adUnitId-sspName".
 * updateLoadFreqCap appends the current time to the pair's list. isFreqCapped drops times older
 * than limit seconds and reports capped once the remaining count reaches priority. The map lock is
 * taken before the list lock.
 */
package app.ads8

import app.remoteconfig.StackTraceFormatter
import tech.jalvalor.core_sdk.core.AdRequestInfo
import java.util.Collections

internal object FreqCapHelper {

    val sspAdLoadFreqCapMap: MutableMap<String, MutableList<Long>> = Collections.synchronizedMap(mutableMapOf())

    internal fun isFreqCapped(sspName: String, adUnitInfo: AdRequestInfo): Boolean {
        try {
            // Having no setting means the pair is never capped, while priority 0 means it is
            // always capped.
            val sspConfig = adUnitInfo.renderSettings.firstOrNull { it.label == sspName } ?: return false
            if (sspConfig.priority == 0) return true

            val key = "${adUnitInfo.adUnitId}-${sspName}"
            val loadFreqCapList = synchronized(sspAdLoadFreqCapMap) {
                sspAdLoadFreqCapMap[key]
            } ?: return false

            // Example: with limit 60 and priority 3, two loads in the last minute are not capped,
            // but a third is.
            val windowTimestamp = System.currentTimeMillis() - (sspConfig.limit * 1000L)

            return synchronized(loadFreqCapList) {
                loadFreqCapList.removeAll { timestamp: Long -> timestamp < windowTimestamp }
                loadFreqCapList.size >= sspConfig.priority
            }
        } catch (e: Throwable) {
            RemoteErrorLogger.saveErrorLog(
                StackTraceFormatter.format(10, "\n", e), 124, "SSP_IS_FREQ_CAP_EXCEPTION",
                null, null, null, null, null
            )
        }
        // Reached only after an exception, which is treated as capped.
        return true
    }

    internal fun updateLoadFreqCap(sspName: String, adUnitInfo: AdRequestInfo) {
        try {
            val settings = adUnitInfo.renderSettings
            // Records a load only when a matching setting has non-negative priority and limit.
            if (settings.any { it.label == sspName && it.priority >= 0 && it.limit >= 0 }) {
                val key = "${adUnitInfo.adUnitId}-$sspName"
                val loadFreqCapList = synchronized(sspAdLoadFreqCapMap) {
                    // Creating the list under the map lock lets concurrent first loads share one
                    // list.
                    sspAdLoadFreqCapMap.getOrPut(key) {
                        Collections.synchronizedList(mutableListOf<Long>())
                    }
                }
                synchronized(loadFreqCapList) {
                    loadFreqCapList.add(System.currentTimeMillis())
                }
            }
        } catch (e: Throwable) {
            RemoteErrorLogger.saveErrorLog(
                StackTraceFormatter.format(10, "\n", e), 124, "SSP_UPDATE_LOAD_FREQ_CAP_EXCEPTION",
                null, null, null, null, null
            )
        }
    }

}
