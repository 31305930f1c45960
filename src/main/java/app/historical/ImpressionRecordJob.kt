/*
 * Records one impression. Type 2 is folded into the repository's aggregated values, stamped with
 * the start of the current UTC day. Any other type increments clicks on the client's cached record
 * and writes it back to the store as JSON.
 */
package app.historical

import kotlinx.serialization.json.Json
import time.WallClock

internal class ImpressionRecordJob(
    private val adType: Int,
    private val ecpmInMicroUSD: Int,
    private val priceAccuracy: Int,
    private val adNetworkName: String,
    private val client: HistoricalClient
) {
    suspend fun run() {
        if (adType == 2) {
            val ecpmInUSD = ecpmInMicroUSD.toLong()
            val priceAccuracy = priceAccuracy.toLong()
            // Start of the current day, in epoch seconds
            val time = WallClock.currentTimeMillis() / 1000
            // Integer division drops the partial day, so 90000 becomes 86400.
            val startTime = time / 86400 * 86400
            val impressionData = AdImpressionRecord(adType.toLong(), ecpmInUSD, priceAccuracy, 0.0, startTime, 1L, adNetworkName, 1.0)
            (client.impl as HistoricalRepository).updateAggregatedValuesForImpression(impressionData, 1L)
        } else {
            val data = client.data
            // When no record is cached, nothing is counted or stored.
            if (data != null) {
                data.clicks += 1L
                // Throws NullPointerException if the client has no store.
                client.store!!.putString2("FULL_SCREEN_IMPRESSION_DATA_STORE", Json.encodeToString(AdImpressionRecord.serializer(), data))
            }
        }
    }
}
