// Stand-in for firebase-messaging's package-private request deduplicator (renamed CrashesData):
// its pending token requests by key, which a completed request removes under the holder's lock.
package requests

import androidx.collection.ArrayMap

class CrashesData {
    @JvmField
    val requests: ArrayMap<String?, Any?> = ArrayMap()
}
