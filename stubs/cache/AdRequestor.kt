// Stand-in for Firebase Performance's device cache manager under the app's renamed name (the
// library is not served by the registry): the preferences it caches settings in.
package cache

import android.content.SharedPreferences

class AdRequestor {
    /** The "FirebasePerfSharedPrefs" preferences, null until a context set them. */
    @JvmField
    var prefs: SharedPreferences? = null
}
