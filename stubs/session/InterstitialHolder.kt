// Stand-in for Firebase Crashlytics' UserMetadata.SerializeableKeysMap under the app's renamed name
// (non-public in the served library); called members only.
package session

import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference
import metadata.ComponentResolver
import storage.KeyValues

/** Custom keys of the crash reports, marked while not yet written; flag: they are the internal keys. */
class InterstitialHolder(@JvmField val owner: ComponentResolver, @JvmField val flag: Boolean) {
    @JvmField
    val markedValues = AtomicMarkableReference(KeyValues(), false)

    /** The write that is queued, null when none is. */
    @JvmField
    val queued = AtomicReference<Runnable?>(null)
}
