// Stand-in for Firebase Crashlytics' MetaDataStore under the app's renamed name (non-public in the
// served library); it keeps what is written in memory and writes no file.
package storage

/** Per-session user data of the crash reports. */
class MetadataStore {
    val userIds = HashMap<String, String?>()
    val keys = HashMap<String, Map<String, String>>()

    /** The session's user id. */
    fun writeValue(sessionId: String, userId: String?) {
        userIds[sessionId] = userId
    }

    /** The session's custom keys, or its internal keys when internal is set. */
    fun writeMap(sessionId: String, values: Map<String, String>?, internal: Boolean) {
        keys[(if (internal) "internal:" else "") + sessionId] = values ?: emptyMap()
    }
}
