// Plain stand-in for Firebase Messaging's shared-preferences queue, which the library keeps non-public; called members only.
package common

import android.content.SharedPreferences

/** A queue of strings kept in [preferences] under [key], each item followed by [separator]. */
class PersistedQueue(
    @JvmField val preferences: SharedPreferences,
    @JvmField val key: String,
    @JvmField val separator: String,
) {
    @JvmField
    val items = ArrayDeque<String>()
}
