package app.historical

import app.download.Logger2

internal class PendingImpressionCheckJob(private val client: HistoricalClient) {
    suspend fun run() {
        client.checkAndUpdatePendingImpression()
        // Logged only if the check returns without throwing.
        Logger2.debug("Feature:", "HistoricalClient: Pending impression check completed")
    }
}
