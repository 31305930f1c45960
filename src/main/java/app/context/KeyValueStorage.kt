/*
 * Wraps SharedPreferences with simple writes and removals, plus two bulk filters over every stored
 * key: removal by prefix, and collection of string-valued "settings-" entries.
 */
package app.context

import android.content.SharedPreferences
import com.applovin.impl.H_2

class KeyValueStorage(val prefs: SharedPreferences) {

  fun putString(key: String, value: String) {
    H_2.s(prefs, key, value)
  }

  /**
   * The value comes before the key here, unlike putString.
   */
  fun putInt(value: Int, key: String) {
    prefs.edit().putInt(key, value).apply()
  }

  fun getString(key: String, default: String?): String? = prefs.getString(key, default)

  fun removeKeysWithPrefixExcept(prefix: String, keepSuffixes: Set<String>) {
    val editor = prefs.edit()
    prefs.all.keys.forEach { key ->
      if (key.startsWith(prefix) && key.substringAfter(prefix) !in keepSuffixes) {
        editor.remove(key)
      }
    }
    editor.apply()
  }

  fun remove(key: String) {
    prefs.edit().remove(key).apply()
  }

  fun getSettingsEntries(): LinkedHashMap<String, Any?> = prefs.all.filterTo(LinkedHashMap<String, Any?>()) { (key, value) ->
    key.startsWith("settings-") && value is String
  }
}
