package app.storage

import android.content.SharedPreferences

/** Key-value storage over one SharedPreferences file. */
class SharedPreferencesStorageImpl(@JvmField val preferences: SharedPreferences)
