package app.historical

internal class ImpressionCleanupJob(val client: HistoricalClient) {
    /**
     * Throws ClassCastException if impl is not a HistoricalRepository.
     */
    suspend fun run() {
        (client.impl as HistoricalRepository).saveData()
    }
}
