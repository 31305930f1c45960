// Plain stand-in for Firebase Crashlytics' user metadata store, whose workers the library keeps private; called members only.
package crash

import workers.Workers

/** Where a session's custom keys are written; the stand-in keeps the last keys written in memory. */
class MetadataStore {
    @JvmField
    val workers = Workers()

    @Volatile
    var writtenKeys: Map<String, String> = emptyMap()
        private set

    fun writeKeys(keys: Map<String, String>) {
        writtenKeys = keys
    }
}
