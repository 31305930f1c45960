package app.prefs

import android.content.SharedPreferences

/**
 * A host that owns [preferences] and hears their changes itself: PrefsListenerSetup registers it
 * as the listener on its own preferences.
 */
interface ComplianceWrapper : SharedPreferences.OnSharedPreferenceChangeListener {
    val preferences: SharedPreferences
}
