/*
 * Upserts the ad unit's data with counts 0, 1, 0; the cast fails unless impl is a
 * HistoricalRepository.
 */
package app.historical

internal class ImpressionSaveJob(val client: HistoricalClient, val adId: String) {

    suspend fun run() {
        (client.impl as HistoricalRepository).upsertAdUnitData(adId, 0, 1, 0)
    }
}
