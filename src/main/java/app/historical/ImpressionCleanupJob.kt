package app.historical

internal class ImpressionCleanupJob(val client: HistoricalClient) {
    /**
     * Throws ClassCastException if impl is not a HistoricalClient2.
     */
    suspend fun run() {
        (client.impl as HistoricalClient2).saveData()
    }
}
