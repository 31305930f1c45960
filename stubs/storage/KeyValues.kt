// Stand-in for Firebase Crashlytics' KeysMap under the app's renamed name (non-public in the served
// library); called members only.
package storage

/** Key-value pairs added to crash reports. */
class KeyValues {
    @JvmField
    val values: MutableMap<String, String> = HashMap()
}
