/*
 * Upserts the ad unit's data with counts 0, 0, 1; the cast fails unless impl is a
 * HistoricalRepository.
 */
package app.historical

internal class ImpressionDeleteJob(val client: HistoricalClient, val adId: String) {
    suspend fun run() {
        (client.impl as HistoricalRepository).upsertAdUnitData(adId, 0, 0, 1)
    }
}
