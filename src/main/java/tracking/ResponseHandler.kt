package tracking

/**
 * Coroutine body that passes a sync response on to the sync manager.
 */
internal class ResponseHandler(
    private val syncManager: TrackingSyncManager,
    private val response: String,
    private val trackId: Int,
) {
    suspend operator fun invoke() {
        // Only the raw response is forwarded; all parsing and failure handling happen in
        // handleResponse.
        syncManager.handleResponse(response)
    }
}
