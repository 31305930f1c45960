/*
 * Records a purchase's price, subscription flag and trial flag in the historical repository when
 * the client's history is enabled, and logs any failure instead of rethrowing it.
 */
package admon.data

import app.download.Logger2
import app.historical.HistoricalRepository

class PurchaseUpdateJob(
    private val client: FeatureController,
    private val price: Double,
    private val isSubscription: Boolean,
    private val isTrial: Boolean,

) {
    suspend fun run() {
        val historicalClient = client.dbHelper
        // When history is disabled, run returns without recording anything.
        if (historicalClient.isEnabled) {
            try {
                (historicalClient.impl as HistoricalRepository?)!!.recordAdRevenue(price, isSubscription, isTrial)
            } catch (e: Exception) {
                Logger2.error("Feature:", "HistoricalClient: updateUserPurchase", e)
            }
        }
    }
}
