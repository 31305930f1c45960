// Stand-in for Firebase Crashlytics' UserMetadata under the app's renamed name (its user id, store
// and session are private in the served library); called members only.
package metadata

import java.util.concurrent.atomic.AtomicMarkableReference
import storage.MetadataStore

/** The crash reports' user data for one session: the user id, marked while it is not yet written. */
class ComponentResolver(
    /** The session the data is written for. */
    @JvmField val key: String,
    @JvmField val store: MetadataStore,
) {
    @JvmField
    val pendingValue = AtomicMarkableReference<String?>(null, false)
}
