package app.context2

import sdk.AdSdk

/** Keeps [value] under [key] in the "admon" settings, where [readFromSettings] finds it next time. */
fun saveToSettings(key: String, value: String) {
    AdSdk.getInstance().context?.getSharedPreferences("admon", 0)?.edit()?.putString(key, value)?.apply()
}

/** The value saved under [key] in the "admon" settings; empty when none was saved. */
fun readFromSettings(key: String): String =
    AdSdk.getInstance().context?.getSharedPreferences("admon", 0)?.getString(key, null) ?: ""
