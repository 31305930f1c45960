/*
 * Upserts the ad unit's data with counts 1, 0, 0; the cast fails unless impl is a
 * HistoricalRepository.
 */
package app.historical

internal class ImpressionUpdateJob(val client: HistoricalClient, val adId: String) {
    suspend fun run() {
        (client.impl as HistoricalRepository).upsertAdUnitData(adId, 1, 0, 0)
    }
}
