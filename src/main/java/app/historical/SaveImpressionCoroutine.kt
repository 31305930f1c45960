/*
 * Builds an AdImpressionRecord stamped in epoch seconds with zero clicks, counts it per placement
 * in extraList, then routes it by adType. Types 2 and 6 go to their own repository updates and
 * stop there. Any other type replaces historicalClient.data and is saved as JSON.
 */
package app.historical

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import sdk.AdSdk

class SaveImpressionCoroutine(
    private val adType: Int,
    private val gamePlacement: Int,
    private val mediationSource: Int,
    private val adPlaces: Double,
    private val userSession: String,
    private val gameTime: Double,
    private val historicalClient: HistoricalClient,
) {
    suspend fun run() {
        val now = AdSdk.getInstance().clock.currentTimeMillis() / 1000
        val impressionData =
            AdImpressionRecord(
                this.adType.toLong(),
                this.gamePlacement.toLong(),
                this.mediationSource.toLong(),
                this.adPlaces,
                now,
                0L,
                this.userSession,
                this.gameTime
            )
        val list = historicalClient.extraList
        // A placement with no entry counts from 0, so its first impression stores 1.
        list[this.gamePlacement] = (list[this.gamePlacement] ?: 0) + 1

        when (this.adType) {
            2 -> {
                historicalClient.impl!!.updateImpressionData(impressionData)
                return
            }

            6 -> {
                historicalClient.impl!!.updateImpressionLevelData(impressionData)
                return
            }
        }

        historicalClient.data = impressionData
        // Placement 1 also marks the first puzzle clear.
        if (this.gamePlacement == 1) {
            historicalClient.impl!!.markFirstPuzzleClear()
        }

        val store = historicalClient.store!!
        val json = Json.encodeToString(
            AdImpressionRecord.serializer().nullable,
            historicalClient.data
        )
        // Each save overwrites the same key, so only the latest full-screen impression is kept in
        // the store.
        store.putString2("FULL_SCREEN_IMPRESSION_DATA_STORE", json)
    }
}
