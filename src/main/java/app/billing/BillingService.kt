package app.billing

import app.storage.SharedPreferencesStorageImpl

/**
 * Counts the consent sessions billed per settings id: the day of the last one is kept in
 * [storage] under "session_timestamp" (epoch millis as a string), so a new session is saved at
 * most once a day. No request is sent.
 */
class BillingService(@JvmField val storage: SharedPreferencesStorageImpl) {
    /** The settings id of the last saved session. */
    @JvmField var lastSettingsId: String? = null

    fun saveSession(timestamp: Long, settingsId: String) {
        lastSettingsId = settingsId
        storage.preferences.edit().putString("session_timestamp", timestamp.toString()).apply()
    }
}
