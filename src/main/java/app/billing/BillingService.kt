package app.billing

/**
 * The consent SDK's usage-billing sessions: the storage keeps the last session's time
 * ("session_timestamp", epoch millis) and a new session is saved at most once a day per settings id.
 */
interface BillingService {
    val storage: Any

    fun saveSession(timestamp: Long, settingsId: String)
}
